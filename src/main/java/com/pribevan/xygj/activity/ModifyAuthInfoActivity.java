/*
 * Shows a form for changing a house's existing authentication record, prefilled from the server,
 * and resubmits it. Setting up the views triggers toAuthInfo, which sends a signed request.
 * authInfoHandler checks the response signature, decrypts the personal fields and fills the form.
 * It also keeps the decrypted originals and cityId, districtId and check in fields. The commit
 * button runs commitAuthParams, which validates the input and refuses a resubmission identical to
 * the loaded record. It then calls authUserNet, whose handler opens HomeActivity on success. The
 * load response must arrive before a submit for cityId, districtId and check to hold server
 * values; otherwise they are null.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsAuthUser;
import com.pribevan.xygj.dao.ResponseParamsModifyAuthInfo;
import com.pribevan.xygj.dao.ResqusetParamsModifyAuthInfo;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.sortlistview.SortModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ModifyAuthInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private RadioButton owner_holder_rbt, family_rbt, renter_rbt, man_rbt,
			woman_rbt;
	private EditText real_name_edt, idno_edt, phone_edt;
	private TextView city_tv, estate_tv, house_no_tv;
	private Button commit_auth_btn;
    private SortModel model;
	/**
	 * assetId comes from the "houseId" intent extra and identifies the record both to load and to
	 * submit; checkId starts as the intent value and is later replaced by check.
	 */
	private String assetId, userId, type,checkId,phoneNum;// 参数
	/**
	 * Values gathered at commit time and passed to RequestParamesUtil.getAuthParams; cityId and
	 * districtId are only filled from the load response.
	 */
	private String cityId, districtId,  homeId,realName, sex, idNo,state,phoneReg; // modify
	/**
	 * Check id returned by the load response; authUserNet copies it into checkId before building
	 * the request.
	 */
	private String check;
	/**
	 * Originals from the loaded record, used only to detect an unchanged resubmission; status
	 * holds the raw userType, the others hold decrypted values.
	 */
	private String userType,sexwm,IDNo,status,realname,mobile;
	/**
	 * Fetched again from app in both request methods, so clearing it after a successful submit
	 * does not break a later call.
	 */
	private EncryptManager encryptManager;
	private String TAG = "ModifyAuthInfoActivity";

	@Override
	protected void initData() {
		checkId = getIntent().getStringExtra("checkId");
		assetId = getIntent().getStringExtra("houseId");
		// userId is the logged-in user's id; type is always "1" and is passed to the load request.
		userId = app.getBaseBean().getUserId();
		type = "1";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_modify_auth_info);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("修改认证信息");
		city_tv = (TextView) findViewById(R.id.city_tv);
		estate_tv = (TextView) findViewById(R.id.estate_tv);
		house_no_tv = (TextView) findViewById(R.id.house_no_tv);
		owner_holder_rbt = (RadioButton) findViewById(R.id.owner_holder_rbt);
		family_rbt = (RadioButton) findViewById(R.id.family_rbt);
		renter_rbt = (RadioButton) findViewById(R.id.renter_rbt);
		real_name_edt = (EditText) findViewById(R.id.real_name_edt);
		man_rbt = (RadioButton) findViewById(R.id.man_rbt);
		woman_rbt = (RadioButton) findViewById(R.id.woman_rbt);
		idno_edt = (EditText) findViewById(R.id.idno_edt);
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		commit_auth_btn = (Button) findViewById(R.id.commit_auth_btn);
		setListener();
		// The record is loaded as soon as the views are bound, so the form is filled before the
		// user edits it.
		toAuthInfo();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		commit_auth_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.commit_auth_btn:
			commitAuthParams();
			break;
		default:
			break;
		}
	}

	public void commitAuthParams() {
		// homeId is always the house id passed in by intent.
		homeId = assetId;
		realName = real_name_edt.getText().toString().trim();
		idNo = idno_edt.getText().toString().trim();
		// phoneNum is the account's phone from the app, while phoneReg is the number typed in the
		// form; both are sent.
		phoneNum = app.getBaseBean().getPhoneNum();
		phoneReg = phone_edt.getText().toString().trim();
		// state is always "2" for a modification submit.
		state="2";
		// Identity codes: owner "0", family "1", renter "3"; the same codes select the radio
		// buttons when the record loads.
		if (owner_holder_rbt.isChecked()) {
			userType = "0";
		} else if (family_rbt.isChecked()) {
			userType = "1";
		} else if (renter_rbt.isChecked()) {
			userType = "3";
		} else {
			Toast.makeText(this, "请选择你的身份", Toast.LENGTH_SHORT).show();
			return;
		}
		if (man_rbt.isChecked()) {
			sex = "0";
		} else if (woman_rbt.isChecked()) {
			sex = "1";
		} else {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ID number is checked first, so an empty or malformed value shows "enter a valid ID
		// number" before the later checks run.
		if (!StringUtil.isId(idNo)) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first failing check shows its message; the request is sent only when every
		// check passes and the data differs from the loaded record.
		if (!owner_holder_rbt.isChecked() && !family_rbt.isChecked()
				&& !renter_rbt.isChecked()) {
			Toast.makeText(this, "请选择你的身份", Toast.LENGTH_SHORT).show();
		} else if (!man_rbt.isChecked() && !woman_rbt.isChecked()) {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(realName)) {
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(idNo)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobileNumber(phoneReg)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if(assetId!=null && userType.equals(status) && real_name_edt.getText().toString().trim().equals(realname) && sex.equals(sexwm) && idNo.equals(IDNo) && phoneReg.equals(mobile)){
			// unchanged data of a record whose authentication already failed
			Toast toast=Toast.makeText(this, "此信息已认证失败，请核实后再提交", Toast.LENGTH_LONG);
			toast.show();
		}else {
			authUserNet();
		}	
	}

	public void toAuthInfo() {
		// initEncrypt must succeed before getMobKey, signing or decryption are used; on failure a
		// toast is shown and no request is made.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e1);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ResqusetParamsModifyAuthInfo modifyAuthInfoParams = RequestParamesUtil
				.getModifyAuthInfo(app, encryptManager, assetId, userId, type,
						checkId);
		// mobKey must be set before the sign map is built, because mobKey is one of the signed
		// values.
		modifyAuthInfoParams.setMobKey(encryptManager.getMobKey());

		// The comma-separated field names from SignUtil select which map entries are signed, so
		// the map keys must match those names exactly.
		String[] resqsignArrays = SignUtil.resqsign_5009.split(",");
		Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("seq", modifyAuthInfoParams.getSeq());
		signMap.put("funCode", modifyAuthInfoParams.getFunCode());
		signMap.put("IMEI", modifyAuthInfoParams.getIMEI());
		signMap.put("MAC", modifyAuthInfoParams.getMAC());
		signMap.put("IP", modifyAuthInfoParams.getIP());
		signMap.put("mobKey", modifyAuthInfoParams.getMobKey());
		signMap.put("assetId", modifyAuthInfoParams.getAssetId());
		signMap.put("userId", modifyAuthInfoParams.getUserId());
		try {
			String sign = encryptManager.getMobResSign(resqsignArrays, signMap);
			// The sign is stored on the params object before Gson serializes it, so it is part of
			// the JSON sent.
			modifyAuthInfoParams.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			// If signing throws, the request is not sent and the form stays empty.
			return;
		}

		Gson g = new Gson();

		String request_url = g.toJson(modifyAuthInfoParams);
		authInfoHandler.getHttpsResponse(this, "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler authInfoHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The loading dialog shown here is hidden in every other callback.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(ModifyAuthInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson g = new Gson();
			String body = msg.obj == null ? null : msg.obj.toString();
			BaseResponseParams bean = g.fromJson(body,
					BaseResponseParams.class);

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsModifyAuthInfo bean;

			Gson g = new Gson();
			String body = msg.obj == null ? null : msg.obj.toString();
			// The response is parsed into ResponseParamsModifyAuthInfo before any of its fields
			// are trusted.
			bean = g.fromJson(body, ResponseParamsModifyAuthInfo.class);
			// The response is verified against the SignUtil field list; an exception aborts
			// silently, and a false result shows "response signature verification failed" and
			// leaves the form empty.
			String[] respsignArrays = SignUtil.respsign_5009.split(",");
			Map<String, String> signMap = new HashMap<String, String>();
			signMap.put("seq", bean.getSeq());
			signMap.put("funCode", bean.getFunCode());
			signMap.put("retCode", bean.getRetCode());
			signMap.put("sign", bean.getSign());
			signMap.put("districtId", bean.getDistrictId());
			signMap.put("assetId", bean.getAssetId());
			signMap.put("userType", bean.getUserType());
			signMap.put("sex", bean.getSex());
			signMap.put("idNo", bean.getIdNo());
			signMap.put("state", bean.getState());
			signMap.put("phoneNo", bean.getPhoneNo());
			signMap.put("type", bean.getType());
        	boolean checkResult;
			try {
				checkResult = encryptManager.verifyMobRequestSign(
						respsignArrays, signMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!checkResult) {
				Toast.makeText(ModifyAuthInfoActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}			
			// status keeps userType as received, while realname, sexwm, IDNo and mobile are
			// decrypted with DES, matching the plain values commitAuthParams compares them with.
			status = bean.getUserType();
			realname = encryptManager.getDecryptDES(bean.getRealName());
			sexwm = encryptManager.getDecryptDES(bean.getSex());
			IDNo = encryptManager.getDecryptDES(bean.getIdNo());
			mobile = encryptManager.getDecryptDES(bean.getPhoneNo());
			city_tv.setText(bean.getCityName());
		     estate_tv.setText(bean.getDistrictName());
			  house_no_tv.setText(bean.getAssetName());
			// An unknown userType leaves every identity radio unchecked, so the user must pick one
			// before submitting.
			if("0".equals(bean.getUserType())){
				owner_holder_rbt.setChecked(true);
			}else if("1".equals(bean.getUserType())){
				family_rbt.setChecked(true);
			}else if("3".equals(bean.getUserType())){
				renter_rbt.setChecked(true);
			}
			real_name_edt.setText(encryptManager.getDecryptDES(bean.getRealName()));
			// Sex is decrypted before comparison: "0" checks man, "1" checks woman, anything else
			// leaves both unchecked.
			if("0".equals(encryptManager.getDecryptDES(bean.getSex()))){
				man_rbt.setChecked(true);
			}else if("1".equals(encryptManager.getDecryptDES(bean.getSex()))){
				woman_rbt.setChecked(true);
			}
			idno_edt.setText(encryptManager.getDecryptDES(bean.getIdNo()));
			phone_edt.setText(encryptManager.getDecryptDES(bean.getPhoneNo()));
		    // These are kept for authUserNet, since the form has no fields for city, district or
		    // check id.
		    cityId = bean.getCityId();
       	    districtId = bean.getDistrictId();
       	    check = bean.getCheckId();
       	}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(ModifyAuthInfoActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};

	public void authUserNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		// Replaces the intent's checkId with the one the load response returned; it is null if no
		// load succeeded.
		checkId=check;
		try {
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e1);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsAuthUser authParams = RequestParamesUtil.getAuthParams(
				app, encryptManager, cityId, districtId, homeId, userType,
				realName, sex, idNo, phoneReg, phoneNum,state,checkId);
		authParams.setMobKey(encryptManager.getMobKey());

		// The signed field list for the submit comes from a different SignUtil entry than the load
		// request.
		String[] resqsignArrays = SignUtil.resqsign_0008.split(",");

		Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("seq", authParams.getSeq());
		signMap.put("funCode", authParams.getFunCode());
		signMap.put("IMEI", authParams.getIMEI());
		signMap.put("MAC", authParams.getMAC());
		signMap.put("IP", authParams.getIP());
		signMap.put("mobKey", authParams.getMobKey());
		signMap.put("cityId", authParams.getCityId());
		signMap.put("districtId", authParams.getDistrictId());
		signMap.put("userType", authParams.getUserType());
		signMap.put("homeId", authParams.getHomeId());
		// Putting userType a second time overwrites the same key with the same value, leaving the
		// map unchanged.
		signMap.put("userType", authParams.getUserType());
		signMap.put("sex", authParams.getSex());
		signMap.put("idNo", authParams.getIdNo());
		signMap.put("phoneReg", authParams.getPhoneReg());
		signMap.put("phoneNum", authParams.getPhoneNum());

		try {
			String sign = encryptManager.getMobResSign(resqsignArrays, signMap);
			authParams.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson g = new Gson();
		String request_url = g.toJson(authParams);
		// Sent through authHandler, so the response goes to the submit callbacks and not to the
		// form-filling ones.
		authHandler.getHttpsResponse(this, "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	}

	private HttpsHandler authHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(ModifyAuthInfoActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson g = new Gson();
			String body = msg.obj == null ? null : msg.obj.toString();
			BaseResponseParams bean = g.fromJson(body,
					BaseResponseParams.class);
			// The server's retMsg from the failure body is shown to the user.
			Toast.makeText(ModifyAuthInfoActivity.this, bean.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
       		Toast.makeText(ModifyAuthInfoActivity.this,"成功", Toast.LENGTH_SHORT).show();
    		// On success the user is sent to HomeActivity and this screen is closed, so it cannot
    		// be returned to with Back.
    		Intent toHomeIn = new Intent();
    		toHomeIn.setClass(ModifyAuthInfoActivity.this, HomeActivity.class);
    		startActivity(toHomeIn);
    		finish();
    		// Cleared after finish; any later request would fetch a new EncryptManager from app
    		// anyway.
    		encryptManager=null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A session timeout on submit only hides the dialog and shows no message.
			hideLoadingDialog();
		}

	};

}
