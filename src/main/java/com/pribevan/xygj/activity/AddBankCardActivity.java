/*
 * Collects bank card details on a form and binds the card in two signed server round trips: first
 * a verification code is requested, then the card is bound with that code. initWidgetActions finds
 * the views, wires the listeners and calls getrealInfo; realNameHandler checks the reply's
 * signature and shows the decrypted name and ID number. Choosing a bank returns through
 * onActivityResult with request code 3, which sets bank and decides which rows are visible. Both
 * action buttons go through checkParams and then payOrder. The ismsg flag, set before each click,
 * decides whether payHandler closes the screen or starts the resend countdown.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsSearchRealName;
import com.pribevan.xygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.xygj.dao.ResquestParamsOrderPay;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.SelctBank;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for itself and takes the chosen bank back through onActivityResult.
 */
public class AddBankCardActivity extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout cazhong_ll ;
	private LinearLayout bank_card_ll;
	private LinearLayout youxiaoqi_ll;
	private LinearLayout anquanma_ll;
	private LinearLayout phone_ll;
	private LinearLayout yanzhengma_ll;
	
	//用户姓名
	private String realName;
	/**
	 * Decrypted ID number from the real-name reply; it stays null until realNameHandler verifies a
	 * reply, and payOrder sends it as it is.
	 */
	private String idNo;
	private TextView real_name_tv;
	private TextView idno_tv;
	private TextView  bankname_tv;
	private String  bankCode;
	private EditText bank_cardnum_et;
	private EditText  yue_et;
	private EditText  year_et;
	private EditText car_safecode_et;
	private EditText phone_et;
	private EditText yanzhengma_et;
	private RelativeLayout get_msg_bt;
	private TextView msg_tv;
	private LinearLayout band_card_bt;
	private RadioButton chuxuka_rb;
	private RadioButton xinyongka_rb;
	/**
	 * Set to false by get_msg_bt and to true by band_card_bt just before checkParams runs.
	 * checkParams reads it to decide whether a verification code is required, and payHandler reads
	 * it to choose between finishing and starting the countdown.
	 */
	private boolean ismsg = false;
	/**
	 * Null until a bank is returned from SelectedBankActivity; checkParams stops with a toast
	 * while it is null.
	 */
	private SelctBank bank;
	private String cardNo;
	private String cardType;
	private String phoneNum;
	private String userId;
	private String verifyCode;
	private String operationType;
	private String cardValidity;
	private String safetyCode;
	private String invoice;
	private String feeType;
	private String orderAmt;
	private LinearLayout action_bar_left;
	private String orderId;
	private TextView action_bar_title;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_bank_card);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加银行卡");
		cazhong_ll = (LinearLayout) findViewById(R.id.cazhong_ll);
		bank_card_ll = (LinearLayout) findViewById(R.id.bank_card_ll);
		youxiaoqi_ll = (LinearLayout) findViewById(R.id.youxiaoqi_ll);
		anquanma_ll = (LinearLayout) findViewById(R.id.anquanma_ll);
		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		yanzhengma_ll = (LinearLayout) findViewById(R.id.yanzhengma_ll);
		real_name_tv = (TextView) findViewById(R.id.real_name_tv);
		idno_tv = (TextView) findViewById(R.id.idno_tv);
		bankname_tv = (TextView) findViewById(R.id.bankname_tv);
		msg_tv = (TextView) findViewById(R.id.msg_tv);

		bank_cardnum_et = (EditText) findViewById(R.id.bank_cardnum_et);
		yue_et = (EditText) findViewById(R.id.yue_et);
		year_et = (EditText) findViewById(R.id.year_et);
		car_safecode_et = (EditText) findViewById(R.id.car_safecode_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		yanzhengma_et = (EditText) findViewById(R.id.yanzhengma_et);
		
		get_msg_bt = (RelativeLayout) findViewById(R.id.get_msg_bt);
		band_card_bt = (LinearLayout) findViewById(R.id.band_card_bt);
		chuxuka_rb = (RadioButton) findViewById(R.id.chuxuka_rb);
		xinyongka_rb = (RadioButton) findViewById(R.id.xinyongka_rb);
		
		bankname_tv.setOnClickListener(this);
		get_msg_bt.setOnClickListener(this);
		band_card_bt.setOnClickListener(this);
		action_bar_left.setOnClickListener(this);
		//储蓄卡单选监听
		chuxuka_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					bank_card_ll.setVisibility(View.VISIBLE);
					youxiaoqi_ll.setVisibility(View.GONE);
					anquanma_ll.setVisibility(View.GONE);
					phone_ll.setVisibility(View.VISIBLE);
					yanzhengma_ll.setVisibility(View.VISIBLE);
				}
			}
		});
		//信用卡单选监听
		xinyongka_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					bank_card_ll.setVisibility(View.VISIBLE);
					youxiaoqi_ll.setVisibility(View.VISIBLE);
					anquanma_ll.setVisibility(View.VISIBLE);
					phone_ll.setVisibility(View.VISIBLE);
					yanzhengma_ll.setVisibility(View.VISIBLE);
				}
			}
		});
		// Runs last because its response handler writes into real_name_tv and idno_tv, which must
		// already have been found.
		getrealInfo();
	}
	
	/**
	 * Reassigned by getrealInfo and by payOrder; both response handlers verify signatures with
	 * whichever instance the latest request initialized.
	 */
	private EncryptManager encryptManager;

	/**
	 * Handles the real-name lookup. On success it verifies the reply's signature, then decrypts
	 * and shows the name and ID number, which payOrder sends later.
	 */
	private HttpsHandler realNameHandler = new HttpsHandler() {
		@Override
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(AddBankCardActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams resp = gson
					.fromJson(msg.obj != null ? msg.obj.toString() : null,
							BaseResponseParams.class);
			// Shows the server's return code rather than a message text.
			Toast.makeText(AddBankCardActivity.this, resp.getRetCode(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(AddBankCardActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);

			hideLoadingDialog();
			
			Gson gson = new Gson();
			String responeResult = msg.obj != null ? msg.obj.toString(): null;
			
			RequestParamsSearchRealName resp = gson.fromJson(responeResult,RequestParamsSearchRealName.class);

			// 验签
			String resqsign[] = SignUtil.respsign_2004.split(",");
			boolean verifyResult = false;
			Map<String, String> jsonMap = new HashMap<String, String>();
			jsonMap.put("seq", resp.getSeq());
			jsonMap.put("funCode", resp.getFunCode());
			jsonMap.put("retCode", resp.getRetCode());
			jsonMap.put("sign", resp.getSign());
			jsonMap.put("idNo", resp.getIdNo());
			try {
				verifyResult = encryptManager.verifyMobRequestSign(resqsign, jsonMap);
				// A reply that fails verification, or throws during verification, is dropped with
				// no toast, and realName and idNo stay unset.
				if (!verifyResult) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Both values arrive DES-encrypted and are decrypted with the same manager that signed
			// the request.
			realName = encryptManager.getDecryptDES(resp
					.getRealName());
			idNo = encryptManager.getDecryptDES(resp.getIdNo());
			real_name_tv.setText(realName);
			idno_tv.setText(idNo);
		};
	};
	
	/**
	 * Initializes the key store, builds the request for the stored phone number, signs six header
	 * fields and sends it through realNameHandler. If initialization or signing fails, it returns
	 * early and sends nothing.
	 */
	public void getrealInfo(){
		// 获取一个实例
		encryptManager = app
				.getAdapter(EncryptManager.class);
		// 初始化秘钥库
		try {			
			// Must succeed before getMobKey and getMobResSign are used below; on failure only a
			// toast is shown.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable("异常", Log.DEBUG)) {
				Log.d("异常", "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		// request对象
		RequestParamsSelectBankHistory request = RequestParamesUtil
				.getRealInfo(app,encryptManager,app.getBaseBean().getPhoneNum());
		// 设置秘钥
		
		request.setMobKey(encryptManager.getMobKey());
		// 签名
		String resqsign[] = SignUtil.resqsign_2004.split(",");

		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("seq", request.getSeq());
		jsonMap.put("funCode", request.getFunCode());
		jsonMap.put("IMEI", request.getIMEI());
		jsonMap.put("MAC", request.getMAC());
		jsonMap.put("IP", request.getIP());
		jsonMap.put("mobKey", request.getMobKey());
		String sign = "";
		try {
			sign = encryptManager.getMobResSign(resqsign,
					jsonMap);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		// The sign is set after mobKey because mobKey is one of the signed fields.
		request.setSign(sign);

		Gson gson = new Gson();

		String request_url = gson.toJson(request);

		realNameHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	/**
	 * 校验参数
	 */
	public void checkParams(String verifyCode,String operationType) {
		this.verifyCode = verifyCode;
		this.operationType = operationType;
		invoice = "0";
		if (bank == null) {
			Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
			return;
		} else {
			bankCode = bank.getBankCode();
		}

		// The card type is "10" when chuxuka_rb is checked and "20" otherwise, including when
		// neither is checked; that case is rejected further down.
		if (chuxuka_rb.isChecked()) {
			cardType = "10";
		} else {
			cardType = "20";
		}
		cardNo = bank_cardnum_et.getText().toString();
		
		phoneNum = phone_et.getText().toString();
		// The month is placed before the year, so month "05" and year "27" give "0527".
		cardValidity = yue_et.getText().toString()+year_et.getText().toString();
		safetyCode = car_safecode_et.getText().toString();
		
		userId = app.getBaseBean().getUserId();
		
		if (StringUtil.isEmpty(cardNo)) {
			Toast.makeText(this, "请填写卡号", Toast.LENGTH_SHORT).show();
			return;
		} else if(cardNo.length() < 16 || cardNo.length() > 19){
			Toast.makeText(this, "请填写正确的卡号", Toast.LENGTH_SHORT).show();
			return;
		} else if (xinyongka_rb.isChecked()&&StringUtil.isEmpty(cardValidity)) {
			Toast.makeText(this, "请输入卡有效期", Toast.LENGTH_SHORT).show();
			return;
		} 
		if (xinyongka_rb.isChecked()) {
			String month = yue_et.getText().toString();
			String year = year_et.getText().toString();
			if(StringUtil.isEmpty(month) || StringUtil.isEmpty(year) ){
				Toast.makeText(this, "请输入卡有效期", Toast.LENGTH_SHORT).show();
				return;
			}
			// The month must be between 1 and 12, so "0" and "13" are rejected and "12" passes.
			if(Integer.parseInt(month)>12 || Integer.parseInt(month)<1){
				Toast.makeText(this, "请输入有效月份", Toast.LENGTH_SHORT).show();
				return;
			}
		} 
		if (xinyongka_rb.isChecked()&&StringUtil.isEmpty(safetyCode)) {
			Toast.makeText(this, "请输入卡安全码", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtil.isMobileNumber(phoneNum)) {
			Toast.makeText(this, "请填写有效手机号", Toast.LENGTH_SHORT).show();
			return;
		} 
		// A bind click needs a non-empty code. A code request clears verifyCode, so an empty value
		// is signed and sent.
		if (ismsg) {
			if (StringUtil.isEmpty(verifyCode)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			this.verifyCode = "";
		}
		if (!xinyongka_rb.isChecked() && !chuxuka_rb.isChecked()) {
			Toast.makeText(this, "请选择卡类型", Toast.LENGTH_SHORT).show();
			return;
		}
		payOrder();
	}
	/**
	 * 提交绑卡请求（获取验证码或确认绑卡）
	 */
	public void payOrder() {
		// 获取一个实例

		encryptManager = app.getAdapter(EncryptManager.class);

		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}

		// request对象
		ResquestParamsOrderPay request = RequestParamesUtil
				.getOrderPayParams(app,encryptManager,invoice,orderAmt,
						realName,idNo,bankCode,cardType,cardNo,phoneNum,
						verifyCode,cardValidity,safetyCode,userId,operationType,orderId);

		// 设置秘钥

		request.setMobKey(encryptManager.getMobKey());
		// 签名
		String resqsign[] = SignUtil.resqsign_2001.split(",");

		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("seq", request.getSeq());
		jsonMap.put("funCode", request.getFunCode());
		jsonMap.put("IMEI", request.getIMEI());
		jsonMap.put("MAC", request.getMAC());
		jsonMap.put("IP", request.getIP());
		jsonMap.put("mobKey", request.getMobKey());
		// The values come from the request's getters rather than from the fields, so the signature
		// covers exactly what RequestParamesUtil put into the request.
		jsonMap.put("invoice", request.getInvoice());
		jsonMap.put("orderAmt", request.getOrderAmt());
		jsonMap.put("idNo", request.getIdNo());
		jsonMap.put("bankCode", request.getBankCode());
		jsonMap.put("cardType", request.getCardType());
		jsonMap.put("cardNo", request.getCardNo());
		// The phone number is signed under the key phoneForCode.
		jsonMap.put("phoneForCode", request.getPhoneForCode());
		jsonMap.put("verifyCode", request.getVerifyCode());
		jsonMap.put("cardValidity", request.getCardValidity());
		jsonMap.put("safetyCode", request.getSafetyCode());
		jsonMap.put("userId", request.getUserId());
		jsonMap.put("orderId", request.getOrderId());

		String sign = "";
		try {
			sign = encryptManager.getMobResSign(resqsign,
					jsonMap);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		request.setSign(sign);

		Gson gson = new Gson();

		String request_url = gson.toJson(request);

		payHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * Handles both stages of binding; the same success reply either ends the activity or starts
	 * the resend countdown, depending on ismsg.
	 */
	private HttpsHandler payHandler = new HttpsHandler() {
		
		@Override
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(AddBankCardActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			
			BaseResponseParams resp = gson
					.fromJson(msg.obj != null ? msg.obj.toString() : null,
							BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(AddBankCardActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}
		

		@Override
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);

			// Only this handler shows the loading dialog on start; every other callback hides it.
			showLoadingDialog();
		}

		@Override
		public void onHttpSuccess(android.os.Message msg) {

			super.onHttpSuccess(msg);

			hideLoadingDialog();

			Gson gson = new Gson();

			String responeResult = msg.obj != null ? msg.obj.toString()
					: null;
			

			// 源数据
			BaseResponseParams resp = gson.fromJson(responeResult,
					BaseResponseParams.class);

			// 验签
			String resqsign[] = SignUtil.respsign_0001.split(",");
			boolean verifyResult = false;
			Map<String, String> jsonMap = new HashMap<String, String>();
			jsonMap.put("seq", resp.getSeq());
			jsonMap.put("funCode", resp.getFunCode());
			jsonMap.put("retCode", resp.getRetCode());
			jsonMap.put("sign", resp.getSign());
			try {
				verifyResult = encryptManager.verifyMobRequestSign(resqsign, jsonMap);
				if (!verifyResult) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// ismsg true means this was the bind submission, so the screen closes. Otherwise a
			// code was requested, and the resend button is locked by the countdown.
			if(ismsg){
				finish();
			}else{
				reGetMsgCode();
				
			}
			
		}

	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bankname_tv://选择银行
			intent.setClass(this, SelectedBankActivity.class);
			// Request code 3 must match the case in onActivityResult, or the chosen bank is never
			// stored.
			startActivityForResult(intent, 3);
			break;
		case R.id.get_msg_bt://获取验证码
			// Cleared before validation so that checkParams skips the code check and sends an
			// empty code.
			ismsg = false;
			checkParams("","1");
			break;
		case R.id.band_card_bt://添加银行卡
			String msgcode = yanzhengma_et.getText().toString();
			// Set before validation so that checkParams requires the typed code, and a verified
			// success closes the activity.
			ismsg = true;
			checkParams(msgcode,"1");
			break;
		case R.id.action_bar_left://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs a new 60-second timer that ticks every second, disabling get_msg_bt and showing the
	 * seconds left. A tick at 59,999 ms shows 59 because of integer division. onFinish re-enables
	 * the button and changes its label.
	 */
	private void reGetMsgCode(){
		new CountDownTimer(60*1000,1*1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				get_msg_bt.setEnabled(false);
				msg_tv.setText("倒计时"+millisUntilFinished/1000+"秒");
				
			}
			@Override
			public void onFinish() {
				get_msg_bt.setEnabled(true);
				msg_tv.setText("重新获取");
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3, from the bank picker, is handled; a cancelled result leaves bank
		// unchanged.
		switch (requestCode) {
		case 3:
			if(resultCode == RESULT_OK){
				bank = (SelctBank) data.getSerializableExtra("bank");
				bankname_tv.setText(bank.getBankName());
				// Bank type "0" shows only chuxuka_rb and type "1" shows only xinyongka_rb; any
				// other value shows both with chuxuka_rb preselected.
				if("0".equals(bank.getBanktype())){
					cazhong_ll.setVisibility(View.VISIBLE);
					bank_card_ll.setVisibility(View.VISIBLE);
					youxiaoqi_ll.setVisibility(View.GONE);
					anquanma_ll.setVisibility(View.GONE);
					phone_ll.setVisibility(View.VISIBLE);
					yanzhengma_ll.setVisibility(View.VISIBLE);
					// setChecked fires that button's change listener, which sets the same row
					// visibility again.
					chuxuka_rb.setChecked(true);
					chuxuka_rb.setVisibility(View.VISIBLE);
					xinyongka_rb.setVisibility(View.GONE);
				}else if("1".equals(bank.getBanktype())){
					cazhong_ll.setVisibility(View.VISIBLE);
					bank_card_ll.setVisibility(View.VISIBLE);
					youxiaoqi_ll.setVisibility(View.VISIBLE);
					anquanma_ll.setVisibility(View.VISIBLE);
					phone_ll.setVisibility(View.VISIBLE);
					yanzhengma_ll.setVisibility(View.VISIBLE);
					xinyongka_rb.setChecked(true);
					xinyongka_rb.setVisibility(View.VISIBLE);
					chuxuka_rb.setVisibility(View.GONE);
				}else{
					cazhong_ll.setVisibility(View.VISIBLE);
					bank_card_ll.setVisibility(View.VISIBLE);
					youxiaoqi_ll.setVisibility(View.GONE);
					anquanma_ll.setVisibility(View.GONE);
					phone_ll.setVisibility(View.VISIBLE);
					yanzhengma_ll.setVisibility(View.VISIBLE);
					chuxuka_rb.setChecked(true);
					chuxuka_rb.setVisibility(View.VISIBLE);
					xinyongka_rb.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

}
