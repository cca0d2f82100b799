/*
 * Shows the user's basic profile and opens the screens that change phone number, nickname and
 * password. phoneNum must be set in initData before initWidgetActions shows it and sends request
 * 0005. The request signs the phone number; the reply handler checks the listed reply fields
 * before filling in nickname, decrypted phone and avatar.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsBaseInfo;
import com.pribevan.xygj.dao.ResponseParamsBaseInfo;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本信息（0005）：头像、手机号、昵称；可进入修改手机、修改昵称、修改密码。
 */
public class BaseInfoActivity extends BaseRequestActivity implements View.OnClickListener {
	private LinearLayout action_bar_left, base_phone_line, base_nickname_line, base_pwd_line;
	private TextView action_bar_title, base_phone_tv, base_nickname_tv;
	private ImageView head_iv;
	private String phoneNum;

	@Override
	protected void initData() {
		// Taken from the shared BaseBean; if null, the phone row stays empty until a reply
		// supplies one.
		phoneNum = app.getBaseBean().getPhoneNum();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_base_info);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("基本信息");
		head_iv = (ImageView) findViewById(R.id.head_iv);
		base_phone_line = (LinearLayout) findViewById(R.id.base_phone_line);
		base_nickname_line = (LinearLayout) findViewById(R.id.base_nickname_line);
		base_pwd_line = (LinearLayout) findViewById(R.id.base_pwd_line);
		base_phone_tv = (TextView) findViewById(R.id.base_phone_tv);
		base_nickname_tv = (TextView) findViewById(R.id.base_nickname_tv);
		action_bar_left.setOnClickListener(this);
		base_phone_line.setOnClickListener(this);
		base_nickname_line.setOnClickListener(this);
		base_pwd_line.setOnClickListener(this);
		base_phone_tv.setText(phoneNum);
		// Sent only after every view is bound, because onVerified writes into base_phone_tv,
		// base_nickname_tv and head_iv.
		getBaseInfoNet();
	}

	@Override
	public void onClick(View v) {
		// One intent is filled per case; the back arrow and unknown ids return early, so
		// startActivity runs only for the three rows.
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			return;
		case R.id.base_phone_line:
			inte.setClass(this, ModifyPhoneActivity.class);
			break;
		case R.id.base_nickname_line:
			inte.setClass(this, ChangeNickNameActivity.class);
			// Only the nickname screen receives the phone number, as the "phoneNum" extra.
			inte.putExtra("phoneNum", phoneNum);
			break;
		case R.id.base_pwd_line:
			inte.setClass(this, ChangePwdActivity.class);
			break;
		default:
			return;
		}
		startActivity(inte);
	}

	/** 获取基本信息 0005 */
	public void getBaseInfoNet() {
		// initEncrypt shows its own toast on failure, so returning quietly is enough here.
		if (!initEncrypt()) {
			return;
		}
		RequestParamsBaseInfo req = RequestParamesUtil.getBaseInfo(app, encryptManager, phoneNum);
		Map<String, String> map = new HashMap<String, String>();
		// The phone number is the only business field in the map; send adds the common fields and
		// signs in the order named by resqsign_0005.
		map.put("phoneNum", req.getPhoneNum());
		send(req, SignUtil.resqsign_0005, map, baseInfoHandler);
	}

	/**
	 * A field initialiser, so the handler exists before initWidgetActions triggers the request.
	 */
	private HttpsHandler baseInfoHandler = new SignedHandler(SignUtil.respsign_0005) {
		@Override
		protected void putReplyFields(String json, Map<String, String> map) {
			ResponseParamsBaseInfo res = new Gson().fromJson(json, ResponseParamsBaseInfo.class);
			// These reply values go into the check as received; the phone number is checked before
			// it is decrypted below.
			map.put("headPortraitPath", res.getHeadPortraitPath());
			map.put("phoneNum", res.getPhoneNum());
			map.put("sex", res.getSex());
			map.put("idNo", res.getIdNo());
		}

		@Override
		protected void onVerified(String json) {
			ResponseParamsBaseInfo res = new Gson().fromJson(json, ResponseParamsBaseInfo.class);
			// getDecryptDES returns null on failure, in which case the phone already shown from
			// BaseBean stays.
			String phone = encryptManager.getDecryptDES(res.getPhoneNum());
			if (!StringUtil.isEmpty(phone)) {
				base_phone_tv.setText(phone);
			}
			// Shown as received; a null nickname clears the text.
			base_nickname_tv.setText(res.getNickName());
			if (!StringUtil.isEmpty(res.getHeadPortraitPath())) {
				// Loaded by the shared ImageLoader only when a path is present, so an empty path
				// keeps the layout's default image.
				ImageLoader.getInstance().displayImage(res.getHeadPortraitPath(), head_iv);
			}
		}
	};
}
