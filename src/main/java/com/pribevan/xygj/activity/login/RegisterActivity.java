package com.pribevan.xygj.activity.login;

import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsgetMsgCode;
import com.pribevan.xygj.dao.ResquestParamsRegister;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、短信验证码（0007，flagCode 0001）、密码、昵称，提交 0001，成功后回到登录。
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String URL = "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
	private String TAG = "RegisterActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title, getmsgcode_tv;
	private EditText phone_et, msgcode_et, pwd_et, nickname_et;
	private Button register_bt;
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("注册");
		phone_et = (EditText) findViewById(R.id.phone_et);
		msgcode_et = (EditText) findViewById(R.id.msgcode_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		nickname_et = (EditText) findViewById(R.id.nickname_et);
		getmsgcode_tv = (TextView) findViewById(R.id.getmsgcode_tv);
		register_bt = (Button) findViewById(R.id.register_bt);
		action_bar_left.setOnClickListener(this);
		getmsgcode_tv.setOnClickListener(this);
		register_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.getmsgcode_tv:
			if (!ViewUtil.isFastClick()) {
				getMsgCodeNet();
			}
			break;
		case R.id.register_bt:
			if (!ViewUtil.isFastClick()) {
				checkParams();
			}
			break;
		default:
			break;
		}
	}

	/** 初始化加密，失败时提示并返回 false */
	private boolean initEncrypt() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 获取验证码 */
	public void getMsgCodeNet() {
		String phonenum = phone_et.getText().toString().trim();
		if (!StringUtil.isMobleNumber(phonenum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!initEncrypt()) {
			return;
		}
		RequestParamsgetMsgCode req = RequestParamesUtil.getMsgCodeParams(app, encryptManager, phonenum,
				RequestParamesUtil.FUNC_REGISTER);
		req.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_0007.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", req.getSeq());
		map.put("funCode", req.getFunCode());
		map.put("IMEI", req.getIMEI());
		map.put("MAC", req.getMAC());
		map.put("IP", req.getIP());
		map.put("mobKey", req.getMobKey());
		map.put("phoneNum", req.getPhoneNum());
		try {
			req.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		msgcodeHandler.getHttpsResponse(this, URL, new Gson().toJson(req), false);
	}

	/** 检查输入后注册 */
	public void checkParams() {
		String phonenum = phone_et.getText().toString().trim();
		String password = pwd_et.getText().toString().trim();
		if (!StringUtil.isMobleNumber(phonenum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(msgcode_et.getText().toString().trim())) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPaypassword(password)) {
			Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(nickname_et.getText().toString().trim())) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else {
			toRegister(phonenum, password);
		}
	}

	/** 注册 0001 */
	public void toRegister(String phonenum, String password) {
		if (!initEncrypt()) {
			return;
		}
		ResquestParamsRegister req = RequestParamesUtil.getRegisterParams(app, encryptManager, phonenum,
				msgcode_et.getText().toString().trim(), password, nickname_et.getText().toString().trim());
		req.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_0001.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", req.getSeq());
		map.put("funCode", req.getFunCode());
		map.put("IMEI", req.getIMEI());
		map.put("MAC", req.getMAC());
		map.put("IP", req.getIP());
		map.put("mobKey", req.getMobKey());
		map.put("phoneNum", req.getPhoneNum());
		map.put("smsCode", req.getSmsCode());
		map.put("password", req.getPassword());
		try {
			req.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		registerHandler.getHttpsResponse(this, URL, new Gson().toJson(req), false);
	}

	/** 验证应答签名（seq, funCode, retCode） */
	private boolean verify(Message msg, String signList) {
		BaseResponseParams res = new Gson().fromJson(msg.obj.toString(), BaseResponseParams.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", res.getSeq());
		map.put("funCode", res.getFunCode());
		map.put("retCode", res.getRetCode());
		map.put("sign", res.getSign());
		boolean valid = false;
		try {
			valid = encryptManager.verifyMobRequestSign(signList.split(","), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!valid) {
			Toast.makeText(this, "响应验签失败", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	/** 重新获取验证码倒计时 */
	private void reGetMsgCode() {
		new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getmsgcode_tv.setEnabled(false);
				getmsgcode_tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				getmsgcode_tv.setEnabled(true);
				getmsgcode_tv.setText("重新获取");
			}
		}.start();
	}

	private HttpsHandler msgcodeHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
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
			if (verify(msg, SignUtil.respsign_0007)) {
				Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				reGetMsgCode();
			}
		}
	};

	private HttpsHandler registerHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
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
			if (verify(msg, SignUtil.respsign_0001)) {
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
