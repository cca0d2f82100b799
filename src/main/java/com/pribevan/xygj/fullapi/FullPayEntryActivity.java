/*
 * Shows the final state of a payment order on a screen the back key cannot leave, with a single
 * button that goes home. Order, user and phone ids come from the app's base bean, and each request
 * is signed with an EncryptManager. The encryptManager field is shared by both request methods and
 * both handlers: the back-result success handler clears it, then reqnetpayResult fetches a new one
 * that OrderResultHandler uses to verify the detail reply. Only a verified order-detail reply
 * reaches setView, which maps the returned state to a text and an icon.
 */
package com.pribevan.xygj.fullapi;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsBackResult;
import com.pribevan.xygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.xygj.dao.ResponseParamsMyOrdersDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment result screen. The "pay_result" extra picks the path, with the pay SDK's codes: "-1"
 * (failed) and "1" (cancelled) query the order detail at once. "0" (paid) first sends the
 * back-result request, and its success handler then queries the order detail. Any other or missing value sends nothing, so the layout defaults stay.
 */
public class FullPayEntryActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String TAG = "FullPayEntryActivity";

	private EncryptManager encryptManager; // 加密管理者

	private LinearLayout action_bar_left;// 返回按钮

	private TextView action_bar_title;// 页面头部标题

	private Button back_home_btn;// 返回首页按钮

	/**
	 * Kept as a field because BackResultHandler needs orderId and phoneNum again when it chains
	 * into the order-detail query.
	 */
	private String orderId;// 订单id

	private String userId;// 用户id

	private String phoneNum;// 用户名

	private ImageView payment_result_iv;

	private TextView payment_result_tv;

	@Override
	protected void initView() {
		setContentView(R.layout.pay_result);
		init();

		// These ids are read before the request is chosen, so all three paths sign with the same
		// stored values.
		orderId = app.getBaseBean().getOrderId();
		phoneNum = app.getBaseBean().getPhoneNum();
		userId = app.getBaseBean().getUserId();

		String payresult = getIntent().getStringExtra("pay_result");
		if (TextUtils.equals("-1", payresult)) {// 失败
			reqnetpayResult(orderId, phoneNum);

		} else if (TextUtils.equals("1", payresult)) {// 取消

			reqnetpayResult(orderId, phoneNum);

		} else if (TextUtils.equals("0", payresult)) {// 成功

			// userId is needed only on this path, because the back-result request carries it and
			// the order-detail request does not.
			requestBackResult(orderId, userId, phoneNum);
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * 初始化返回按钮点击事件
	 */
	private void init() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("支付结果");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		// The action-bar back is hidden, so back_home_btn is the visible way out; the hidden view
		// is still wired in onClick.
		action_bar_left.setVisibility(View.GONE);
		back_home_btn = (Button) findViewById(R.id.back_home_btn);
		payment_result_iv = (ImageView) findViewById(R.id.payment_result_iv);
		payment_result_tv = (TextView) findViewById(R.id.payment_result_tv);

		setonclickListener();
	}

	@Override
	protected void initWidgetActions() {

	}

	private void setonclickListener() {
		action_bar_left.setOnClickListener(this);
		back_home_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent();
		switch (v.getId()) {
		// Both visible and hidden exits open HomeActivity and finish this screen, so it is not
		// left on the back stack.
		case R.id.action_bar_left:
			inte.setClass(this, HomeActivity.class);
			startActivity(inte);
			finish();
			break;

		case R.id.back_home_btn:
			inte.setClass(this, HomeActivity.class);
			startActivity(inte);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取服务器返回数据后对界面赋值
	 * 
	 * @param responseParams
	 */
	private void setView(ResponseParamsMyOrdersDetail responseParams) {
		// States are compared with string resources. For example, a state equal to pay_payment's
		// text shows "支付成功" with the success icon, and a state matching no resource leaves the
		// layout defaults untouched.
		if (TextUtils.equals(getString(R.string.pay_no_payment),
				responseParams.getState())) {
			// The "未支付" and "支付中" cases change only the text and keep whatever icon the layout
			// already shows.
			payment_result_tv.setText("未支付");
		} else if (TextUtils.equals(getString(R.string.pay_payment),
				responseParams.getState())) {
			payment_result_tv.setText("支付成功");
			payment_result_iv.setImageResource(R.drawable.success);

		} else if (TextUtils.equals(getString(R.string.pay_expired),
				responseParams.getState())) {
			payment_result_tv.setText("已失效");
			payment_result_iv.setImageResource(R.drawable.failure);

		} else if (TextUtils.equals(getString(R.string.pay_payment_failed),
				responseParams.getState())) {
			payment_result_tv.setText("支付失败");
			payment_result_iv.setImageResource(R.drawable.failure);

		} else if (TextUtils.equals(getString(R.string.pay_paymenting),
				responseParams.getState())) {
			payment_result_tv.setText("支付中");

		}
	}

	/**
	 * Sends the back-result request for a paid order; its reply does not update the view itself
	 * and only triggers the order-detail query.
	 */
	private void requestBackResult(String orderId, String userId,
			String phoneNum) {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// mobKey has to be set before the map below is built, because it is one of the signed
		// values.
		RequestParamsBackResult requestParams = RequestParamesUtil
				.getBackResult(app, encryptManager, orderId, userId);

		// 1.构建请求公参
		requestParams.setMobKey(encryptManager.getMobKey()); // 设置随机加密密钥

		// 获取签名参数
		String signParamString = SignUtil.resqsign_2081;
		String[] signParams = signParamString.split(",");
		// 生成签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		params.put("orderId", requestParams.getOrderId());
		params.put("userId", requestParams.getUserId());
		// phoneNum is read back from the params object, where getBackResult filled it, since the
		// method's own phoneNum argument is not passed in.
		params.put("phoneNum", requestParams.getPhoneNum());
		try {
			String sign = encryptManager.getMobResSign(signParams, params);
			requestParams.setSign(sign); // 设置签名
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(requestParams);
		// The reply comes to BackResultHandler, whose success callback calls reqnetpayResult.
		BackResultHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * Queries one order's detail; it runs straight from initView, or later from
	 * BackResultHandler's success.
	 */
	private void reqnetpayResult(String orderId, String phoneNum) {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The encryptManager assigned above is the one OrderResultHandler later uses to verify
		// this reply.
		RequestParamsMyOrdersDeatil requestParams = RequestParamesUtil
				.getMyOrdersDetail(app, encryptManager, orderId);

		// 1.构建请求公参
		requestParams.setMobKey(encryptManager.getMobKey()); // 设置随机加密密钥

		// 获取签名参数
		String signParamString = SignUtil.resqsign_4004;
		String[] signParams = signParamString.split(",");
		// 生成签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		// This request signs only the common fields and orderId, unlike the back-result request,
		// which also signs userId and phoneNum.
		params.put("orderId", requestParams.getOrderId());
		try {
			String sign = encryptManager.getMobResSign(signParams, params);
			requestParams.setSign(sign); // 设置签名
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(requestParams);
		OrderResultHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * 禁用返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches the base class, so the base activity's handling of back does
		// not run; other keys go through as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private HttpsHandler OrderResultHandler = new HttpsHandler() {

		// Holds the last parsed detail reply for the handler's lifetime and is replaced by each
		// success.
		private ResponseParamsMyOrdersDetail responseParams;

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// onHttpStart shows no dialog in this handler, and the error, failure, timeout and
			// success paths each call hide regardless.
			hideLoadingDialog();
			Toast.makeText(FullPayEntryActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = null;
			if (msg.obj != null)
				json = msg.obj.toString();
			BaseResponseParams failParams = gson.fromJson(json,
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
			responseParams = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyOrdersDetail.class);

			// 作签名验证
			String variableParamsString = SignUtil.respsign_4004;
			// The respsign_4004 name list covers the order fields that setView depends on, state
			// among them.
			String[] variableParams = variableParamsString.split(",");
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", responseParams.getSeq());
			params.put("funCode", responseParams.getFunCode());
			params.put("retCode", responseParams.getRetCode());
			params.put("sign", responseParams.getSign());
			params.put("orderId", responseParams.getOrderId());
			params.put("state", responseParams.getState());
			params.put("orderAmt", responseParams.getOrderAmt());
			params.put("orderDate", responseParams.getOrderDate());
			params.put("cardNo", responseParams.getCardNo());

			boolean verifyResult = false;
			try {
				verifyResult = encryptManager.verifyMobRequestSign(
						variableParams, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// --签名验证
			if (verifyResult) {
				// The screen changes only after the sign checks out; a reply that fails
				// verification leaves the layout defaults and shows a toast.
				setView(responseParams);
				// Cleared after use; a new query would fetch a new manager in reqnetpayResult.
				encryptManager = null;
			} else {
				Toast.makeText(FullPayEntryActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the reply to requestBackResult for a paid order; only its success leads on to the
	 * order-detail query.
	 */
	private HttpsHandler BackResultHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(FullPayEntryActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// On failure the screen shows "支付失效" directly, and the order-detail query is never
			// sent.
			payment_result_tv.setText("支付失效");
			payment_result_iv.setImageResource(R.drawable.failure);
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
			// The body of this reply is not parsed; success alone moves the flow on.
			encryptManager = null;

			// Uses the stored fields, so the chained query asks about the same order that initView
			// read from the base bean.
			reqnetpayResult(orderId, phoneNum);
		}
	};

}
