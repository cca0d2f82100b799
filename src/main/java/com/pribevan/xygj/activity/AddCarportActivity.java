/*
 * Collects a parking-space owner's name, sex, ID number and phone, lets the user pick a space in
 * SelectCarportActivity, and submits a signed add-space request. It reuses the authentication
 * layout and hides or relabels the controls it does not need. A commit click runs checkParams,
 * which calls toAddCarport only once every check passes. toAddCarport prepares EncryptManager,
 * builds and signs the request, serializes it with Gson and sends it through addCarportHandler.
 * The handler shows and hides the loading dialog and opens HomeActivity only after the response
 * signature verifies. The success callback reads encryptManager, which toAddCarport sets, so the
 * callbacks depend on a request having been sent first.
 */
package com.pribevan.xygj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsAddCarport;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddCarportActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText real_name_et;
	private EditText phone_et;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private LinearLayout city_line;
	private LinearLayout your_status_line;
	private Button skip_commit_bt;
	private ImageView select_city_iv;
	private TextView carport_tv;
	private TextView doorcode_tv;
	private Button commit_bt;
	private EditText id_card_et;
	private RadioButton sex_man;
	private RadioButton sex_women;
	private TextView villeagename_tv;
	private LinearLayout add_carport_line;
	private TextView select_your_carport;
	/**
	 * Filled from the inputs and the app's base bean by checkParams, then read by toAddCarport
	 * when it builds the request.
	 */
	private String districtName;
	private String realName;
	private String sex;
	private String idNo;
	private String phoneNum;

	/**
	 * Assigned on every send in toAddCarport and read again in the success callback to verify the
	 * response signature.
	 */
	private EncryptManager encryptManager;
	private String TAG = "AddCarportActivity";
	private String userId;
	private String districtId;
	 /**
	  * Holds the "parkinglotId" extra returned by the picker, and this id is what gets sent; it
	  * stays null until a space is chosen, so checkParams refuses to submit before then.
	  */
	 private String parkingSpacesNo;
	/**
	 * Holds the display number of the chosen space, which is shown in doorcode_tv but not sent.
	 */
	private String parkinglotNo;
	

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the add-space case.
		final Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.commit_bt:
			checkParams();
			break;
		case R.id.add_carport_line:// 添加车位
			inte.setClass(AddCarportActivity.this, SelectCarportActivity.class);
			// Request code 1 is the value onActivityResult matches to read the picked space.
			startActivityForResult(inte, 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView() {
		// The layout is shared with the authentication form, so initWidgetActions hides the unused
		// rows and relabels the rest for this screen.
		setContentView(R.layout.activity_auth_user);

	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加车位");
		
		city_line = (LinearLayout) findViewById(R.id.city_line);
		// The district is not chosen here but taken from the app's base bean, so the city row is
		// hidden.
		city_line.setVisibility(View.GONE);
		your_status_line = (LinearLayout) findViewById(R.id.your_status_line);
		your_status_line.setVisibility(View.GONE);
		// 真实姓名
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		real_name_et.setHint("填写车位拥有人姓名");
		phone_et.setHint("填写在物业公司预留电话");
		skip_commit_bt = (Button) findViewById(R.id.skip_commit_bt);
		skip_commit_bt.setVisibility(View.GONE);
		select_city_iv = (ImageView) findViewById(R.id.select_city_iv);
		select_city_iv.setVisibility(View.GONE);
		carport_tv = (TextView) findViewById(R.id.carport_tv);
		carport_tv.setText("车位：");
		doorcode_tv = (TextView) findViewById(R.id.doorcode_tv);
		doorcode_tv.setHint("选择车位");
		select_your_carport = (TextView) findViewById(R.id.select_your_carport);
		select_your_carport.setText("选择你的车位");
		commit_bt = (Button) findViewById(R.id.commit_bt);
		
		id_card_et = (EditText) findViewById(R.id.id_card_et);
		villeagename_tv = (TextView)findViewById(R.id.villeagename_tv);
		// The community name is shown read-only; checkParams sends the same getXqName value as
		// districtName.
		villeagename_tv.setText(app.getBaseBean().getXqName());
		add_carport_line = (LinearLayout) findViewById(R.id.add_carport_line);
		// 性别
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);
		// Runs last because setListener dereferences widget fields that are only assigned above.
		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		commit_bt.setOnClickListener(this);
		add_carport_line.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Checks run in this order: name, sex, ID number present, ID number valid, phone, parking space.
	 * The first failure shows a toast and stops, and the request is sent only when all of them pass.
	 */
	public void checkParams() {
		// District values are re-read from the app on every submit rather than cached when the
		// screen opens.
		districtName = app.getBaseBean().getXqName();
		realName = real_name_et.getText().toString().trim();
		idNo = id_card_et.getText().toString().trim();
		phoneNum = phone_et.getText().toString().trim();
		districtId = app.getBaseBean().getXqId();// 小区Id
		if (StringUtil.isEmpty(realName)) {
			Toast.makeText(this, "真实姓名不能为空",  Toast.LENGTH_SHORT).show();
		} else {
			// Sex is encoded as "0" for the man button and "1" for the women button; when neither
			// is checked, a toast is shown and nothing is sent.
			if (sex_man.isChecked()) {
				sex = "0";
			} else if (sex_women.isChecked()) {
				sex = "1";
			} else {
				Toast.makeText(AddCarportActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
				return;
			}

			if (StringUtil.isEmpty(idNo)) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isId(idNo)) {
				Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isMobileNumber(phoneNum)){
				Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(parkingSpacesNo)) {
				Toast.makeText(this, "请选择车位信息", Toast.LENGTH_SHORT).show();
			} else {
				toAddCarport();
			}
		}

	}

	/**
	 * 发送添加车位请求
	 * 
	 */
	public void toAddCarport() {
		// Fetched from the app and initialized on every send; if initEncrypt throws, a toast is
		// shown and no request is made.
		encryptManager = app.getAdapter(EncryptManager.class);
		// 获取登录userId
		userId = app.getBaseBean().getUserId();

		 String checkId = "";
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			// 失败
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsAddCarport request = RequestParamesUtil.getAddCarport(app,
				encryptManager, userId, districtName, parkingSpacesNo,
				realName, sex, idNo, phoneNum, districtId, checkId);
		// mobKey is set before the sign map is built, so the key can be included in the signed
		// values.
		request.setMobKey(encryptManager.getMobKey());
		// 签名值
		String[] params = (SignUtil.resqsign_5007).split(",");
		// Values come from the request's own getters, so the signed values are the same ones that
		// get serialized.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());

		map.put("userId", request.getUserId());
		map.put("parkingSpacesNo",
				request.getParkingSpacesNo());
		map.put("sex", request.getSex());
		map.put("idNo", request.getIdNo());
		map.put("phoneReg", request.getPhoneReg());
		map.put("districtId", request.getDistrictId());
		// If signing throws, the error is logged and the method returns with no request sent and
		// no toast shown.
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole request, including the sign, becomes one JSON string that is handed to the
		// handler with the endpoint.
		String request_url = gson.toJson(request);
		addCarportHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
	/**
	 * Each callback calls super first; start shows the loading dialog, and every other callback
	 * hides it.
	 */
	private HttpsHandler addCarportHandler = new HttpsHandler() {
		public void onHttpStart(Message m) {
			super.onHttpStart(m);
			showLoadingDialog();
		};

		public void onHttpError(Message m) {
			super.onHttpError(m);
			hideLoadingDialog();
		};

		public void onHttpFailure(Message m) {
			super.onHttpFailure(m);
			hideLoadingDialog();
			// A null message object is passed to Gson as a null string.
			String param = m.obj != null ? m.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(param,
					BaseResponseParams.class);
		};

		public void onHttpSessionTimeOut(Message m) {
			super.onHttpSessionTimeOut(m);
			hideLoadingDialog();
		};

		public void onHttpSuccess(Message m) {
			super.onHttpSuccess(m);
			hideLoadingDialog();
			String param = m.obj != null ? m.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(param,
					BaseResponseParams.class);

			// 验证签名值
			String[] param_sign = (SignUtil.respsign_5007).split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode",
					response.getRetCode());
			map.put("sign", response.getSign());
			try {
				boolean flag = encryptManager.verifyMobRequestSign(param_sign,
						map);
				// If verification fails or throws, the callback returns silently and the user
				// stays on this screen.
				if (flag) {
					// 签名验证成功
				} else {
					// 签名验证失败
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// HomeActivity is started without finishing this activity.
			Intent inte = new Intent(AddCarportActivity.this,
					HomeActivity.class);
			startActivity(inte);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 选择车位是否成功
			// A cancelled pick leaves any earlier choice unchanged.
			if (resultCode == Activity.RESULT_OK) {
				parkinglotNo = data.getStringExtra("parkinglotNo");
				parkingSpacesNo = data.getStringExtra("parkinglotId");
				doorcode_tv.setText(parkinglotNo);
			}
			break;
		default:
			break;

		}
	}

}
