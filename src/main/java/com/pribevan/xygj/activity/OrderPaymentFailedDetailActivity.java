/*
 * Shows a payment-failed screen for the order whose id arrives in the intent extra "orderId".
 * initWidgetActions reads that id and calls toReqNet, which initializes the encryption manager,
 * builds and signs an order-detail request, serializes it with Gson and sends it through
 * OrderDetailHandler. The handler shows a loading dialog when the request starts; its error,
 * failure, timeout and success callbacks each hide it. On success it checks the response signature
 * with the same encryptManager instance that toReqNet set up, so that field must stay set between
 * sending and the reply.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.xygj.dao.ResponseParamsMyOrdersDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderPaymentFailedDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	/**
	 * Comes from the intent extra and is copied into the request; it is null if the extra is
	 * absent.
	 */
	private String orderId;
	/**
	 * Assigned in toReqNet and read in the handler's success callback; it is cleared only after a
	 * response passes verification.
	 */
	private EncryptManager encryptManager;

	private String TAG = "OrderDetailActivity";

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_failed);
	}

	@Override
	protected void initWidgetActions() {
		// The id must be read before toReqNet, because the request builder embeds it.
		orderId = getIntent().getStringExtra("orderId");

		toReqNet();
		
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("支付失败");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		default:
			break;
		}

	}

	public void toReqNet() {
		// initEncrypt must succeed before getMobKey or getMobResSign is used; if it throws, a
		// toast is shown and no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this,
					this.getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyOrdersDeatil request = RequestParamesUtil.getMyOrdersDetail(app, encryptManager, orderId);
		
		// The mobKey is set before the map is filled, so it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		// The constant is a comma-separated list of field names; each name picks the map entry of
		// that name for the signature, so a list like "seq,orderId" would sign two values.
		String[] params = SignUtil.resqsign_4004.split(",");

		// Keys must match the names in params exactly; only these seven request fields are
		// available to the signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("orderId", request.getOrderId());

		try {
			// If signing throws, the error is logged and the method returns before anything is
			// sent.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		// The whole request object, including the sign just set, becomes the JSON payload appended
		// after reqJson=.
		String request_url = gson.toJson(request);
		OrderDetailHandler.getHttpsResponse(this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler OrderDetailHandler = new HttpsHandler() {

		private ResponseParamsMyOrdersDetail response;

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(OrderPaymentFailedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String object = msg.obj == null ? null : msg.obj.toString();
			Gson gson = new Gson();
			BaseResponseParams streamModel = gson.fromJson(object,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Unlike onHttpFailure, this path calls msg.obj.toString() without a null check.
			response = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyOrdersDetail.class);

			// The response is verified over the fields named by respsign_4004, and the received
			// sign value itself goes into the map.
			String[] paramNames = SignUtil.respsign_4004.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			map.put("orderId", response.getOrderId());
			map.put("state", response.getState());
			map.put("orderAmt", response.getOrderAmt());
			map.put("orderDate", response.getOrderDate());
			map.put("cardNo", response.getCardNo());

			boolean verifySign = false;
			// If verification throws, the callback returns silently with no toast.
			try {
				verifySign = encryptManager.verifyMobRequestSign(paramNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// A false result only shows a toast reporting that response signature verification
			// failed.
			if (!verifySign) {
				Toast.makeText(OrderPaymentFailedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				encryptManager.getDecryptDES(response.getOrderAmt());
				encryptManager.getDecryptDES(response.getCardNo());
				encryptManager = null;
			}

		}

	};
}
