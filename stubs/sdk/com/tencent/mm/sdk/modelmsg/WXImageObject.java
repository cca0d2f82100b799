package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXImageObject: the image bytes of a shared picture.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
}
