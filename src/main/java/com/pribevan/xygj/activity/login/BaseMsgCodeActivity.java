/*
 * Common part of the register and forgot-password screens. A subclass calls initViews after
 * setting its layout, giving the title, code type and submit button id. The get-code text sends
 * 0007 for the phone number, and the verified reply starts a 60-second countdown. The submit
 * button runs the shared checks in order, then the subclass's checkOther, then initEncrypt, and
 * only then calls the subclass's submit.
 */
package com.pribevan.xygj.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseRequestActivity;
import com.pribevan.xygj.dao.RequestParamsgetMsgCode;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、忘记密码的共同部分：手机号、短信验证码（0007）及其倒计时、密码的检查。
 * 子类给出布局、标题、验证码类型（flagCode）、提交按钮，做各自的其余检查并提交。
 */
public abstract class BaseMsgCodeActivity extends BaseRequestActivity implements View.OnClickListener {
	private TextView getmsgcode_tv;
	protected EditText phone_et, msgcode_et, pwd_et;
	private String flagCode;
	/**
	 * The subclass's button id is not a constant here, so onClick compares it in the default
	 * branch.
	 */
	private int submitId;

	/** 找到共同的控件：title 标题，flagCode 验证码类型，submitId 提交按钮 */
	protected void initViews(String title, String flagCode, int submitId) {
		// initViews must run before any click, because flagCode and submitId are read from these
		// fields.
		this.flagCode = flagCode;
		this.submitId = submitId;
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		TextView action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(title);
		phone_et = (EditText) findViewById(R.id.phone_et);
		msgcode_et = (EditText) findViewById(R.id.msgcode_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		getmsgcode_tv = (TextView) findViewById(R.id.getmsgcode_tv);
		Button submit_bt = (Button) findViewById(submitId);
		action_bar_left.setOnClickListener(this);
		getmsgcode_tv.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
	}

	/** 其余的检查：不通过时返回提示语，通过时返回 null */
	protected abstract String checkOther(String password);

	/** 检查通过、加密已初始化后提交 */
	protected abstract void submit(String phonenum, String password);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.getmsgcode_tv:
			// isFastClick drops repeated taps, so one tap sends one request.
			if (!ViewUtil.isFastClick()) {
				getMsgCodeNet();
			}
			break;
		default:
			if (v.getId() == submitId && !ViewUtil.isFastClick()) {
				checkParams();
			}
			break;
		}
	}

	/** 获取验证码 */
	public void getMsgCodeNet() {
		String phonenum = phone_et.getText().toString().trim();
		// The number is checked before encryption is set up, so an invalid number sends nothing.
		if (!StringUtil.isMobileNumber(phonenum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!initEncrypt()) {
			return;
		}
		// flagCode tells the server which kind of code to send: register or forgot password.
		RequestParamsgetMsgCode req = RequestParamesUtil.getMsgCodeParams(app, encryptManager, phonenum, flagCode);
		Map<String, String> map = new HashMap<String, String>();
		// Only the phone number goes into the signing map.
		map.put("phoneNum", req.getPhoneNum());
		send(req, SignUtil.resqsign_0007, map, msgcodeHandler);
	}

	/** 检查输入后提交 */
	public void checkParams() {
		String phonenum = phone_et.getText().toString().trim();
		String password = pwd_et.getText().toString().trim();
		String other;
		// The checks run in order and stop at the first failure with its own toast. The code is
		// only checked to be non-empty here; the subclass reads it in submit.
		if (!StringUtil.isMobileNumber(phonenum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(msgcode_et.getText().toString().trim())) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPaypassword(password)) {
			Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
		} else if ((other = checkOther(password)) != null) {
			Toast.makeText(this, other, Toast.LENGTH_SHORT).show();
		} else if (initEncrypt()) {
			submit(phonenum, password);
		}
	}

	/** 提交的签名字段（phoneNum, smsCode, password） */
	protected Map<String, String> submitMap(String phoneNum, String smsCode, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", phoneNum);
		map.put("smsCode", smsCode);
		map.put("password", password);
		return map;
	}

	/** 重新获取验证码倒计时 */
	private void reGetMsgCode() {
		// The timer runs 60 s with one-second ticks; the text is disabled from the first tick
		// until onFinish.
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

	private HttpsHandler msgcodeHandler = new SignedHandler(SignUtil.respsign_0007) {
		@Override
		protected void onVerified(String json) {
			Toast.makeText(BaseMsgCodeActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
			// The countdown starts only after a verified reply, so a failed send leaves the text
			// clickable.
			reGetMsgCode();
		}
	};
}
