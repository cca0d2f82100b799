/*
 * Asks the payment server to cancel the current SDK order and reports the outcome to a callback.
 * cancalOrder signs an ApiPayment holding only the order number from UrlConstant, turns it into
 * JSON, RSA-encrypts it with the pub.key asset and hands it to cancalHandler as a GET. The handler
 * hooks show a progress dialog on start, then dismiss it and call onFullcancalOrderSuc or
 * onFullcancalOrderFail.
 */
package com.minotec.fullsdk.fullapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.minotec.paysdk.bean.ApiPayment;
import com.minotec.paysdk.handler.HttpsHandler;
import com.minotec.paysdk.util.RSAUtil;
import com.minotec.paysdk.util.SignatureUtil;
import com.google.gson.Gson;
import com.qn.fullsdk.callback.FullPayCancalOrderBackIEvent;
import com.qn.fullsdk.constant.UrlConstant;

import java.io.IOException;
import java.io.InputStream;

public class CancalOrder {

	private Context mcontext;
	private FullPayCancalOrderBackIEvent Ievent;
	protected ProgressDialog loadingDialog;

	public CancalOrder(Context mcontext,FullPayCancalOrderBackIEvent Ievent){
		this.mcontext=mcontext;
		this.Ievent=Ievent;
	}
	/**
	 * 取消支付
	 */
	public  void cancalOrder() {
		InputStream ins = null;
		ApiPayment dao = new ApiPayment();
		dao.setSdkOrderNo(UrlConstant.sdkOrderNo);
		String sign = SignatureUtil.sign(dao);
		// The signature is computed before the field is set, then stored upper-cased, so the JSON
		// carries the upper-case form.
		dao.setSignature(sign.toUpperCase());
		// 构建gson
		Gson gson = new Gson();
		String json = gson.toJson(dao);
		try {
			// If the asset cannot be opened, the trace is printed and ins is still null when
			// passed to RSAUtil.encrypt.
			ins = mcontext.getAssets().open("pub.key");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String postStr = RSAUtil.encrypt(ins, json);// RSA加密

		cancalHandler.getHttpsResponse(mcontext, "https://sdk.payment.example//cancelPayment.do?reqData=",
				postStr, false);
	}

	/**
	 * Built with the no-argument Handler constructor while this object is constructed, so it binds
	 * to the Looper of the thread that creates the CancalOrder, and its hooks run there.
	 */
	private HttpsHandler cancalHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			Log.e("失败结果", msg.obj.toString());
			dismissDialog();
			Ievent.onFullcancalOrderFail();
		}

		@Override
		public void onHttpFailure(Message msg) {
			Log.e("失败结果", msg.obj.toString());
			// This replaces the base class toast of rspMsg, so the user sees the whole raw reply
			// body.
			Toast.makeText(mcontext, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			dismissDialog();
			Ievent.onFullcancalOrderFail();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			dismissDialog();
			Ievent.onFullcancalOrderSuc();
		}

	};


	/**
	 * 显示加载
	 */
	public void showDialog(){
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(mcontext,"温馨提示", "正在加载...", true, false);
		} else {
			loadingDialog.show();
		}
	}
	/**
	 *取消加载
	 */
	public void dismissDialog(){
		// The field is cleared, so the next showDialog builds a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
