/*
 * Pays one order whose id, amount, time and fee type arrive as intent extras. Card payment sends
 * the same 2001 request twice. get_msg_code_bt sends it with an empty code and ismsg false, so
 * payHandler only starts the resend countdown. pay_card_bt sends it with the typed code and ismsg
 * true, so payHandler opens the result screen. The card comes from SelectBankActivity through
 * onActivityResult. The SDK path fetches credentials (8000) and splits them into FullActivity
 * extras, and cancelling goes through a confirm dialog to cancelOrder (2008).
 */
package com.pribevan.xygj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minotec.framework.utils.StringUtil;
import com.minotec.fullsdk.FullActivity;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsCancelOrderId;
import com.pribevan.xygj.dao.RequestParamsFullPay;
import com.pribevan.xygj.dao.ResponseParamsGetPayCredentials;
import com.pribevan.xygj.dao.ResquestParamsOrderPay;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.SelectHistoryBank;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.AlertDialogView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付：显示订单，用已绑定的银行卡加短信验证码支付（2001），或经支付 SDK 支付（8000 取支付凭证后
 * 打开 FullActivity），或取消订单（2008）。
 * 支付凭证 payCredentials 的格式为 "支付应用编号^凭证^支付方式,支付方式..."，支付方式即 FullActivity
 * 认得的 fvpcard、fastpay、yufufei、alipay、wallet、wechat、unionpay、spcard。
 */
