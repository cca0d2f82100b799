/*
 * Shows an existing parking-space authentication record and lets the user submit corrected
 * details. initData reads the record ids from the launching intent, and initWidgetActions binds
 * the views and then starts the query at once through toAuthInfo. authInfoHandler checks the
 * reply's signature, decrypts the personal fields into both the form and a set of snapshot fields,
 * and saves the ids that the submit needs. The commit button runs checkParams, which validates the
 * form and refuses an unchanged record before calling toAddCarport. addCarportHandler checks that
 * reply's signature and then opens HomeActivity; both handlers rely on the encryptManager that the
 * request methods set up.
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
import com.pribevan.xygj.dao.RequestParamsAddCarport;
import com.pribevan.xygj.dao.ResponseParamsModifyAuthInfo;
import com.pribevan.xygj.dao.ResqusetParamsModifyAuthInfo;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改车位认证信息
 */
public class ModifyCarAuthInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Log tag, used only on the initEncrypt failure path and only when debug logging is enabled
	 * for it.
	 */
	private String TAG="ModifyCarAuthInfoActivity";
	
	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	private TextView villeagename_tv;
	private TextView doorcode_tv;
	private EditText real_name_et;
	private RadioButton sex_man,sex_women;
	private EditText id_card_et;
	private EditText phone_et;
	private Button commit_bt;
	
	/**
	 * Fields from here to checkId are what toAddCarport sends: the form values come from
	 * checkParams, and districtId and parkingSpacesNo come from the query response.
	 */
	private String districtName;
	private String districtId;
	private String parkingSpacesNo;		//车位编号
	private String realName;			//真实姓名
	private String sex;					//性别：0，男；1，女
	private String idNo;				//身份证号
	private String phoneNum;			//手机号 
	private String checkId;
	
	/**
	 * Set by toAuthInfo and again by toAddCarport; both handlers use it to verify and decrypt, so
	 * a request method must have run first.
	 */
	private EncryptManager encryptManager;
	private String userId;
	
	/**
	 * Fields from here to check form a snapshot of the last verified query reply, with the
	 * personal fields already decrypted; checkParams compares the form against it.
	 */
	private String carport;
	/**
	 * Fixed to "2" in initData and sent only with the query request.
	 */
	private String type;
	private String assetId;
	private String realname;
	private String sexmw;
	private String IDNo;
	private String mobile;
	private String check;
	
	@Override
	protected void initData() {
		checkId = getIntent().getStringExtra("checkId");
		// assetId stays null when the intent has no "carId" extra, and checkParams then skips the
		// unchanged-record test.
		assetId = getIntent().getStringExtra("carId");
		userId = app.getBaseBean().getUserId();
		type = "2";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_acrport);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		
		villeagename_tv = (TextView) findViewById(R.id.villeagename_tv);
		doorcode_tv = (TextView) findViewById(R.id.doorcode_tv);
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);
		id_card_et = (EditText) findViewById(R.id.id_card_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		commit_bt = (Button) findViewById(R.id.commit_bt);
		
		// Listeners are attached before the query starts, and the form is filled only when the
		// query reply arrives.
		setListener();
		toAuthInfo();
	}
	

	private void setListener() {
		this.action_bar_left.setOnClickListener(this);
		this.commit_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;

		case R.id.commit_bt:
			checkParams();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast; only the final
	 * branch sends anything. Example: male checked, valid ID and phone, all values equal to the
	 * snapshot gives the long toast and no request.
	 */
	public void checkParams(){
		// The district name is read back from the label that the query reply filled.
		districtName = this.villeagename_tv.getText().toString().trim();
		realName = this.real_name_et.getText().toString().trim();
		idNo = this.id_card_et.getText().toString().trim();
		phoneNum = this.phone_et.getText().toString().trim();
	
		// The sex codes "0" and "1" match the decrypted server value, so sexmw.equals(sex)
		// compares like with like.
		if (sex_man.isChecked()) {
			sex = "0"; 
		} else if (sex_women.isChecked()) {
			sex = "1"; 
		} else {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(idNo)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		}  else if (!StringUtil.isId(idNo)) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobileNumber(phoneNum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
		} else if (assetId!=null && doorcode_tv.getText().toString().trim().equals(carport)
				   && realname.equals(real_name_et.getText().toString().trim())
				   && sexmw.equals(sex)
				   && IDNo.equals(id_card_et.getText().toString().trim())
				   && mobile.equals(phone_et.getText().toString().trim())) {
			// Reached only when every field equals the query snapshot, so an unchanged record is
			// not sent again.
			Toast.makeText(this, "您的信息已认证失败，请核实信息后再提交", Toast.LENGTH_LONG).show();
		} else {
			toAddCarport();
		}
	}

	
	/** 查询认证信息  */
	private HttpsHandler authInfoHandler = new HttpsHandler() {

		// Every other callback of this handler hides the dialog shown here.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The handler message text is shown as it is.
			Toast.makeText(ModifyCarAuthInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			String response = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams baseResponse = gson.fromJson(response, BaseResponseParams.class);
		}


		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String response = msg.obj != null ? msg.obj.toString() : null;
			ResponseParamsModifyAuthInfo baseResponse = gson.fromJson(response, ResponseParamsModifyAuthInfo.class);
			
			// The response fields are put into the map by name; verifyMobRequestSign checks them
			// against the field list from respsign_5009, and the map also holds the received sign
			// itself.
			String[] respsign = SignUtil.respsign_5009.split(",");	
			Map<String, String> map = new HashMap();
			map.put("seq", baseResponse.getSeq());				
			map.put("funCode", baseResponse.getFunCode());	
			map.put("retCode", baseResponse.getRetCode());		
			map.put("sign", baseResponse.getSign());
			map.put("districtId", baseResponse.getDistrictId());			
			map.put("assetId", baseResponse.getAssetId());
			map.put("userType", baseResponse.getUserType());	
			map.put("sex", baseResponse.getSex());
			map.put("idNo", baseResponse.getIdNo());		
			map.put("state", baseResponse.getState());
			map.put("phoneNo", baseResponse.getPhoneNo());		
			map.put("type", baseResponse.getType());
			
			boolean returnResult = false;
			try {
				// An exception here returns quietly, leaving the form empty and the snapshot
				// unset.
				returnResult = encryptManager.verifyMobRequestSign(respsign, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!returnResult) {
				Toast.makeText(ModifyCarAuthInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The snapshot is stored before the form is filled; the asset name is kept as
				// received, while the personal fields are decrypted with getDecryptDES.
				carport=baseResponse.getAssetName();
				realname=encryptManager.getDecryptDES(baseResponse.getRealName());
				sexmw=encryptManager.getDecryptDES(baseResponse.getSex());
				IDNo=encryptManager.getDecryptDES(baseResponse.getIdNo());
				mobile=encryptManager.getDecryptDES(baseResponse.getPhoneNo());
				
				villeagename_tv.setText(baseResponse.getDistrictName());//小区名称 不可编辑	显示
				doorcode_tv.setText(baseResponse.getAssetName());//车位号 不可编辑 显示
				real_name_et.setText(encryptManager.getDecryptDES(baseResponse.getRealName()));//姓名 可编辑
				// The radio button is preset only for "0" or "1"; any other value leaves both
				// unchecked, and checkParams then asks for a choice.
				if("0".equals(encryptManager.getDecryptDES(baseResponse.getSex()))){//默认选择的性别
					sex_man.setChecked(true);
				}else if("1".equals(encryptManager.getDecryptDES(baseResponse.getSex()))){
					sex_women.setChecked(true);
				}
				id_card_et.setText(encryptManager.getDecryptDES(baseResponse.getIdNo()));//身份证号
				phone_et.setText(encryptManager.getDecryptDES(baseResponse.getPhoneNo()));//手机号
				// The district id, asset id and checkId from the reply are kept for toAddCarport.
				districtId = baseResponse.getDistrictId(); //小区编号
				parkingSpacesNo = baseResponse.getAssetId();//车位编号
				check=baseResponse.getCheckId();
				
			}
			
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(ModifyCarAuthInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};

	
	/**
	 * Steps in order: get and initialise the manager, build the request, set mobKey, fill the sign
	 * map, sign, serialise and send. mobKey must be set before the map is filled because it is one
	 * of the signed fields.
	 */
	public void toAuthInfo(){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// On failure the user sees a toast, and no query is sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(ModifyCarAuthInfoActivity.this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		ResqusetParamsModifyAuthInfo request = RequestParamesUtil.getModifyAuthInfo(app, encryptManager, assetId, userId, type,checkId);
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated list names which map entries getMobResSign signs.
		String[] reqsign = SignUtil.resqsign_5009.split(",");
		Map<String, String> map = new HashMap();
		map.put("seq", request.getSeq());		
		map.put("funCode", request.getFunCode());	
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());		
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());					
		map.put("assetId", request.getAssetId());
		map.put("userId", request.getUserId());
		
		String sign;
		try {
			sign = encryptManager.getMobResSign(reqsign, map);
			// The signature is set before serialisation, so the JSON carries it.
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The whole signed request JSON is passed to the handler as the payload.
		authInfoHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	
	/** 修改车位认证 */
	private HttpsHandler addCarportHandler = new HttpsHandler() {

		// Handler for the submit request; it follows the same dialog pattern as authInfoHandler.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// Errors and session timeouts here only hide the dialog, with no toast.
			hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);

			hideLoadingDialog();
			Gson gson = new Gson();
			String response = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams baseResponse = gson.fromJson(response, BaseResponseParams.class);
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
			Gson gson = new Gson();
			String response = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams baseResponse = gson.fromJson(response, BaseResponseParams.class);
			
			// Only the four common header fields take part in verifying this reply.
			String[] respsign = SignUtil.respsign_5007.split(",");	
			Map<String, String> map = new HashMap();
			map.put("seq", baseResponse.getSeq());				
			map.put("funCode", baseResponse.getFunCode());	
			map.put("retCode", baseResponse.getRetCode());		
			map.put("sign", baseResponse.getSign());
					
			boolean returnResult = false;
			try {
				returnResult = encryptManager.verifyMobRequestSign(respsign, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed check returns quietly, and the user stays on this screen.
			if (!returnResult) {
				return;
			}
			// On a verified reply HomeActivity is started; this activity is not finished here.
			Intent inte=new Intent(ModifyCarAuthInfoActivity.this,HomeActivity.class);
			startActivity(inte);
		}

	};


	/**添加车位认证信息*/
	public void toAddCarport(){
		// The manager and userId are fetched again on every submit, before signing.
		encryptManager = app.getAdapter(EncryptManager.class);
		userId = app.getBaseBean().getUserId();
		// The checkId from the query reply replaces the one from the intent, and it is null if no
		// query reply was verified.
		checkId=check;
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(ModifyCarAuthInfoActivity.this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// Form values from checkParams are combined with the ids saved from the query reply.
		RequestParamsAddCarport request = RequestParamesUtil.getAddCarport(app, encryptManager, userId, 
				districtName, parkingSpacesNo, realName, sex, idNo, phoneNum, districtId,checkId);
		request.setMobKey(encryptManager.getMobKey());
		String[] reqsign = SignUtil.resqsign_5007.split(",");
		Map<String, String> map = new HashMap();
		map.put("seq", request.getSeq());		
		map.put("funCode", request.getFunCode());	
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());		
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());					
		// realName and districtName go into the request but are not among the signed map entries.
		map.put("userId", request.getUserId());
		map.put("parkingSpacesNo", request.getParkingSpacesNo());
		map.put("sex", request.getSex());
		map.put("idNo", request.getIdNo());
		map.put("phoneReg", request.getPhoneReg());
		map.put("districtId", request.getDistrictId());
		
		String sign;
		try {
			sign = encryptManager.getMobResSign(reqsign, map);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The request goes out on the same endpoint as the query; the request type is set inside
		// the built request.
		addCarportHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	
}
