/*
 * Registration screen on BaseMsgCodeActivity. It adds a nickname field that must not be blank,
 * builds the 0001 request from the phone number, the trimmed SMS code, the password and the
 * nickname, and sends it with the 0001 request sign. When the 0001 response handler gets its
 * reply, it stores the typed phone number in BaseBean, opens AuthUserActivity and closes this
 * screen.
 */
package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResquestParamsRegister;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

/**
 * 注册：手机号、短信验证码（0007，flagCode 0001）、密码、昵称，提交 0001。
 * 成功后进入用户认证（AuthUserActivity，以注册手机号认证，可跳过）。
 */
public class RegisterActivity extends BaseMsgCodeActivity {
	private EditText nickname_et;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initWidgetActions() {
		initViews("注册", RequestParamesUtil.FUNC_REGISTER, R.id.register_bt);
		nickname_et = (EditText) findViewById(R.id.nickname_et);
	}

	@Override
	protected String checkOther(String password) {
		// A blank or whitespace-only nickname yields the prompt; the password argument is not used
		// here.
		return StringUtil.isEmpty(nickname_et.getText().toString().trim()) ? "请输入昵称" : null;
	}

	/** 注册 0001 */
	@Override
	protected void submit(String phonenum, String password) {
		ResquestParamsRegister req = RequestParamesUtil.getRegisterParams(app, encryptManager, phonenum,
				msgcode_et.getText().toString().trim(), password, nickname_et.getText().toString().trim());
		// Only the phone number, SMS code and password go into the map passed to send; the
		// nickname is not in it.
		send(req, SignUtil.resqsign_0001, submitMap(req.getPhoneNum(), req.getSmsCode(), req.getPassword()),
				registerHandler);
	}

	private HttpsHandler registerHandler = new SignedHandler(SignUtil.respsign_0001) {
		@Override
		protected void onVerified(String json) {
			Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
			// The phone number is stored before AuthUserActivity starts. The value is whatever the
			// phone field reads when the reply arrives.
			app.getBaseBean().setPhoneNum(phone_et.getText().toString().trim());
			startActivity(new Intent(RegisterActivity.this, AuthUserActivity.class));
			finish();
		}
	};
}