public class PaymentActivity extends BaseRequestActivity implements
		View.OnClickListener, AlertDialogView.onClickIsconfirm {

	/**
	 * Request code for SelectBankActivity; onActivityResult accepts a card only for this code.
	 */
	private static final int SELECT_BANK = 1;

	private TextView bank_tv;
	private EditText msg_code_et;
	private Button get_msg_code_bt;
	/**
	 * Kept so confirm() can dismiss the dialog that was opened.
	 */
	private AlertDialogView cancelDialog;

	private String orderId;
	private String orderAmt;
	private String orderTime;
	private String feeType;
	/**
	 * Null until a card is chosen; payOrder refuses to send without one.
	 */
	private SelectHistoryBank bank;
	/** 2001 是否带验证码：false 为获取验证码，true 为支付 */
	private boolean ismsg;

	@Override
	protected void initData() {
		// orderAmt is only displayed and sent as text; it is never parsed here.
		orderId = getIntent().getStringExtra("orderId");
		orderAmt = getIntent().getStringExtra("orderAmt");
		orderTime = getIntent().getStringExtra("orderTime");
		feeType = getIntent().getStringExtra("feeType");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_order);
	}

	@Override
	protected void initWidgetActions() {
		((TextView) findViewById(R.id.action_bar_title)).setText("订单支付");
		((TextView) findViewById(R.id.order_amt_tv)).setText(orderAmt + "元");
		String feeName = "物业账单";
		// Fee types "1", "2" and "3" each pick a name; a missing or other value keeps the generic
		// bill name.
		if ("1".equals(feeType)) {
			feeName = "物业费";
		} else if ("2".equals(feeType)) {
			feeName = "车位费";
		} else if ("3".equals(feeType)) {
			feeName = "服务费";
		}
		((TextView) findViewById(R.id.order_info_tv)).setText("订单号：" + orderId
				+ "\n费用类型：" + feeName
				+ (StringUtil.isEmpty(orderTime) ? "" : "\n下单时间：" + orderTime));
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		msg_code_et = (EditText) findViewById(R.id.msg_code_et);
		get_msg_code_bt = (Button) findViewById(R.id.get_msg_code_bt);
		int[] ids = { R.id.action_bar_left, R.id.pay_detail_tv, R.id.bank_tv,
				R.id.get_msg_code_bt, R.id.pay_card_bt, R.id.new_card_tv,
				R.id.full_pay_bt, R.id.cancel_bt };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.pay_detail_tv:// 订单明细
			intent.setClass(this, PayDetailActivity.class);
			intent.putExtra("phoneNum", app.getBaseBean().getPhoneNum());
			intent.putExtra("orderId", orderId);
			// The detail screen always receives fee type "4" here, whatever feeType holds.
			intent.putExtra("feeType", "4");
			startActivity(intent);
			break;
		case R.id.bank_tv:// 选择已绑定的银行卡
			intent.setClass(this, SelectBankActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderAmt", orderAmt);
			startActivityForResult(intent, SELECT_BANK);
			break;
		case R.id.get_msg_code_bt:
			// ismsg must be set before sending, because payHandler reads it when the reply arrives
			// to choose between the countdown and the result screen.
			ismsg = false;
			payOrder("");
			break;
		case R.id.pay_card_bt:
			String verifyCode = msg_code_et.getText().toString().trim();
			// With no card chosen this check is skipped, so payOrder reports the missing card
			// rather than the missing code.
			if (bank != null && StringUtil.isEmpty(verifyCode)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			ismsg = true;
			payOrder(verifyCode);
			break;
		case R.id.new_card_tv:// 绑定新卡并支付
			intent.setClass(this, PptbillBandPayActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderAmt", orderAmt);
			intent.putExtra("feeType", "4");
			startActivity(intent);
			// This screen closes once the bind-and-pay screen is opened.
			finish();
			break;
		case R.id.full_pay_bt:
			getPayCredentials();
			break;
		case R.id.cancel_bt:
			cancelDialog = new AlertDialogView(this, DialogEvent.order, this);
			cancelDialog.show("温馨提示", "您确定要取消订单吗", "否", "是", null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick keeps the previously chosen card.
		if (requestCode == SELECT_BANK && resultCode == Activity.RESULT_OK) {
			bank = (SelectHistoryBank) data.getSerializableExtra("bank");
			String cardNo = bank.getCardNo() == null ? "" : bank.getCardNo();
			// Shows the last four digits; for example, "6222001234" shows "1234", a three-digit
			// number shows whole, and a null number shows nothing.
			bank_tv.setText(bank.getBankName() + "（尾号"
					+ cardNo.substring(Math.max(0, cardNo.length() - 4)) + "）");
		}
	}

	@Override
	public void confirm() {
		// confirm is called from cancelDialog's confirming button, so the dialog is closed before
		// the cancel request goes out.
		cancelDialog.dismiss();
		cancelOrder();
	}

	/**
	 * 已绑定银行卡支付（operationType "2"）：不带验证码时服务端发送短信验证码，带验证码时扣款
	 */
	public void payOrder(String verifyCode) {
		if (bank == null) {
			Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!initEncrypt()) {
			return;
		}
		ResquestParamsOrderPay request = RequestParamesUtil.getOrderPayParams(app,
				encryptManager, "0", orderAmt, null, null, bank.getBankCode(),
				bank.getCardType(), bank.getCardNo(), app.getBaseBean().getPhoneNum(),
				verifyCode, null, null, app.getBaseBean().getUserId(), "2", orderId);
		Map<String, String> map = new HashMap<String, String>();
		// Every field, including ones passed as null, is copied from the built request into the
		// signing map.
		map.put("invoice", request.getInvoice());
		map.put("orderAmt", request.getOrderAmt());
		map.put("idNo", request.getIdNo());
		map.put("bankCode", request.getBankCode());
		map.put("cardType", request.getCardType());
		map.put("cardNo", request.getCardNo());
		map.put("phoneForCode", request.getPhoneForCode());
		map.put("verifyCode", request.getVerifyCode());
		map.put("cardValidity", request.getCardValidity());
		map.put("safetyCode", request.getSafetyCode());
		map.put("userId", request.getUserId());
		map.put("orderId", request.getOrderId());
		send(request, SignUtil.resqsign_2001, map, payHandler);
	}

	/**
	 * 取第三方支付凭证（8000）
	 */
	public void getPayCredentials() {
		if (!initEncrypt()) {
			return;
		}
		RequestParamsFullPay request = RequestParamesUtil.getPayCredentials(app,
				encryptManager, orderId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", request.getOrderId());
		send(request, SignUtil.resqsign_8000, map, credentialsHandler);
	}

	/**
	 * 取消订单（2008）
	 */
	public void cancelOrder() {
		if (!initEncrypt()) {
			return;
		}
		RequestParamsCancelOrderId request = RequestParamesUtil.getCancelOrder(app,
				encryptManager, orderId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", request.getOrderId());
		send(request, SignUtil.resqsign_2008, map, cancelHandler);
	}

	private HttpsHandler payHandler = new SignedHandler(SignUtil.respsign_2001) {
		@Override
		protected void onVerified(String json) {
			// The reply to the code request only starts the countdown; the order is not finished
			// yet.
			if (!ismsg) {
				reGetMsgCode();
				return;
			}
			Intent toIn = new Intent(PaymentActivity.this, PaymentResultActivity.class);
			toIn.putExtra("type", "1");
			startActivity(toIn);
			finish();
		}
	};

	private HttpsHandler credentialsHandler = new SignedHandler(SignUtil.respsign_8000) {
		@Override
		protected void onVerified(String json) {
			String payCredentials = new Gson().fromJson(json,
					ResponseParamsGetPayCredentials.class).getPayCredentials();
			// The credentials are split on "^", which is escaped because split takes a regex. For
			// example, "A1^XYZ^alipay,wechat" gives app id "A1", credentials "XYZ" and the type
			// list [alipay, wechat]. A null value or fewer than three parts ends with a toast.
			String[] parts = payCredentials == null ? new String[0] : payCredentials.split("\\^");
			if (parts.length < 3) {
				Toast.makeText(PaymentActivity.this, "支付凭证有误", Toast.LENGTH_SHORT).show();
				return;
			}
			// 支付结果界面按 BaseBean 中的订单号查询订单
			app.getBaseBean().setOrderId(orderId);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("typeList",
					new ArrayList<String>(Arrays.asList(parts[2].split(","))));
			Intent intent = new Intent(PaymentActivity.this, FullActivity.class);
			intent.putExtra("fullpayAppid", parts[0]);
			intent.putExtra("credentials", parts[1]);
			intent.putExtra("bundle_typeList", bundle);
			// Unlike the card path, this screen stays open behind FullActivity.
			startActivity(intent);
		}
	};

	private HttpsHandler cancelHandler = new SignedHandler(SignUtil.respsign_2008) {
		@Override
		protected void onVerified(String json) {
			Toast.makeText(PaymentActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
			// After a verified cancel the screen closes; there is nothing left to pay.
			finish();
		}
	};

	/** 短信验证码 60 秒后可重新获取 */
	private void reGetMsgCode() {
		// The button is disabled at once and re-enabled only in onFinish after 60 s. Each
		// one-second tick shows the whole seconds left, so 59000 ms shows 59.
		get_msg_code_bt.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				get_msg_code_bt.setText("倒计时" + millisUntilFinished / 1000 + "秒");
			}

			public void onFinish() {
				get_msg_code_bt.setEnabled(true);
				get_msg_code_bt.setText("重新获取");
			}
		}.start();
	}
}
