/*
 * Stand-in for the WeChat SDK's WXImageObject: the image bytes of a shared picture.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
}
