/*
 * Collects a resident's property choice (city, community, room) and identity details, checks them,
 * signs an authentication request and sends it, then moves to the home screen. The SortModel in
 * model is the shared selection: initData reads it from the intent, picker activities receive it
 * and return their choice, onActivityResult merges that choice back, and dataInit copies it into
 * the labels. initWidgetActions reads model and add, so initData must have run before it. The
 * commit button runs checkParams, which fills the request fields and only then calls authUserNet,
 * whose response goes to authHandler.
 */
package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsAuthUser;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.sortlistview.SortModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.AlertDialogView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AuthUserActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout select_city_bt,select_vellage_bt,select_doorcode_bt;
	private EditText real_name_et,id_card_et,phone_et;
	private Button commit_bt,skip_commit_bt;
	private TextView cityname_tv,villeagename_tv,doorcode_tv,action_bar_title;
	private LinearLayout action_bar_left,city_line;
	private RadioButton owner_radio , family_radio, tenant_radio, sex_man, sex_women;
	/**
	 * Request values written by checkParams and read by authUserNet; authUserNet relies on
	 * checkParams having set every one of them in the same pass.
	 */
	private String cityId,districtId,homeId,realName,
	userType,sex,idNo,phoneReg,phoneNum,state,add;
	/**
	 * Current city, community, building and room selection; it is passed to the pickers, updated
	 * by onActivityResult and read on skip and on success.
	 */
	private SortModel model;
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult to tell
	 * which picker returned.
	 */
	private static final int TYPE_CITY = 0;
	private static final int TYPE_VILG = 1;
	private static final int TYPE_DOORCODE = 2;
	private ImageView select_xq_iv;
	/**
	 * Fetched fresh in each authUserNet call and cleared after a successful response.
	 */
	private EncryptManager encryptManager;	
	private String TAG = "AuthUserActivity";
	
	@Override
	protected void initData() {
		// Without a SortModel extra an empty model is used, so the later getters run on an object
		// instead of null and report every field as unset.
		model = (SortModel) getIntent().getSerializableExtra("SortModel");
		if(model == null){
			model = new SortModel();
		}
		// Null when the extra is absent; the value "addhouse" switches the screen into
		// add-property mode.
		add = getIntent().getStringExtra("add");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_auth_user);
		
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		cityname_tv = (TextView) findViewById(R.id.cityname_tv);
		villeagename_tv = (TextView) findViewById(R.id.villeagename_tv);
		doorcode_tv = (TextView) findViewById(R.id.doorcode_tv);
		
		commit_bt = (Button) findViewById(R.id.commit_bt);
		skip_commit_bt = (Button) findViewById(R.id.skip_commit_bt);
		
		//业主类型
		owner_radio = (RadioButton)findViewById(R.id.owner_radio);
		family_radio = (RadioButton)findViewById(R.id.family_radio);
		tenant_radio = (RadioButton)findViewById(R.id.tenant_radio);
		//性别
		sex_man = (RadioButton)findViewById(R.id.sex_man);
		sex_women = (RadioButton)findViewById(R.id.sex_women);
		
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		id_card_et = (EditText) findViewById(R.id.id_card_et);
		phone_et = (EditText) findViewById(R.id.phone_et);

		select_city_bt = (RelativeLayout) findViewById(R.id.select_city_bt);
		select_vellage_bt = (RelativeLayout) findViewById(R.id.select_vellage_bt);
		select_doorcode_bt = (RelativeLayout)findViewById(R.id.select_doorcode_bt);
		
		select_xq_iv = (ImageView) findViewById(R.id.select_xq_iv);
		city_line = (LinearLayout) findViewById(R.id.city_line);
		
		// In add-property mode the community is fixed to the one held in the app's base bean and
		// copied into model, so the room picker's check on districtId passes without any community
		// choice.
		if("addhouse".equals(add)){
			action_bar_title.setText("添加房产");
			city_line.setVisibility(View.GONE);
			select_vellage_bt.setClickable(false);
			villeagename_tv.setText(app.getBaseBean().getXqName());
			model.setDistrictId(app.getBaseBean().getXqId());
			model.setDistrictName(app.getBaseBean().getXqName());
			
			select_xq_iv.setVisibility(View.GONE);
		}else{
			action_bar_title.setText("用户认证");
		}
		
		// dataInit fills the labels before allCheck attaches the watcher to doorcode_tv, so this
		// first fill does not run the enable rule; later fills from onActivityResult do.
		dataInit();
		setListener();
		allCheck();
	}

	public void setListener() {
		select_city_bt.setOnClickListener(this);
		select_vellage_bt.setOnClickListener(this);
		select_doorcode_bt.setOnClickListener(this);
		commit_bt.setOnClickListener(this);
		skip_commit_bt.setOnClickListener(this);
		action_bar_left.setOnClickListener(this);
	}

	/**
	 * The room label is the building number followed by the room name, for example "A" and "101"
	 * give "A101"; it is left untouched while no room name is set.
	 */
	public void dataInit(){
		if(model != null){
			//城市
			cityname_tv.setText(model.getCityName());
			//小区
			villeagename_tv.setText(model.getDistrictName());
			
			//房号
			if(model.getRoomName()!= null){
				doorcode_tv.setText(model.getBuildingNo()+model.getRoomName());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// One intent serves whichever picker the tapped view opens.
		Intent toselectIn = new Intent();
		switch (v.getId()) {
		//点击返回
			case R.id.action_bar_left:
				finish();
				break;
		//选择小区
		case R.id.select_vellage_bt:
			//添加房产跳转过来 不能选择小区
			if(!"addhouse".equals(add)){
				// The community picker needs a chosen city, so model, which carries the city id,
				// goes along with the request.
				if(model.getCityId() == null){
					Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
				}else{
					toselectIn.setClass(this, MySelectVillageActivity.class);
					toselectIn.putExtra("SortModel", model);
					startActivityForResult(toselectIn, TYPE_VILG);
				}
			}
			
			break;
		//选择房号
		case R.id.select_doorcode_bt:
			// Rooms are listed per community, so a community id must be set first.
			if(model.getDistrictId() == null){
				Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
			}else{
				//房号 
				toselectIn.setClass(this, MyselectFllorActivity.class);
				toselectIn.putExtra("SortModel", model);
				startActivityForResult(toselectIn, TYPE_DOORCODE);
			}
			
			break;
		//提交信息
		case R.id.commit_bt:
			checkParams();
			break; 
		//选择城市
		case R.id.select_city_bt:
			// The city picker gets no model; its result replaces every location field in
			// onActivityResult.
			toselectIn.setClass(this, MySelectActivity.class);
			
			startActivityForResult(toselectIn, TYPE_CITY);
			break;
		case R.id.skip_commit_bt://跳过认证
			// Only in first-time authentication (no "add" extra) does skipping store the chosen
			// community in the base bean; add-property mode leaves it as it is.
			if(add == null){
				app.getBaseBean().setXqName(model.getDistrictName());
				app.getBaseBean().setXqId(model.getDistrictId());
			}
			
			// The confirmation dialog is given HomeActivity as its target along with the cancel
			// and confirm labels.
			AlertDialogView dialog = new AlertDialogView(this, DialogEvent.state);
			dialog.show("是否确认跳过认证？", "如稍候再认证，可进入“个人中心”-“我的资产”，添加房屋重新发起认证", "取消", "是", HomeActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order: name, identity type, room, sex, ID number present, ID number
	 * valid, phone valid. The first failure shows a toast and stops, so authUserNet runs only when
	 * all of them pass.
	 */
	public void checkParams(){
		//请求参数默认值
		cityId = model.getCityId();
		districtId = model.getDistrictId();
		homeId = model.getRoomId();
		
		realName = real_name_et.getText().toString().trim();
		idNo = id_card_et.getText().toString().trim();
		// phoneReg is the number already stored for the logged-in user, while phoneNum is what was
		// typed here; both are sent.
		phoneReg = app.getBaseBean().getPhoneNum();
		phoneNum = phone_et.getText().toString().trim();
		state = "1";
		//业主类别 真实姓名 性别 身份证号 手机号码
		if(StringUtil.isEmpty(realName)){
			Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		//单选按钮 类型
		if(owner_radio.isChecked()){
			// Identity codes sent to the server are owner "0", family member "1" and tenant "3".
			userType = "0";
		}else if(family_radio.isChecked()){
			userType = "1";
		}else if(tenant_radio.isChecked()){
			userType = "3";
		}else{
			Toast.makeText(this, "请选择你的身份", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//房号信息不能为空
		if(StringUtil.isEmpty(homeId)){
			Toast.makeText(this, "请选择房屋信息", Toast.LENGTH_SHORT).show();
		}else{
			//选择 性别
			if(sex_man.isChecked()){
				sex = "0";
			}else if(sex_women.isChecked()){
				sex = "1";
			}else{
				Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
				return;
			}
			//身份证号不能为空 并且符合证件标准
			if(StringUtil.isEmpty(idNo)){
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			}else{
				if(!StringUtil.isId(idNo)){
					Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();	
				}else{
					//手机号符合手机规则
					if(!StringUtil.isMobileNumber(phoneNum)){
						Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();	
					}else{
							authUserNet();
					}
				}
			}
		}
	}
	
	/**请求用户身份认证
	 */
	public void authUserNet(){
		// Encryption is set up again on every submit; if that throws, a toast is shown and nothing
		// is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		String checkId = "";
		try{
			encryptManager.initEncrypt();
		}catch(Exception e){
			if(Log.isLoggable(TAG, Log.DEBUG)){
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsAuthUser authRequest;
		
		authRequest = RequestParamesUtil.getAuthParams(app,encryptManager, cityId, districtId, homeId, userType, realName, sex,
				idNo, phoneNum, phoneReg, state, checkId);
		authRequest.setMobKey(encryptManager.getMobKey());
		
		// The field names to sign come from a comma-separated list in SignUtil, and the map
		// supplies the value for each name; getMobResSign builds the signature from both.
		String[] params = SignUtil.resqsign_0008.split(",");
		Map<String, String> map = new HashMap<>();
		map.put("seq", authRequest.getSeq());
		map.put("funCode", authRequest.getFunCode());
		map.put("IMEI", authRequest.getIMEI());
		map.put("MAC", authRequest.getMAC());
		map.put("IP", authRequest.getIP());
		map.put("mobKey", authRequest.getMobKey());
		
		map.put("cityId", authRequest.getCityId());
		map.put("districtId", authRequest.getDistrictId());
		map.put("userType", authRequest.getUserType());
		map.put("homeId", authRequest.getHomeId());

		map.put("userType", authRequest.getUserType());
		map.put("sex", authRequest.getSex());
		map.put("idNo", authRequest.getIdNo());
		map.put("phoneReg", authRequest.getPhoneReg());
		map.put("phoneNum", authRequest.getPhoneNum());
		try {
			// If signing throws, the error is logged and the request is dropped without any
			// message to the user.
			authRequest.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole request object, signature included, is serialized to JSON and handed to the
		// handler together with a URL ending in "reqJson=".
		String request_url = gson.toJson(authRequest);
		
		authHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
	}
	
	/**
	 * Shows the loading dialog when the call starts and hides it in each of the end callbacks
	 * (timeout, success, failure, error).
	 */
	private HttpsHandler authHandler = new HttpsHandler() {

		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};
		@Override
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Intent homeIn = new Intent();
			homeIn.setClass(AuthUserActivity.this, HomeActivity.class);
			// First-time authentication stores the community and sets its state to "3" in the base
			// bean before the home screen opens; add-property mode only navigates.
			if(add == null){
				app.getBaseBean().setXqName(model.getDistrictName());
				app.getBaseBean().setXqId(model.getDistrictId());	
				app.getBaseBean().setXqState("3");
			}
			
			startActivity(homeIn);
			finish();
			// This activity is finished by now, so the manager reference is dropped here; the next
			// submit fetches it again.
			encryptManager = null;
		}

		@Override
		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// The response text, if any, is parsed into BaseResponseParams; apart from hiding the
			// dialog, nothing is shown to the user on failure.
			String response = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams result = gson.fromJson(response,
				BaseResponseParams.class);
				
		}

		@Override
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error text comes from msg.obj, so this callback expects a non-null message
			// object.
			Toast.makeText(AuthUserActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			//选择城市
			case TYPE_CITY:
				if(resultCode == RESULT_OK){
					// A city result overwrites the city, community, building and room fields, so a
					// new city replaces any earlier community and room with whatever the picker
					// returned.
					SortModel cityModel = (SortModel) data.getSerializableExtra("result");
					model.setCityName(cityModel.getCityName());
					model.setCityId(cityModel.getCityId());
					model.setDistrictName(cityModel.getDistrictName());
					model.setDistrictId(cityModel.getDistrictId());
					model.setBuildingNo(cityModel.getBuildingNo());
					model.setBuildingId(cityModel.getBuildingId());
					model.setRoomName(cityModel.getRoomName());
					model.setRoomId(cityModel.getRoomId());
					
					dataInit();
				}
			break;
			//选择小区
			case TYPE_VILG:
				if(resultCode == RESULT_OK){
					// A community result keeps the city but replaces the community, building and
					// room, so an older room cannot stay paired with a new community.
					SortModel villageModel = (SortModel) data.getSerializableExtra("result");
					model.setDistrictName(villageModel.getDistrictName());
					model.setDistrictId(villageModel.getDistrictId());
					model.setBuildingNo(villageModel.getBuildingNo());
					model.setBuildingId(villageModel.getBuildingId());
					model.setRoomName(villageModel.getRoomName());
					model.setRoomId(villageModel.getRoomId());
					
					dataInit();
				}
			break;
			//选择房号
			case TYPE_DOORCODE:
				if(resultCode == RESULT_OK){
					// The room picker returns a full model, which replaces the current one
					// outright, including the city and community it carries.
					model = (SortModel) data.getSerializableExtra("result");
					dataInit();
				}
				break;
		}
		
	}
	//全部数据有值才能提交数据
	public void allCheck(){
		// Each of the four watchers uses the same rule. The changed field and the other three must
		// be non-empty, the ID must be 18 or 16 characters and pass isId, and the phone must be 11
		// characters and pass isMobileNumber before the button is enabled. If any field is empty
		// the button is disabled. Other cases leave the button as it was: a 10-digit phone, for
		// example, neither enables nor disables it.
		doorcode_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !StringUtil.isEmpty(real_name_et.getText().toString().trim())
						&& !StringUtil.isEmpty(id_card_et.getText().toString().trim())
						&& !StringUtil.isEmpty(phone_et.getText().toString().trim())) {
					if(id_card_et.getText().toString().trim().length()==18 || id_card_et.getText().toString().trim().length()==16){
						
						if(StringUtil.isId(id_card_et.getText().toString().trim())){
							if(phone_et.getText().toString().trim().length() == 11){
								if(StringUtil.isMobileNumber(phone_et.getText().toString().trim())){
									commit_bt.setBackgroundResource(R.drawable.login);
									commit_bt.setClickable(true);
								}else{
									Toast.makeText(AuthUserActivity.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							// This toast appears on every keystroke while an 18- or 16-character
							// ID fails isId.
							Toast.makeText(AuthUserActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					commit_bt.setBackgroundResource(R.drawable.login_pressed);
					commit_bt.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//底下三个都一样 ，就最后几个不一样
		real_name_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !StringUtil.isEmpty(doorcode_tv.getText().toString().trim())
						&& !StringUtil.isEmpty(id_card_et.getText().toString().trim())
						&& !StringUtil.isEmpty(phone_et.getText().toString().trim())) {
					if(id_card_et.getText().toString().trim().length()==18 || id_card_et.getText().toString().trim().length()==16){
						
						if(StringUtil.isId(id_card_et.getText().toString().trim())){
							if(phone_et.getText().toString().trim().length() == 11){
								if(StringUtil.isMobileNumber(phone_et.getText().toString().trim())){
									commit_bt.setBackgroundResource(R.drawable.login);
									commit_bt.setClickable(true);
								}else{
									Toast.makeText(AuthUserActivity.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(AuthUserActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					commit_bt.setBackgroundResource(R.drawable.login_pressed);
					commit_bt.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Here s is the ID field itself, which the length and isId checks read again from the
		// view.
		id_card_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && !StringUtil.isEmpty(doorcode_tv.getText().toString().trim())
						&& !StringUtil.isEmpty(real_name_et.getText().toString().trim())
						&& !StringUtil.isEmpty(phone_et.getText().toString().trim())) {
					if(id_card_et.getText().toString().trim().length()==18 || id_card_et.getText().toString().trim().length()==16){
						
						if(StringUtil.isId(id_card_et.getText().toString().trim())){
							if(phone_et.getText().toString().trim().length() == 11){
								if(StringUtil.isMobileNumber(phone_et.getText().toString().trim())){
									commit_bt.setBackgroundResource(R.drawable.login);
									commit_bt.setClickable(true);
								}else{
									Toast.makeText(AuthUserActivity.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(AuthUserActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					commit_bt.setBackgroundResource(R.drawable.login_pressed);
					commit_bt.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		phone_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule, with s being the phone field. The phone is still reread from the view
				// for the length and isMobileNumber checks.
				if (s.length() > 0 && !StringUtil.isEmpty(doorcode_tv.getText().toString().trim())
						&& !StringUtil.isEmpty(real_name_et.getText().toString().trim())
						&& !StringUtil.isEmpty(id_card_et.getText().toString().trim())) {
					if(id_card_et.getText().toString().trim().length()==18 || id_card_et.getText().toString().trim().length()==16){
						
						if(StringUtil.isId(id_card_et.getText().toString().trim())){
							if(phone_et.getText().toString().trim().length() == 11){
								if(StringUtil.isMobileNumber(phone_et.getText().toString().trim())){
									commit_bt.setBackgroundResource(R.drawable.login);
									commit_bt.setClickable(true);
								}else{
									Toast.makeText(AuthUserActivity.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(AuthUserActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					commit_bt.setBackgroundResource(R.drawable.login_pressed);
					commit_bt.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

}
