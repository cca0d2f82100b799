/*
 * Changes the logged-in user's password. initWidgetActions masks the old, new and confirm fields
 * and wires the back and submit buttons. On submit, toChangePwd reads the phone number from app's
 * base bean, validates the inputs in a fixed order, prepares the EncryptManager, signs the request
 * and sends it as JSON through changePwdHandler. A verified success marks the session logged out
 * and shows a dialog that leads to LoginActivity and clears the stored user fields. The response
 * check uses the encryptManager field that toChangePwd sets.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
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
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsChangePwd;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String TAG = "ChangePwdActivity";

	private TextView action_bar_title;

	private LinearLayout action_bar_left;

	private Button change_pwd_btn;

	private EditText new_pwd;

	private EditText pwd_confirm;

	private EditText old_pwd;

	/**
	 * Trimmed inputs, kept in fields and passed to the request builder.
	 */
	private String oldPassword;

	private String newPassword;

	/**
	 * Error, failure and timeout only hide the loading dialog after the base handling; only
	 * success reads the body.
	 */
	private HttpsHandler changePwdHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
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

			String result = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(result,
					BaseResponseParams.class);

			// 应答0004:修改密码
			String[] signSource = SignUtil.respsign_0004.split(",");
			// Sign map for the response: the three returned fields plus the returned sign.
			Map<String, String> signParams = new HashMap<String, String>();
			signParams.put("seq", response.getSeq());
			signParams.put("funCode", response.getFunCode());
			signParams.put("retCode", response.getRetCode());
			signParams.put("sign", response.getSign());

			try {
				// A false result or an exception both return silently, leaving the user on this
				// screen with no message.
				boolean flag = encryptManager.verifyMobRequestSign(signSource,
						signParams);
				if (!flag) {
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			// Marked logged out as soon as the response is verified, before the user taps the
			// dialog.
			app.getBaseBean().setLogin(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ChangePwdActivity.this);

			builder.setMessage("修改成功，请重新登录");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opening login and finishing means back cannot return here; the
							// stored state, user id and phone number are then set to empty
							// strings.
							Intent inte=new Intent(ChangePwdActivity.this,LoginActivity.class);
							startActivity(inte);
							finish();
							app.getBaseBean().setXqState("");
							app.getBaseBean().setUserId("");
							app.getBaseBean().setPhoneNum("");
						}
					});
			builder.create().show();
			// Cleared after use; toChangePwd fetches a new manager on each submit.
			encryptManager = null;
		}

	};

	/**
	 * Read from app's base bean at submit time, not from the intent.
	 */
	private String phoneNum;

	private EncryptManager encryptManager;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		case R.id.change_pwd_btn:
			toChangePwd();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_pwd);
	}

	@Override
	protected void initWidgetActions() {
		// Needs the layout from initView already set, or these lookups find nothing.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("修改密码");

		change_pwd_btn = (Button) findViewById(R.id.change_pwd_btn);
		pwd_confirm = (EditText) findViewById(R.id.pwd_confirm);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		old_pwd = (EditText) findViewById(R.id.old_pwd);

		// All three fields show masked characters whatever input type the layout gives them.
		pwd_confirm.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		new_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		old_pwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		change_pwd_btn.setOnClickListener(this);

	}

	public void toChangePwd() {
		// Fetched before validation, so even a rejected submit replaces the manager.
		encryptManager = app.getAdapter(EncryptManager.class);
		oldPassword = old_pwd.getText().toString().trim();
		newPassword = new_pwd.getText().toString().trim();
		String confirm = pwd_confirm.getText().toString().trim();
		phoneNum = app.getBaseBean().getPhoneNum();
		// Checks stop at the first failure and show one toast each, in this order: old empty, new
		// empty, new length, confirm empty, same as old, the letters-and-digits check, confirm
		// mismatch.
		if (StringUtil.isEmpty(oldPassword)) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(newPassword)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();

		} else if (newPassword.length() < 8 || newPassword.length() > 32) {
			// Length is measured after trimming: "abc1234" (7) is rejected here, while "abc12345"
			// (8) goes on to the later checks.
			Toast.makeText(this, "请输入8-32位密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(confirm)) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();

		} else if (oldPassword.equals(newPassword)) {
			Toast.makeText(this, "原密码与新密码不能一致", Toast.LENGTH_SHORT).show();

		} else if (!StringUtil.isPaypassword(newPassword)) {
			Toast.makeText(this, "密码必须由字母和数字组成", Toast.LENGTH_SHORT).show();

		} else if (!confirm.equals(newPassword)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();

		} else {

			try {
				// Encryption must be ready before the request is built; on failure a toast is
				// shown and nothing is sent.
				encryptManager.initEncrypt();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(this, getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();

				return;
			}

			RequestParamsChangePwd request = RequestParamesUtil.getChangePwd(
					app, encryptManager, oldPassword, newPassword, phoneNum);

			// Set before the sign map, because mobKey is among the signed values.
			request.setMobKey(encryptManager.getMobKey());

			// resqsign_0004 is split on commas to give the sign source for the nine values put
			// below.
			String[] signResources = SignUtil.resqsign_0004.split(",");
			Map<String, String> signParams = new HashMap<String, String>();
			signParams.put("seq", request.getSeq());
			signParams.put("funCode", request.getFunCode());
			signParams.put("IMEI", request.getIMEI());
			signParams.put("MAC", request.getMAC());
			signParams.put("IP", request.getIP());
			signParams.put("mobKey", request.getMobKey());
			signParams.put("oldPassword", request.getOldPassword());
			signParams.put("newPassword", request.getNewPassword());
			signParams.put("phoneNum", request.getPhoneNum());
			// A signing error is only logged; the request is not sent and no toast appears.
			try {
				// 执行签名
				request.setSign(encryptManager.getMobResSign(signResources,
						signParams));

			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
				return;
			}

			// Serialized after setSign, so the JSON carries the sign.
			Gson gson = new Gson();
			// 生成JSON格式的请求数据
			String request_url = gson.toJson(request);
			// The outcome arrives through changePwdHandler's callbacks above.
			changePwdHandler.getHttpsResponse(ChangePwdActivity.this,
					"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
					request_url, false);

		}

	}

}
