/*
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat app: sendReq keeps the request in
 * lastReq. A pay request is answered the way WeChat answers it, by starting
 * "<package>.wxapi.WXPayEntryActivity" with the result, which handleIntent there hands to onResp.
 * The pay result is payErrCode: -2 (user cancelled) unless a test sets 0 (paid) or another code.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	/** The last request any IWXAPI sent (a share or a pay request). */
	public static BaseReq lastReq;
	/** What WeChat answers to a pay request; set by a test. */
	public static int payErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			// Always true here; WeChat's registerApp gives false when the WeChat app is missing.
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				// A share request starts no activity here; WeChat answers it too, through the
				// app's wxapi.WXEntryActivity.
				if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
					Intent in = new Intent();
					in.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
					in.putExtra(EXTRA_TYPE, req.getType());
					in.putExtra(EXTRA_ERRCODE, payErrCode);
					if (!(context instanceof Activity)) {
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(in);
				}
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
