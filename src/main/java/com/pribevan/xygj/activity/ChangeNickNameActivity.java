/*
 * Lets a user change their nickname. initView reuses the phone-change layout and reads the phone
 * number from the launching intent, and initWidgetActions hides the unused rows and wires the back
 * and save buttons. Pressing save runs checkParams, which rejects a blank trimmed nickname;
 * toChangeNickName then prepares the EncryptManager, builds and signs the request, and sends it as
 * JSON through changeNickHandler. The handler shows a loading dialog while the call runs. On
 * success it checks the response signature before showing a confirmation that leads to
 * BaseInfoActivity. The response check uses the encryptManager field that toChangeNickName sets,
 * so that method must run before a response arrives.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResqusetParamsChangeNickName;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称界面
 */
public class ChangeNickNameActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView action_bar_title;

	private LinearLayout action_bar_left;

	private String TAG = "ChangeNickNameActivity";

	private Button save_btn;

	private EditText input_new_nickname;

	private LinearLayout input_mobile_line;

	private ImageView line_iv;

	private RelativeLayout get_verification_rela;

	private TextView nickname_tv;

	private TextView tips_tv;

	/**
	 * Callbacks for the nickname request; the error, failure, timeout and success callbacks each
	 * hide the loading dialog that onHttpStart opens.
	 */
	private HttpsHandler changeNickHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
		}// 错误

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String result = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(result,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			// Routes a timeout through this handler's own onHttpError, so it gets the same base
			// error handling before the dialog is hidden.
			onHttpError(msg);
			hideLoadingDialog();
		}// session超时

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(msg.obj.toString(),
					BaseResponseParams.class);

			// 应答0006
			String[] signSource = SignUtil.respsign_0006.split(",");
			// Holds the three returned fields and the returned sign together, keyed by name, for
			// verifyMobRequestSign to check.
			Map<String, String> signParams = new HashMap<String, String>();

			signParams.put("seq", response.getSeq());
			signParams.put("funCode", response.getFunCode());
			signParams.put("retCode", response.getRetCode());
			signParams.put("sign", response.getSign());

			boolean verified = false;

			try {

				// An exception here ends the callback with no message to the user, while a false
				// result shows the toast below.
				verified = encryptManager.verifyMobRequestSign(signSource,
						signParams);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			if (!verified) {
				// 验签失败则提示验签失败

				Toast.makeText(ChangeNickNameActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();

			} else {
				// Only a verified response reaches this dialog; its button opens BaseInfoActivity
				// and finishes this screen, so back does not return to the edit form.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangeNickNameActivity.this);

				builder.setMessage("修改成功");

				builder.setPositiveButton("返回",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent inte = new Intent(
										ChangeNickNameActivity.this,
										BaseInfoActivity.class);
								startActivity(inte);
								finish();

							}
						});
				builder.create().show();
				// Cleared after use; toChangeNickName fetches a fresh manager from app on every
				// save, so the next request does not depend on this value.
				encryptManager = null;
			}

		}
	};

	private EncryptManager encryptManager;

	/**
	 * Last nickname sent, set in toChangeNickName and also used as the signed nickName value.
	 */
	String nickName;

	/**
	 * Phone number from the launching intent's "phoneNum" extra; it is null if the extra was
	 * absent and goes into the request as it is.
	 */
	String phoneNum;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		case R.id.save_btn:

			checkParams();

		// Also reached from save_btn, because that case has no break; it only leaves the switch.
		default:
			break;
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// Shares the phone-change layout. initWidgetActions hides the rows a nickname does not
		// use.
		setContentView(R.layout.activity_modify_phone);
		phoneNum = getIntent().getStringExtra("phoneNum");
		Log.i(TAG, "手机号----》" + phoneNum);
	}

	@Override
	protected void initWidgetActions() {
		// These lookups need the layout set in initView, so this method must run after it.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("修改昵称");

		input_mobile_line = (LinearLayout) findViewById(R.id.input_mobile_line);
		input_mobile_line.setVisibility(View.GONE);

		line_iv = (ImageView) findViewById(R.id.line_iv);
		line_iv.setVisibility(View.GONE);

		get_verification_rela = (RelativeLayout) findViewById(R.id.get_verification_rela);
		get_verification_rela.setVisibility(View.GONE);

		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		nickname_tv.setText("昵称");

		input_new_nickname = (EditText) findViewById(R.id.input_new_nickname);
		// Plain text input, replacing whatever input type the shared layout gives this field.
		input_new_nickname.setInputType(InputType.TYPE_CLASS_TEXT);
		input_new_nickname.setHint("输入昵称");

		tips_tv = (TextView) findViewById(R.id.tips_tv);
		tips_tv.setVisibility(View.GONE);

		save_btn = (Button) findViewById(R.id.save_btn);

		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		save_btn.setOnClickListener(this);

	}

	public void checkParams() {
		// Trimmed, so a nickname of only spaces counts as empty and no request is sent.
		String nickName = input_new_nickname.getText().toString().trim();
		if (StringUtil.isEmpty(nickName)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else {
			toChangeNickName();
		}
	}

	public void toChangeNickName() {
		// A fresh manager each time, since the success callback clears this field.
		encryptManager = app.getAdapter(EncryptManager.class);
		nickName = input_new_nickname.getText().toString().trim();
		Log.i(TAG, "昵称-----》" + nickName);
		try {
			// Must succeed before the request is built; on failure a toast is shown and nothing is
			// sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}

			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		ResqusetParamsChangeNickName request = RequestParamesUtil
				.getChangeNickName(app, encryptManager, phoneNum, nickName);

		// Set before the sign map is built, because mobKey is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());

		// resqsign_0006 is split on commas to give the sign source for the eight values put below.
		String[] signResources = SignUtil.resqsign_0006.split(",");
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("seq", request.getSeq());
		signParams.put("funCode", request.getFunCode());
		signParams.put("IMEI", request.getIMEI());
		signParams.put("MAC", request.getMAC());
		signParams.put("IP", request.getIP());
		signParams.put("mobKey", request.getMobKey());
		signParams.put("phoneNum", request.getPhoneNum());
		// Taken from the nickName field, the same trimmed text passed to getChangeNickName.
		signParams.put("nickName", nickName);

		// If signing throws, the error is only logged and the request is not sent.
		try {
			// 执行签名
			request.setSign(encryptManager.getMobResSign(signResources,
					signParams));

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		// Serialized after setSign, so the sign is part of the JSON.
		Gson gson = new Gson();
		// 生成JSON格式的请求数据
		String request_url = gson.toJson(request);
		// Hands the base URL and the JSON to changeNickHandler, whose callbacks above handle the
		// outcome.
		changeNickHandler.getHttpsResponse(ChangeNickNameActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}
}
