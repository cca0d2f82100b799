/*
 * Each check parses the body with a new Gson into the base reply type, so only the shared fields
 * are read and any reply subclass passes through the same test.
 */
package com.pribevan.xygj.handler;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pribevan.xygj.dao.BaseResponseParams;

/**
 * 物业服务端的 Https 请求处理：与支付 SDK 的 HttpsHandler 相同，只是应答以 retCode "0000" 为成功，
 * 失败时提示服务端的 retMsg。
 */
public class HttpsHandler extends com.minotec.paysdk.handler.HttpsHandler {

	@Override
	protected boolean isSuccess(String body) {
		// With the literal on the left, a reply that has no retCode counts as a failure instead of
		// throwing.
		return "0000".equals(new Gson().fromJson(body, BaseResponseParams.class).getRetCode());
	}

	@Override
	public void onHttpFailure(Message msg) {
		BaseResponseParams res = null;
		// A null message or body gives the generic network-error text; otherwise the body string
		// is parsed for retMsg.
		if (msg != null && msg.obj != null) {
			res = new Gson().fromJson(msg.obj.toString(), BaseResponseParams.class);
		}
		Toast.makeText(ctx, res != null ? res.getRetMsg() : "网络通信错误", Toast.LENGTH_SHORT).show();
	}
}
