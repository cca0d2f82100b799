/*
 * Shows a paid order through two chained requests. initData reads the order id, and
 * initWidgetActions binds the views and calls getDetailInfoNet, which sends a signed bill-details
 * request with fee type "4". When that response verifies and has at least one fee entry,
 * billMoneyHandler fills the house, fee type, date and amount views from the first entry and then
 * calls toReqNet. toReqNet sends the order-detail request; OrderDetailHandler verifies the reply,
 * decrypts the amount and card number and hands them to setView. Both requests share the
 * encryptManager field: each one fetches and initializes it, and each success path clears it after
 * verifying.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.xygj.dao.RequestParamsPptbillDetails;
import com.pribevan.xygj.dao.ResponseParamsMyOrdersDetail;
import com.pribevan.xygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.model.PptBillModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPaymentedDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String orderId;

	/**
	 * Both success handlers set this to null after verifying; toReqNet calls getAdapter again, so
	 * the order request never depends on the instance the bill request cleared.
	 */
	private EncryptManager encryptManager;

	private String TAG = "OrderDetailActivity";
	private ImageView more_iv;

	private TextView pay_status;
	private TextView house_detail;
	private TextView date_tv;
	private TextView amount_tv;
	private TextView payment_date_tv;
	private TextView pay_amount;
	private TextView payment_bank_tv;
	private TextView payment_weihao_tv;
	private TextView payment_cardtype_tv;
	private TextView need_bill_tv;
	private TextView property_fee_tv;
	/**
	 * Set from the bill response only when verification succeeds; firstModel holds element 0 of
	 * this list.
	 */
	private List<PptBillDetailsOneModel> feeList;
	private PptBillDetailsOneModel firstModel;
	private PptBillModel model;

	@Override
	protected void initData() {
		// orderId is read in initData so it is set before initWidgetActions sends the bill request
		// that uses it.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	protected void initWidgetActions() {

		// Every view is looked up before getDetailInfoNet, because both success callbacks write
		// into these fields.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);

		more_iv = (ImageView) findViewById(R.id.more_iv);
		pay_status = (TextView) findViewById(R.id.pay_status);
		house_detail = (TextView) findViewById(R.id.house_detail);
		payment_date_tv = (TextView) findViewById(R.id.payment_date_tv);
		pay_amount = (TextView) findViewById(R.id.pay_amount);
		payment_bank_tv = (TextView) findViewById(R.id.payment_bank_tv);
		payment_weihao_tv = (TextView) findViewById(R.id.payment_weihao_tv);
		payment_cardtype_tv = (TextView) findViewById(R.id.payment_cardtype_tv);
		action_bar_title.setText("已支付");
		property_fee_tv = (TextView) findViewById(R.id.property_fee_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		amount_tv = (TextView) findViewById(R.id.amount_tv);

		need_bill_tv = (TextView) findViewById(R.id.need_bill_tv);

		getDetailInfoNet();

		setOnClickListener();

	}

	/**
	 * Maps the response state to a label by comparing it with string resources; a state matching
	 * none of the five leaves pay_status unchanged, and isInvoice values other than "1" or "0"
	 * leave need_bill_tv unchanged.
	 */
	protected void setView(ResponseParamsMyOrdersDetail response) {
		if (TextUtils.equals(this.getString(R.string.pay_no_payment),
				response.getState())) {
			pay_status.setText("未支付");
		} else if (TextUtils.equals(this.getString(R.string.pay_payment),
				response.getState())) {
			pay_status.setText("已支付");
		} else if (TextUtils.equals(this.getString(R.string.pay_expired),
				response.getState())) {
			pay_status.setText("已失效");
		} else if (TextUtils.equals(this
				.getString(R.string.pay_payment_failed), response.getState())) {
			pay_status.setText("支付失败");
		} else if (TextUtils.equals(this.getString(R.string.pay_paymenting),
				response.getState())) {
			pay_status.setText("支付中");
		}
		payment_date_tv.setText(response.getOrderDate());
		// The amount and card number arrive here already DES-decrypted by OrderDetailHandler; the
		// amount gets the yuan suffix 元.
		pay_amount.setText(response.getOrderAmt() + "元");
		payment_bank_tv.setText(response.getBankName());
		payment_weihao_tv.setText(response.getCardNo());
		payment_cardtype_tv.setText(response.getCardType());
		if ("1".equals(response.getIsInvoice())) {
			need_bill_tv.setText("需要开具发票");
		} else if ("0".equals(response.getIsInvoice())) {
			need_bill_tv.setText("不需要开具发票");
		}
	}

	private void setOnClickListener() {
		// Opens PayDetailActivity with the user's phone number, this order id and fee type "4",
		// the same fee type the bill request uses.
		more_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(OrderPaymentedDetailActivity.this,
						PayDetailActivity.class);
				intent.putExtra("phoneNum", app.getBaseBean().getPhoneNum());
				intent.putExtra("orderId", orderId);
				intent.putExtra("feeType", "4");
				OrderPaymentedDetailActivity.this.startActivity(intent);
			}
		});
		action_bar_left.setOnClickListener(this);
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

	/**
	 * Second request of the chain, called only from billMoneyHandler's verified success path; it
	 * builds, signs and sends the order-detail request.
	 */
	public void toReqNet() {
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
		RequestParamsMyOrdersDeatil request = RequestParamesUtil
				.getMyOrdersDetail(app, encryptManager, orderId);

		// The mobKey must be set before the map is built so that it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated name list selects which map entries are signed; the keys below must
		// match those names exactly.
		String[] params = SignUtil.resqsign_4004.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("orderId", request.getOrderId());

		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		OrderDetailHandler.getHttpsResponse(this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler OrderDetailHandler = new HttpsHandler() {

		private ResponseParamsMyOrdersDetail response;

		// The loading dialog is shown again for the order request, as billMoneyHandler's success
		// path hid the one shown for the bill request, and this handler's callbacks close it.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(OrderPaymentedDetailActivity.this,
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
			// msg.obj is dereferenced here without a null check.
			response = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyOrdersDetail.class);

			// The response check covers header fields plus the state, amount, date and card values
			// in their encrypted form.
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
			try {
				verifySign = encryptManager.verifyMobRequestSign(paramNames,
						map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!verifySign) {
				Toast.makeText(OrderPaymentedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Decryption happens only after verification, because the signature was checked
				// over the encrypted orderAmt and cardNo values that went into the map.
				response.setOrderAmt(encryptManager.getDecryptDES(response
						.getOrderAmt()));
				response.setCardNo(encryptManager.getDecryptDES(response
						.getCardNo()));
				setView(response);
				// Cleared only after it is last used for decryption.
				encryptManager = null;
			}

		}

	};

	/**
	 * First request of the chain; its success handler triggers toReqNet.
	 */
	public void getDetailInfoNet() {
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
		// Fee type "4", district id from getXqId and phone number from the app's base bean, plus
		// this order's id.
		RequestParamsPptbillDetails request = RequestParamesUtil
				.getPptBillDetailsParams(app, encryptManager, "4", app
						.getBaseBean().getXqId(), app.getBaseBean()
						.getPhoneNum(), orderId);

		request.setMobKey(encryptManager.getMobKey());
		// This signature uses a different name list from the order request; the map carries
		// feeType, districtId and phoneNum but not orderId.
		String[] params = SignUtil.resqsign_2003.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("feeType", request.getFeeType());
		map.put("districtId", request.getDistrictId());
		map.put("phoneNum", request.getPhoneNum());

		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// Sent through billMoneyHandler, whose success callback leads on to the order request.
		billMoneyHandler.getHttpsResponse(this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler billMoneyHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(OrderPaymentedDetailActivity.this,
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
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsPptBillDetails response = gson.fromJson(
					msg.obj == null ? null : msg.obj.toString(),
					ResponseParamsPptBillDetails.class);

			// Only these four header fields are available to the response signature check.
			String[] paramNames = SignUtil.respsign_2003.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());

			boolean verifySign = false;
			try {
				verifySign = encryptManager.verifyMobRequestSign(paramNames,
						map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verifySign) {
				Toast.makeText(OrderPaymentedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Cleared before toReqNet, which fetches and initializes a fresh manager for the
				// order request.
				encryptManager = null;
				feeList = response.getFeeList();

				// If the fee list is null or empty, nothing is filled in and toReqNet is never
				// called, so the order details are never requested.
				if (feeList != null && feeList.size() > 0) {
					firstModel = feeList.get(0);

					// Escaped because replaceAll takes a regex, where a bare | means alternation;
					// for example "A|3|201" becomes "A-3-201".
					house_detail.setText(firstModel.getRoomMsg().replaceAll(
							"\\|", "-"));

					// Only the first date entry of the first fee is shown: "1" is property fee,
					// "2" parking fee and "3" service fee, and any other type leaves the label
					// unchanged.
					String firstFeeTypeDetail = firstModel.getDateList().get(0)
							.getFeeType();
					if ("1".equals(firstFeeTypeDetail)) {
						property_fee_tv.setText("物业费");
					} else if ("2".equals(firstFeeTypeDetail)) {
						property_fee_tv.setText("车位费");
					} else if ("3".equals(firstFeeTypeDetail)) {
						property_fee_tv.setText("服务费");
					}

					date_tv.setText(firstModel.getDateList().get(0).getDate());

					amount_tv.setText(firstModel.getDateList().get(0)
							.getTotalMoney());

					// Bill shown; now load the order details themselves
					toReqNet();
				}
			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// Unlike OrderDetailHandler's timeout callback, this one also shows msg.obj as a
			// toast.
			Toast.makeText(OrderPaymentedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};

}
