/*
 * Runs a login screen and a door-opening screen in one activity. On login it checks the phone
 * number and password, saves them to the "config" preferences, signs a request and sends it
 * through loginHandler. It then verifies the reply's signature before filling app.getBaseBean()
 * and moving to HomeActivity or MySelectActivity. When the local key table has rows, the keys
 * become MiaodouKeyAgent virtual keys, and this activity is registered as the agent's action
 * listener and as an accelerometer listener between onResume and onPause. The agent's callbacks
 * then drive the loading dialog, toasts, a notification sound and a saved open record. The
 * isOpening flag is shared by open, openDoor and every result path, and each result path resets it
 * to false.
 */
package com.pribevan.xygj.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsKeyList;
import com.pribevan.xygj.dao.ResponseParamsLogin;
import com.pribevan.xygj.dao.ResqusetParamsLogin;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.keydb.DBKEyutils;
import com.pribevan.xygj.keydb.DBopenRecordUtils;
import com.pribevan.xygj.model.MyKey;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.UiKitUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.google.gson.Gson;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener,MDActionListener,SensorEventListener {
	private TextView forget_pw_tv, user_register, visitors_brower;
	private EditText user_phone_et, user_pwd_et;
	private ImageView login_clear_iv, hide_password_iv;
	private Button loginBt;
	private SharedPreferences sharedPre;
	private String TAG = "LoginActivity";
	private EncryptManager encryptManager;
	private String phoneNum;
	private String password;
	private boolean isPwdShown = false;
	/**
	 * Last push-registration outcome such as "ok-0" or "error-6002". It is reset to "null" before
	 * each registration and written only by the two callbacks.
	 */
	private String logString;
	//开门
	private DBKEyutils mDBUtil;
	private DBopenRecordUtils mdbopenUtils;
	private List<MyKey> mykeyList;
	
	//开门
	private String mKeyName;
	/**
	 * True from openDoor until a success, failure or invalid-key callback arrives, or until open
	 * is pressed again.
	 */
	private boolean isOpening;
	/**
	 * Virtual keys built in initOpenDoor, one per MyKey row in the same order, and handed to
	 * MiaodouKeyAgent as its shared key list.
	 */
	private List<MDVirtualKey> keyList;

	@Override
	protected void initData() {
		// initWidgetActions calls mDBUtil.queryAll, so the two database helpers created here must
		// exist before that method runs.
		isOpening = false;
		mDBUtil = new DBKEyutils(LoginActivity.this);
		mdbopenUtils = new DBopenRecordUtils(LoginActivity.this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		/**传感器与震动服务初始化*/
    	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	@Override
	protected void initWidgetActions() {
		user_phone_et = (EditText) findViewById(R.id.user_phone_et);
		user_pwd_et = (EditText) findViewById(R.id.user_pwd_et);
		loginBt = (Button) findViewById(R.id.login_bt);
		forget_pw_tv = (TextView) findViewById(R.id.forget_pw_tv);
		user_register = (TextView) findViewById(R.id.user_register);
		visitors_brower = (TextView) findViewById(R.id.visitors_brower);
		login_clear_iv = (ImageView) findViewById(R.id.login_clear_iv);
		hide_password_iv = (ImageView) findViewById(R.id.hide_password_iv);

		// Restores the credentials saved by saveLoginInfo so a returning user can tap login
		// straight away.
		sharedPre = getSharedPreferences("config", Context.MODE_PRIVATE);
		String username = sharedPre.getString("username", "");
		String password = sharedPre.getString("password", "");
		// setListener runs before the fields are filled because it disables the button. Calling it
		// afterwards would leave a prefilled form unclickable.
		setListener();
		// Only when both values were saved is the button enabled here; the text watchers alone can
		// also reach that state, as each setText fires them.
		if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
			user_phone_et.setText(username);
			user_pwd_et.setText(password);
			loginBt.setBackgroundResource(R.drawable.login);
			loginBt.setClickable(true);
		}
		//登入开门
		mykeyList = mDBUtil.queryAll();
		// With zero stored keys the agent is never initialised. onResume and onDestroy test the
		// same list, so they skip the agent too.
		if (mykeyList.size()>0) {
			initOpenDoor(mykeyList);
		}
	}

	public void setListener() {
		loginBt.setOnClickListener(this);
		forget_pw_tv.setOnClickListener(this);
		user_register.setOnClickListener(this);
		visitors_brower.setOnClickListener(this);
		login_clear_iv.setOnClickListener(this);
		hide_password_iv.setOnClickListener(this);
		loginBt.setClickable(false);

		// 判断手机号输入框
		user_phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enables the button only when the raw text is exactly 11 characters and passes
				// isMobileNumber. Lengths 1 to 10 or 12 and up leave the button as it was; typing
				// "1380013800" (10 digits) changes nothing. The password side is trimmed, the
				// phone side is not.
				if (s.length() > 0
						&& !StringUtil.isEmpty(user_pwd_et.getText().toString()
								.trim())) {
					if (s.length() == 11) {
						if (StringUtil.isMobileNumber(s.toString())) {
							loginBt.setBackgroundResource(R.drawable.login);
							loginBt.setClickable(true);
						} else {
							Toast.makeText(LoginActivity.this, "请输入正确手机号",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					loginBt.setBackgroundResource(R.drawable.login_pressed);
					loginBt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 判断密码输入框
		user_pwd_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enables the button whenever both fields are non-empty, without the 11-digit
				// test; checkParams repeats the full validation on click.
				if (s.length() > 0
						&& !StringUtil.isEmpty(user_phone_et.getText()
								.toString().trim())) {
					loginBt.setBackgroundResource(R.drawable.login);
					loginBt.setClickable(true);
				} else {
					loginBt.setBackgroundResource(R.drawable.login_pressed);
					loginBt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void onClick(View v) {
		// One Intent is reused by whichever case navigates.
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.login_clear_iv:// 清除密码编辑框中的输入内容
			if (!StringUtil.isEmpty(user_pwd_et.getText().toString().trim())) {
				user_pwd_et.setText("");
			}
			break;

		case R.id.hide_password_iv:
			if (!isPwdShown) {
				user_pwd_et.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());// 设置EditText文本为可见的
				hide_password_iv.setBackgroundResource(R.drawable.show);
				isPwdShown = true;
			} else {
				isPwdShown = false;
				hide_password_iv.setBackgroundResource(R.drawable.hide);
				user_pwd_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());// 设置EditText文本为不可见的
			}
			break;
		case R.id.login_bt:
			// isFastClick ignores rapid repeat taps so one press sends one login request.
			if (!ViewUtil.isFastClick()) {
				checkParams();
			}
			break;
		case R.id.forget_pw_tv:// 忘记密码
			if (!ViewUtil.isFastClick()) {
				toIn.setClass(this, ForgetPwdActivity.class);
				startActivity(toIn);
			}

			break;
		case R.id.user_register:// 现在注册
			if (!ViewUtil.isFastClick()) {
				toIn.setClass(this, RegisterActivity.class);
				startActivity(toIn);
			}
			break;
		case R.id.visitors_brower:// 游客浏览
			if (!ViewUtil.isFastClick()) {
				// Marks the session as a visitor by setting state "4" before opening the selector
				// with request code 0, which onActivityResult ignores.
				app.getBaseBean().setXqState("4");// 游客登入
				toIn.setClass(this, MySelectActivity.class);
				toIn.putExtra("type", "visitor");
				startActivityForResult(toIn, 0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求参数
	 * */
	public void checkParams() {
		// Both values are trimmed here, so leading or trailing spaces never reach the request or
		// the saved preferences.
		phoneNum = user_phone_et.getText().toString().trim();
		password = user_pwd_et.getText().toString().trim();

		// The checks run in order and stop at the first failure with a toast: empty phone, then
		// invalid phone, then empty password, then isPaypassword.
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(LoginActivity.this, "请输入有效手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobileNumber(phoneNum)) {
			Toast.makeText(LoginActivity.this, "请输入有效手机号",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtil.isPaypassword(password)) {
			Toast.makeText(LoginActivity.this, "密码必须包含字母和数字",
					Toast.LENGTH_SHORT).show();
		}

		else {
			// Credentials are written before the network call, so they are stored even when the
			// login later fails.
			saveLoginInfo(phoneNum, password);// 保存信息到配置文件
			toLoginNet();
		}
	}

	/**
	 * 请求接口
	 * */
	public void toLoginNet() {
		// The manager is kept in a field because onHttpSuccess uses the same instance to verify
		// the reply and decrypt its fields.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// If initialisation throws, the method returns after a toast and no request or loading
			// dialog follows.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ResqusetParamsLogin req = RequestParamesUtil.getLoginParams(app,
				encryptManager, phoneNum, password);
		req.setMobKey(encryptManager.getMobKey());
		String[] params;

		// SignUtil.resqsign_0002 is a comma-separated list of field names that picks which map
		// entries enter the signature. Every name it lists needs a matching key in the map below.
		params = SignUtil.resqsign_0002.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", req.getSeq());
		map.put("funCode", req.getFunCode());
		map.put("IMEI", req.getIMEI());
		map.put("MAC", req.getMAC());
		map.put("IP", req.getIP());
		map.put("mobKey", req.getMobKey());
		map.put("phoneNum", req.getPhoneNum());
		map.put("password", req.getPassword());
		map.put("userType", req.getUserType());
		try {
			// A signing failure is only logged before returning, so the user sees no message and
			// no dialog.
			String signStr = encryptManager.getMobResSign(params, map);
			req.setSign(signStr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request = gson.toJson(req);
		// The request JSON goes to the handler, whose onHttpStart shows the loading dialog that
		// every other callback hides.
		loginHandler.getHttpsResponse(LoginActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request, false);
	}

	/**
	 * handler处理
	 * */
	private HttpsHandler loginHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			// Shows msg.obj as text, so the handler must supply a message object on error.
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(LoginActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// A null msg.obj is passed to Gson as null rather than dereferenced.
			String resstring = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams res = gson.fromJson(resstring,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Unlike onHttpFailure, this assumes msg.obj is non-null.
			String resstring = msg.obj.toString();
			ResponseParamsLogin res = gson.fromJson(resstring,
					ResponseParamsLogin.class);
			// The reply is checked with the field list in SignUtil.respsign_0002 against six
			// response fields, including the reply's own sign.
			String[] params = SignUtil.respsign_0002.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", res.getSeq());
			map.put("funCode", res.getFunCode());
			map.put("retCode", res.getRetCode());
			map.put("sign", res.getSign());
			map.put("userId", res.getUserId());
			map.put("phoneNum", res.getPhoneNum());
			boolean valid = false;
			try {
				valid = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On a bad signature the user stays on this screen with a toast, and the base bean is
			// left untouched.
			if (!valid) {
				Toast.makeText(LoginActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				
				//设置极光推送别名和标签（将用户手机号作为别名）
				//极光推送test
				Set<String> tagSet = new HashSet();
				// The decrypted phone number is both the push alias and the only tag.
				tagSet.add(encryptManager.getDecryptDES(res.getPhoneNum()));
				logString = "null";
				// Two registrations are started: alias plus tags, then alias alone. Both callbacks
				// write logString, so whichever answers last decides its value.
				MyTagAliasCallback myTask = new MyTagAliasCallback();		
				JPushInterface.setAliasAndTags(LoginActivity.this, encryptManager.getDecryptDES(res.getPhoneNum()), tagSet, myTask);
				JPushInterface.setAlias(LoginActivity.this, encryptManager.getDecryptDES(res.getPhoneNum()), new TagAliasCallback() {
					
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						// Code 6002 and every other non-zero code produce the same "error-" text.
						switch (code) {
						case 0:
							logString = "ok-" + code;
							break;
						case 6002:
							logString = "error-" + code;
							break;

						default:
							logString = "error-" + code;
							break;
						}
					}
				});
				// userId and phoneNum are DES-decrypted before caching; district id, name and
				// state are stored as received.
				app.getBaseBean().setUserId(encryptManager.getDecryptDES(res.getUserId()));
				app.getBaseBean().setXqId(res.getDistrictId());
				app.getBaseBean().setPhoneNum(encryptManager.getDecryptDES(res.getPhoneNum()));
				app.getBaseBean().setXqName(res.getDistrictName());// 缓存小区名称
				app.getBaseBean().setLogin(true);
				app.getBaseBean().setXqState(res.getState());
				Intent homeIn = new Intent();
				// An empty district id sends the user to MySelectActivity and keeps this screen
				// alive. Otherwise HomeActivity opens and this activity finishes.
				if (StringUtil.isEmpty(app.getBaseBean().getXqId())) {
					homeIn.setClass(LoginActivity.this, MySelectActivity.class);
					homeIn.putExtra("type", "visitor");
					startActivityForResult(homeIn, 0);
				} else {
					homeIn.setClass(LoginActivity.this, HomeActivity.class);
					startActivity(homeIn);
					finish();
				}

			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};
	
	//极光推送
    class MyTagAliasCallback implements TagAliasCallback{
    	
    	@Override
        public void gotResult(int code, String alias, Set<String> tags) {
           
        	// Any non-zero code is logged as an error string; only 0 is treated as success.
        	switch (code) {  //code为0代表数值（别名和标签）设置成功 
        	case 0:
        		logString = "ok-"+code;
        		System.out.println("logString: "+logString);
        		break;
        	default:  
            	logString = "error-"+code;
            	System.out.println("logString: "+logString);
                break;
        	}
			
        }
       
    }

	/**
	 * 保存登录信息
	 * */
	public void saveLoginInfo(String phoneNum, String password) {
		// commit writes synchronously, so the values are on disk before toLoginNet starts.
		sharedPre = getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("username", phoneNum);
		editor.putString("password", password);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event, with repeat count 0, is consumed. It clears the login
		// flag, phone and user id, calls app.exit and finishes; held-key repeats go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (app != null) {
				app.getBaseBean().setLogin(false);
				app.getBaseBean().setPhoneNum("");
				app.getBaseBean().setUserId("");
				app.exit();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from both visitor paths and needs no follow-up here.
		switch (requestCode) {
		case 0:
			break;

		}
	}
	
	//开门页面
	
	SensorManager sensorManager ;  
    Vibrator vibrator ;
    
    
    @Override
    protected void onPause() {
    	super.onPause();
    	sensorManager.unregisterListener(this);
    }
 	
    @Override  
     protected void onResume() {  
       super.onResume();  
       // Agent listener and accelerometer registration happen only when keys were loaded, matching
       // the guard in initWidgetActions.
       if (mykeyList!=null&&mykeyList.size()>0) {
    		
    		MiaodouKeyAgent.setMDActionListener(this);

    		// Register sensor
    		
    		sensorManager.registerListener(this,
    				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
    				SensorManager.SENSOR_DELAY_NORMAL);
    	
    	}
     }  
   //Activity启动时，匹配加速感应的监听器  
     
    
    private void initOpenDoor(List<MyKey> myKeys) {
    
		// The agent is initialised and Bluetooth registered before virtual keys are made, and
		// setNeedSensor lets it scan when the screen wakes.
		MiaodouKeyAgent.init(this);
		MiaodouKeyAgent.registerBluetooth(this);
		// 屏幕唤醒扫描
		MiaodouKeyAgent.setNeedSensor(true);
		
	
		keyList = new ArrayList<MDVirtualKey>();
		MDVirtualKey mdVirtualKey = null;
		for (int i = 0; i < myKeys.size(); i++) {
			// Each key is built from whatever user id the base bean holds at this moment, plus the
			// stored key's name, community and number.
			String userId= app.getBaseBean().getUserId();
			String keyName=myKeys.get(i).getKeyName();
			String community= myKeys.get(i).getCommunity();
			String no= myKeys.get(i).getKeyNo();
			mdVirtualKey = MiaodouKeyAgent.makeVirtualKey(this,userId,keyName,community,no);
			
			
			keyList.add(mdVirtualKey);
		}
		
		// Publishing the list through the agent's static field is what makes these keys available
		// to its scans.
		MiaodouKeyAgent.keyList = keyList;
		
	}

	public void open(View v) {
		// A second press only clears isOpening and makes no agent call.
		if (!isOpening) { // not opening currently, start open
			openDoor();

		} else {// is opening currently, stop open
			
			isOpening = false;

		}
	}

	public void openDoor() {
		// The flag is set before scanning so a press during the scan takes the stop branch;
		// scaningDevices then shows the loading dialog.
		isOpening = true;
		MiaodouKeyAgent.scanDevices();

	}

	
	/**
	 * showMessage false gives a silent failure that only clears the flag.
	 */
	public void openFailure(boolean showMessage) {
		if (showMessage) {
			showOpenFailure();
		}
		isOpening = false;

	}

	private void openInvalid() {
		showOpenInvalid();
		isOpening = false;
		
	}

	
    /**********************************
	 * Start customized
	 **********************************/
    
    /* Play at default notification sound */
    protected void playTips(){
    	// Plays the device's default notification sound as an audible success cue.
    	Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
        r.play();
    }
    

    /* Show tips when opens door success */
    protected void showOpenSuccess(MDVirtualKey key) {
    	hideLoadingDialog();
    	//增加开门记录保存本地
    	//保存的数据模型
    	RequestParamsKeyList mRequestParamsKeyList=new RequestParamsKeyList();
    	mRequestParamsKeyList.setUserId(app.getBaseBean().getUserId());
    	mRequestParamsKeyList.setPid(key.name);
    	mRequestParamsKeyList.setOpenResult("1");
    	mRequestParamsKeyList.setOpenTime(StringUtil.currentTime());	
    	mdbopenUtils.insert(mRequestParamsKeyList);
    	//--------------保存开门记录结束---------------------------	
		String mStrTips;
		// With no key name the toast reads only "开门成功"; otherwise the name and a tab come first.
		if (TextUtils.isEmpty(mKeyName)){
			mStrTips = "开门成功";
		}else{
			mStrTips = mKeyName +"\t"+"开门成功";
		}
		UiKitUtil.showShortToast(this, mStrTips);
		playTips();
		isOpening = false;
	}

	/* Show open failure tips, e.g. bluetooth is off */
	protected void showOpenFailure() {
		hideLoadingDialog();
		UiKitUtil.showShortToast(this, "开门失败");
		isOpening = false;
	}

	/* Show invalid tips, means the virtual key no longer supported */
	protected void showOpenInvalid() {
		hideLoadingDialog();
		String mStrTips;
		// A null key name becomes an empty prefix, so the toast still reads "开门失败".
		if (mKeyName == null) {
			mStrTips = "";
		}else{
			mStrTips = mKeyName;
		}
		UiKitUtil.showShortToast(this, mStrTips + "开门失败");
		isOpening = false;
	}


	/**********************************
	 * Start listening and adjust for sensor
	 **********************************/
	private static final int SENSOR_SHAKE = 11;

    /**
     * 传感器监听对象
     */
    @Override  
    public void onSensorChanged(SensorEvent event) { 
    
		// 传感器信息改变时执行该方法
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > SENSOR_SHAKE
					|| Math.abs(values[1]) > SENSOR_SHAKE || Math
					.abs(values[2]) > SENSOR_SHAKE)) {
			}
			
		}

	}
    
    

 	@Override
 	public void onAccuracyChanged(Sensor arg0, int arg1) {
 	}
 	/**
	 * 发现可用钥匙
	 * @param avaliableKey
	 */
 	public void findAvaliableKey(MDVirtualKey avaliableKey){
		
		// Passes the found key straight to the agent, which reports the result through onComplete
		// or onError.
		MiaodouKeyAgent.openDoor(avaliableKey);
	}
 	/** 开门回调 */
	@Override
	public void onComplete(int requestCode, MDVirtualKey key) {
		
		// Only request code 1008 counts as success. Other codes are ignored and leave isOpening
		// and the dialog as they were.
		switch(requestCode){
		
		case 1008:
			
			showOpenSuccess(key);
			
			break;
			
		}
	
	}
	/** 开门失败回调 */
	@Override
	public void onError(int requestCode, int errorType) {
		
		// -2007, -2006 and 0 fail silently; -2003 shows the invalid-key toast; -2009 shows a
		// no-device toast; -2005 to -2001 show the failure toast. Any other code only reaches the
		// reset below.
		switch(errorType){
		case -2007:
		case -2006:
		case 0:
			
			openFailure(false);
			
			break;
			
		case -2003:
			
			openInvalid();
			
			break;
			
		case -2009:
			
			Toast.makeText(this, "没有可用设备",
					Toast.LENGTH_SHORT).show();
			break;
			
		case -2005:
		case -2004:
		case -2002:
		case -2001:
			
			openFailure(true);
			
			break;
			
		}
		
		// Runs for every error code, so the flag is cleared and the dialog hidden even for codes
		// no case lists.
		isOpening = false;
		hideLoadingDialog();
	
	}

	
	/** 开始扫描钥匙 */
	@Override
	public void scaningDevices() {
		
		// Called by the agent when a scan begins; the dialog is hidden by the success or error
		// callbacks.
		showLoadingDialog();
	
	}
	@Override  
    protected void onDestroy() {  
      super.onDestroy();  
      // The agent is unregistered only when it was initialised, the same key-count guard used in
      // initWidgetActions and onResume.
      if (mykeyList!=null&&mykeyList.size()>0) {
    	MiaodouKeyAgent.unregisterMiaodouAgent();	
      }  
      
    }
	
}
