/*
 * Shows an expired or failed order. It fills the amount and state labels from Intent extras, then
 * fetches the order's bill details to fill in the house, fee type, date and amount.
 * initWidgetActions calls getDetailInfoNet, which signs a bill-detail request with a shared
 * EncryptManager and sends it to billMoneyHandler. billMoneyHandler verifies the reply with that
 * same manager and writes the first fee entry into the views. toReqNet and OrderDetailHandler form
 * a second signed order-detail round trip that shares the same encryptManager field. Tapping the
 * detail row opens PayDetailActivity for this order.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已失效/已失败订单详情界面
 * 
 */
public class OrderPaymentExpriedDetailActivity extends
		BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Tapping this row starts PayDetailActivity with the phone number, orderId and feeType "4".
	 */
	private RelativeLayout see_detail_rl;
	private String TAG = "OrderDetailActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title, order_amt_tv;
	private String orderId;
	/**
	 * Shared by both request methods and both handlers. Each request method replaces it with a
	 * freshly initialised instance, and a response that passes verification sets it to null.
	 */
	private EncryptManager encryptManager;

	private TextView pay_house_info_tv, feetype_tv, fee_time_tv,
			fee_nowamt_tv, order_state;

	private String orderTime;
	private String orderAmt;
	/**
	 * Chooses the state label: exactly "99" shows 已失效, and any other value, null included, shows
	 * 已失败.
	 */
	private String state;

	@Override
	protected void initData() {
	}

	/**
	 * 获取账单详细信息回调 （code 2003）
	 * 
	 */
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
			// Shows whatever text the error message object carries.
			Toast.makeText(OrderPaymentExpriedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String responseStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams base = gson.fromJson(responseStr,
					BaseResponseParams.class);

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// Unlike OrderDetailHandler's timeout, this one also toasts the message text.
			Toast.makeText(OrderPaymentExpriedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String responseStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			ResponseParamsPptBillDetails base = gson.fromJson(responseStr,
					ResponseParamsPptBillDetails.class);
			// Only seq, funCode, retCode and sign are put in the verification map, so the fee list
			// is not among the values it checks.
			String[] cols = SignUtil.respsign_2003.split(",");
			Map<String, String> respMap = new HashMap<String, String>();
			respMap.put("seq", base.getSeq());
			respMap.put("funCode", base.getFunCode());
			respMap.put("retCode", base.getRetCode());
			respMap.put("sign", base.getSign());
			boolean result;
			// If verification throws, the callback returns silently after printing the trace; the
			// views keep their layout defaults.
			try {
				result = encryptManager
						.verifyMobRequestSign(cols, respMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!result) {
				Toast.makeText(OrderPaymentExpriedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The manager is cleared right after a successful check, before the views are
				// filled.
				encryptManager = null;
				feeList = base.getFeeList();
				// A null or empty fee list ends the callback, leaving house, fee type, date and
				// amount unset.
				if (feeList == null||feeList.size()<=0) {
					return;
				}
				// Only the first fee entry is shown, and within it only the first dateList item.
				firstModel = feeList.get(0);
				// roomMsg is pipe-delimited, and every pipe becomes a hyphen for display, e.g.
				// "A|B|C" shows as "A-B-C".
				pay_house_info_tv.setText(firstModel.getRoomMsg().replaceAll(
						"\\|", "-"));

				// Fee type codes "1", "2" and "3" map to their labels; any other value leaves
				// feetype_tv unchanged.
				String feetype = firstModel.getDateList().get(0).getFeeType();
				if ("1".equals(feetype)) {
					feetype_tv.setText("物业费");
				} else if ("2".equals(feetype)) {
					feetype_tv.setText("车位费");
				} else if ("3".equals(feetype)) {
					feetype_tv.setText("服务费");
				}
				fee_time_tv.setText(firstModel.getDateList().get(0).getDate());
				// The amount view shows the first pipe-separated segment of roomMsg, e.g. "A|B|C"
				// gives "A".
				fee_nowamt_tv.setText(firstModel.getRoomMsg().split("\\|")[0]);
			}
		}

	};
	private List<PptBillDetailsOneModel> feeList;
	private PptBillDetailsOneModel firstModel;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_failed);

	}

	@Override
	protected void initWidgetActions() {
		Intent intent = getIntent();
		// The extras are read before the views are filled because order_amt_tv and order_state are
		// set from them.
		orderId = intent.getStringExtra("orderId");
		orderAmt = intent.getStringExtra("orderAmt");
		orderTime = intent.getStringExtra("orderTime");
		state = intent.getStringExtra("state");

		// 标题左上角按钮
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		// 标题
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		order_state = (TextView) findViewById(R.id.order_state);
		order_amt_tv = (TextView) findViewById(R.id.order_amt_tv);
		// 查看详情
		see_detail_rl = (RelativeLayout) findViewById(R.id.see_detail_rl);
		// 户号信息
		pay_house_info_tv = (TextView) findViewById(R.id.pay_house_info_tv);
		// 费用的类型
		feetype_tv = (TextView) findViewById(R.id.feetype_tv);
		// 费用的时间
		fee_time_tv = (TextView) findViewById(R.id.fee_time_tv);
		// 费用的金额
		fee_nowamt_tv = (TextView) findViewById(R.id.fee_nowamt_tv);
		order_amt_tv = (TextView) findViewById(R.id.order_amt_tv);
		// String concatenation turns a missing orderAmt into the text "null元".
		order_amt_tv.setText(orderAmt + "元");
		if ("99".equals(state)) {
			order_state.setText("已失效");
		} else {
			order_state.setText("已失败");
		}
		see_detail_rl.setOnClickListener(this);
		action_bar_left.setOnClickListener(this);
		// 发送网络请求
		getDetailInfoNet();

	}

	/**
	 * Builds the same signed order-detail request as the pending-payment screen and sends it to
	 * OrderDetailHandler instead of billMoneyHandler.
	 */
	public void toReqNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyOrdersDeatil request = RequestParamesUtil
				.getMyOrdersDetail(app, encryptManager, orderId);

		// The mobKey must be on the request before the map reads it back for signing.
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
			// If signing fails, the method logs the message and returns before any HTTP call.
			request.setSign(encryptManager.getMobResSign(paramNames, paramMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The JSON body, signature included, goes to the order-detail handler with the shared base
		// URL.
		OrderDetailHandler.getHttpsResponse(this, "https://app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false); // 请求接口，传入Json
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.see_detail_rl:
			Intent intent = new Intent();
			intent.setClass(OrderPaymentExpriedDetailActivity.this,
					PayDetailActivity.class);
			intent.putExtra("phoneNum", app.getBaseBean().getPhoneNum());
			intent.putExtra("orderId", orderId);
			// The same "4" fee type is used in the bill-detail request built by getDetailInfoNet.
			intent.putExtra("feeType", "4");
			startActivity(intent);
			break;

		}
	}

	/****************************************** 网络请求 ***************************************************/

	public void getDetailInfoNet() {
		// Each call replaces the shared manager, so it is a fresh instance that billMoneyHandler
		// uses for verification.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e1);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Requests bill details for fee type "4", passing the district id from getXqId, the user's
		// phone number and this orderId.
		RequestParamsPptbillDetails request = RequestParamesUtil
				.getPptBillDetailsParams(app, encryptManager, "4",
						app.getBaseBean().getXqId(), app.getBaseBean()
								.getPhoneNum(), orderId);

		request.setMobKey(encryptManager.getMobKey());
		// Nine fields are placed in the signing map; orderId is not among them, although the
		// request carries it.
		String[] cols2003 = SignUtil.resqsign_2003.split(",");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("seq", request.getSeq());
		paramMap.put("funCode", request.getFunCode());
		paramMap.put("IMEI", request.getIMEI());
		paramMap.put("MAC", request.getMAC());
		paramMap.put("IP", request.getIP());
		paramMap.put("mobKey", request.getMobKey());
		paramMap.put("feeType", request.getFeeType());
		paramMap.put("districtId", request.getDistrictId());
		paramMap.put("phoneNum", request.getPhoneNum());
		try {
			// Signing must complete before serialisation, since the sign field becomes part of the
			// JSON.
			request.setSign(encryptManager.getMobResSign(cols2003, paramMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The response arrives in billMoneyHandler, which fills the fee views.
		billMoneyHandler.getHttpsResponse(this, "https://app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false); // 请求接口，传入Json

	}

	/******************************************* 查看支付订单详细信息 ********************************************/

	private HttpsHandler OrderDetailHandler = new HttpsHandler() {
		// Holds the most recent parsed order detail; this handler is reached only through
		// toReqNet.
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
			Toast.makeText(OrderPaymentExpriedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// A null payload becomes a null string before parsing instead of being dereferenced.
			String responseStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams base = gson.fromJson(responseStr,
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
			response = new Gson().fromJson(msg.obj.toString(),
					ResponseParamsMyOrdersDetail.class);
			// The respsign_4004 name list picks which of the nine map entries, including the
			// received sign, enter verification.
			String[] paramNames = SignUtil.respsign_4004.split(",");
			Map<String, String> respMap = new HashMap<String, String>();
			respMap.put("seq", response.getSeq());
			respMap.put("funCode", response.getFunCode());
			respMap.put("retCode", response.getRetCode());
			respMap.put("sign", response.getSign());
			respMap.put("orderId", response.getOrderId());
			respMap.put("state", response.getState());
			respMap.put("orderAmt", response.getOrderAmt());
			respMap.put("orderDate", response.getOrderDate());
			respMap.put("cardNo", response.getCardNo());
			boolean result;
			try {
				// Relies on encryptManager still holding the instance toReqNet initialised; an
				// exception here ends the callback with no user message.
				result = encryptManager.verifyMobRequestSign(paramNames, respMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!result) {
				Toast.makeText(OrderPaymentExpriedDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				String amt = response.getOrderAmt();
				String cardNo = response.getCardNo();
				// Amount and card number are DES-decrypted only after the signature check passes.
				encryptManager.getDecryptDES(amt);
				encryptManager.getDecryptDES(cardNo);
				encryptManager = null;
			}
		}
	};
}
