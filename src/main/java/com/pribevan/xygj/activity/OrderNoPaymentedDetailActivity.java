/*
 * Shows a pending-payment order screen. When the widgets are set up, the screen reads orderId from
 * the launching Intent and calls toReqNet. toReqNet gets and initialises the shared
 * EncryptManager, builds an order-detail request, signs it and sends it through
 * OrderDetailHandler. That handler's callbacks show and hide a loading dialog and check the
 * response signature with the same EncryptManager. Because encryptManager is set in toReqNet and
 * read in onHttpSuccess, the request must always come before the success callback.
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

/**
 * 待支付订单界面
 */
public class OrderNoPaymentedDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Only gates debug logging of the encryption-initialisation exception through Log.isLoggable.
	 */
	private String TAG = "OrderDetailActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String orderId;
	/**
	 * Replaced on every toReqNet call and used both to sign the request and to verify the
	 * response; it is set to null once a response passes verification.
	 */
	private EncryptManager encryptManager;

	@Override
	public void onClick(View v) {
		// Only the action-bar back view is handled; clicks from any other id fall through with no
		// effect.
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		}
	}

	/**
	 * Every terminal callback (error, failure, session timeout, success) hides the loading dialog
	 * that onHttpStart shows.
	 */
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
			Toast.makeText(OrderNoPaymentedDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// A null payload is turned into a null string before parsing rather than calling
			// toString on it.
			String responseStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams base = gson.fromJson(responseStr, BaseResponseParams.class);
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
			response = new Gson().fromJson(msg.obj.toString(),
					ResponseParamsMyOrdersDetail.class);
			// The comma-separated name list picks which entries of respMap the signature check
			// covers, so each map key must match a name in that list exactly.
			String[] paramNames = SignUtil.respsign_4004.split(",");
			Map<String, String> respMap = new HashMap<String, String>();
			respMap.put("seq", response.getSeq());
			respMap.put("funCode", response.getFunCode());
			respMap.put("retCode", response.getRetCode());
			// The received sign value goes into the same map as the data fields;
			// verifyMobRequestSign is handed both together.
			respMap.put("sign", response.getSign());
			respMap.put("orderId", response.getOrderId());
			respMap.put("state", response.getState());
			respMap.put("orderAmt", response.getOrderAmt());
			respMap.put("orderDate", response.getOrderDate());
			respMap.put("cardNo", response.getCardNo());
			boolean result;
			// If verification throws, the stack trace is printed and the callback returns without
			// any message to the user.
			try {
				result = encryptManager.verifyMobRequestSign(paramNames, respMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!result) {
				Toast.makeText(OrderNoPaymentedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				String amt = response.getOrderAmt();
				String cardNo = response.getCardNo();
				// Amount and card number are passed through DES decryption only after the
				// signature has been verified.
				encryptManager.getDecryptDES(amt);
				encryptManager.getDecryptDES(cardNo);
				encryptManager = null;
			}
		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment);
	}

	@Override
	protected void initWidgetActions() {

		// Read before toReqNet because the request is built from it; if the extra is missing, the
		// request carries null.
		orderId = getIntent().getStringExtra("orderId");
		// 发送网络请求
		toReqNet();

		// 标题左上角按钮
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		// 标题
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("待支付");

	}

	public void toReqNet() {
		// initEncrypt must succeed before getMobKey or signing is used; on failure a toast is
		// shown and no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyOrdersDeatil request = RequestParamesUtil
				.getMyOrdersDetail(app, encryptManager, orderId);

		// The mobKey is set on the request before the map is filled, because the map reads it back
		// as one of the signed fields.
		request.setMobKey(encryptManager.getMobKey());
		String[] paramNames = SignUtil.resqsign_4004.split(",");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("seq", request.getSeq());
		paramMap.put("funCode", request.getFunCode());
		paramMap.put("IMEI", request.getIMEI());
		paramMap.put("MAC", request.getMAC());
		paramMap.put("IP", request.getIP());
		paramMap.put("mobKey", request.getMobKey());
		paramMap.put("orderId", request.getOrderId());
		try {
			// The signature covers the seven map entries chosen by the resqsign_4004 name list and
			// is stored on the request before serialisation; if signing throws, nothing is sent.
			request.setSign(encryptManager.getMobResSign(paramNames, paramMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole request, sign included, is serialised to JSON and handed to the handler
		// together with the base URL.
		String request_url = gson.toJson(request);
		OrderDetailHandler.getHttpsResponse(this, "https://app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false); // 请求接口，传入Json
	}
}
