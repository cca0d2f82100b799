/*
 * Stand-in for the WeChat SDK's BaseResp: the answer IWXAPI.handleIntent gives to onResp.
 * errCode 0 is success, -2 is a user cancel.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
