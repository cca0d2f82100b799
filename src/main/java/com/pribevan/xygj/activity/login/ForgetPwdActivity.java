/*
 * Password reset screen on BaseMsgCodeActivity: it supplies the layout, the reset function code
 * and button, a check that the repeated password matches, and the 0003 request. The request is
 * built from the phone number, the trimmed SMS code and the password. It is sent with the 0003
 * request sign and a map of those three values, and the reply goes to a handler made with the 0003
 * response sign.
 */
package com.pribevan.xygj.activity.login;

import android.widget.EditText;
import android.widget.Toast;

import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsForgetPwd;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

/**
 * 忘记密码：手机号、短信验证码（0007，flagCode 0003）、新密码，提交 0003，成功后回到登录。
 */
public class ForgetPwdActivity extends BaseMsgCodeActivity {
	private EditText pwd_again_et;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_pwd);
	}

	@Override
	protected void initWidgetActions() {
		initViews("忘记密码", RequestParamesUtil.FUNC_FORGETPWD, R.id.reset_pwd_bt);
		pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
	}

	@Override
	protected String checkOther(String password) {
		// The password passed in is compared with the trimmed repeat field. Equal values give
		// null; otherwise the result is the "passwords differ" message.
		return password.equals(pwd_again_et.getText().toString().trim()) ? null : "两次输入的密码不一致";
	}

	/** 重置密码 0003 */
	@Override
	protected void submit(String phonenum, String password) {
		RequestParamsForgetPwd req = RequestParamesUtil.getForgetPwd(app, encryptManager, phonenum,
				msgcode_et.getText().toString().trim(), password);
		send(req, SignUtil.resqsign_0003, submitMap(req.getPhoneNum(), req.getSmsCode(), req.getPassword()),
				resetPwdHandler);
	}

	/**
	 * This SignedHandler is built with the 0003 response sign. Its onVerified only shows a toast
	 * and finishes, so the screen below comes back.
	 */
	private HttpsHandler resetPwdHandler = new SignedHandler(SignUtil.respsign_0003) {
		@Override
		protected void onVerified(String json) {
			Toast.makeText(ForgetPwdActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	};
}
