/*
 * Turns a WeChat payment response into a pay_result extra for the app's FullPayEntryActivity.
 * onCreate and onNewIntent hand each intent to the WeChat API, which calls back onResp. Success
 * and failure are forwarded at once. A cancel first goes through CancalOrder, whose callbacks
 * forward the result.
 */
package com.pribevan.xygj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.minotec.fullsdk.fullapi.CancalOrder;
import com.minotec.paysdk.util.AppUtil;
import com.qn.fullsdk.callback.FullPayCancalOrderBackIEvent;
import com.qn.fullsdk.constant.UrlConstant;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,FullPayCancalOrderBackIEvent{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UrlConstant.app_id is read here, so it must be set before this activity is created.
		api = WXAPIFactory.createWXAPI(this, UrlConstant.app_id);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current after a relaunch into this existing instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		Intent toFullIn = new Intent();
		// The target is found by name: a package a.b gives a.b.fullapi.FullPayEntryActivity.
		toFullIn.setClassName(AppUtil.getPackageName(getApplicationContext()), AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
		
		// Responses of other types start nothing and leave this activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode is compared as text: 0 sends pay_result 0, -2 cancels the order, and any
			// other code, such as -1, sends -1.
			if ("0".equals(String.valueOf(resp.errCode))) {
				Log.d("wxpay", "支付成功");
				toFullIn.putExtra("pay_result", "0");
			} else if("-2".equals(String.valueOf(resp.errCode))){
				Log.d("wxpay", "取消支付");
				// the cancel callbacks start the result activity
				cancal();
				return;
			}else {
				Log.d("wxpay", "支付失败");
				toFullIn.putExtra("pay_result", "-1");
			}
			
			startActivity(toFullIn);
			// Also closes the activity stored in UrlConstant.mactivity, if one was stored.
			if (UrlConstant.mactivity != null) {
				UrlConstant.mactivity.finish();
			}
			finish();
		}
	}

	@Override
	public void onFullcancalOrderSuc() {
		Intent toFullIn = new Intent();
		toFullIn.setClassName(AppUtil.getPackageName(getApplicationContext()), AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
		// Both cancel outcomes send pay_result 1, so the result screen sees a cancel the same way
		// either way.
		toFullIn.putExtra("pay_result", "1");
		
		startActivity(toFullIn);
		finish();
	}

	@Override
	public void onFullcancalOrderFail() {
		Intent toFullIn = new Intent();
		toFullIn.setClassName(AppUtil.getPackageName(getApplicationContext()), AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
		toFullIn.putExtra("pay_result", "1");
		
		startActivity(toFullIn);
		finish();
	}
	
	public void cancal(){
		// This activity is passed twice, so it also receives the cancel outcome through
		// onFullcancalOrderSuc or onFullcancalOrderFail.
		CancalOrder can = new CancalOrder(WXPayEntryActivity.this, WXPayEntryActivity.this);
		can.cancalOrder();
	}
}
