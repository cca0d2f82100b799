/*
 * Stand-in for the WeChat SDK's SendMessageToWX: a share request to a chat (scene 0).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
