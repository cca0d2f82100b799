/*
 * Receives WeChat pay responses, maps them to a pay_result extra and opens FullPayEntryActivity
 * with it. IWXAPI.handleIntent passes each incoming intent to onReq or onResp. A successful pay
 * sends "0". A user cancel first asks the server to cancel the order through CancalOrder, and its
 * callback sends "1". Any other error code sends "-1".
 */
package com.minotec.fullsdk.wxapi;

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

	private IWXAPI api;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, UrlConstant.app_id);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent when this activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Intent toFullIn=new Intent();
        toFullIn.setClassName(
        		AppUtil.getPackageName(getApplicationContext()),
                AppUtil.getPackageName(getApplicationContext())+".fullapi.FullPayEntryActivity");
       
		// Only pay responses are acted on; for any other type this activity neither forwards nor
		// finishes.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			   if(resp.errCode == 0){
				   Log.d("wxpay","支付成功");
				   toFullIn.putExtra("pay_result","0");
			   }else{
				   // Cancel (-2) returns early: the result screen is opened later by the cancel
				   // callbacks, which send "1" whether the server cancel succeeds or fails.
				   if(resp.errCode == -2){
					   Log.d("wxpay","取消支付");
					   cancal();
					   return;
				   }
				   Log.d("wxpay","支付失败");
				   toFullIn.putExtra("pay_result","-1");
			   }
	        startActivity(toFullIn);
	        // UrlConstant.mactivity is finished only on this path; the cancel callbacks finish
	        // just this activity.
	        if(UrlConstant.mactivity!=null){
	        	UrlConstant.mactivity.finish();
	        }
	        finish();
		}
	}

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	
	/**
	 * 取消订单
	 */
	public void cancal(){
		// This activity serves both as the context for the progress dialog and as the callback
		// receiver.
		CancalOrder can=new CancalOrder(this,this);
		can.cancalOrder();
	}
	
	
	@Override
	public void onFullcancalOrderSuc() {
		//取消支付成功
		   Intent toFullIn=new Intent();
	        toFullIn.setClassName(
	        		AppUtil.getPackageName(getApplicationContext()),
	                AppUtil.getPackageName(getApplicationContext())+".fullapi.FullPayEntryActivity");
	        toFullIn.putExtra("pay_result", "1");
	        startActivity(toFullIn);
	        finish();
	}

	@Override
	public void onFullcancalOrderFail() {
		Intent toFullIn=new Intent();
        toFullIn.setClassName(
        		AppUtil.getPackageName(getApplicationContext()),
                AppUtil.getPackageName(getApplicationContext())+".fullapi.FullPayEntryActivity");
        toFullIn.putExtra("pay_result", "1");
        startActivity(toFullIn);
        finish();
	}
}
