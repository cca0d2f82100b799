package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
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
public class BaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "BaseInfoActivity";
	private LinearLayout action_bar_left, base_phone_line, base_nickname_line, base_pwd_line;
	private TextView action_bar_title, base_phone_tv, base_nickname_tv;
	private ImageView head_iv;
	private EncryptManager encryptManager;
	private String phoneNum;

	@Override
	protected void initData() {
		phoneNum = app.getBaseBean().getPhoneNum();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_base_info);
	}

	@Override
	protected void initWidgetAciotns() {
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
		getBaseInfoNet();
	}

	@Override
	public void onClick(View v) {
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
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsBaseInfo req = RequestParamesUtil.getBaseInfo(app, encryptManager, phoneNum);
		req.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_0005.split(",");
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
		baseInfoHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(req), false);
	}

	private HttpsHandler baseInfoHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(BaseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			ResponseParamsBaseInfo res = new Gson().fromJson(msg.obj.toString(), ResponseParamsBaseInfo.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", res.getSeq());
			map.put("funCode", res.getFunCode());
			map.put("retCode", res.getRetCode());
			map.put("sign", res.getSign());
			map.put("headPortraitPath", res.getHeadPortraitPath());
			map.put("phoneNum", res.getPhoneNum());
			map.put("sex", res.getSex());
			map.put("idNo", res.getIdNo());
			boolean valid = false;
			try {
				valid = encryptManager.verifyMobRequestSign(SignUtil.respsign_0005.split(","), map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!valid) {
				Toast.makeText(BaseInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String phone = encryptManager.getDecryptDES(res.getPhoneNum());
			if (!StringUtil.isEmpty(phone)) {
				base_phone_tv.setText(phone);
			}
			base_nickname_tv.setText(res.getNickName());
			if (!StringUtil.isEmpty(res.getHeadPortraitPath())) {
				ImageLoader.getInstance().displayImage(res.getHeadPortraitPath(), head_iv);
			}
		}
	};
}
