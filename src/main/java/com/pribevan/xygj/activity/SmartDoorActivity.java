/*
 * Runs a door-access screen that loads the user's door keys, rooms and unlock history from a
 * signed HTTPS API, keeps keys and unlock records in local databases, and unlocks doors over
 * Bluetooth through MiaodouKeyAgent. Every request is built the same way: EncryptManager is
 * initialised, named fields are signed, and the JSON is posted through its own HttpsHandler. A
 * successful key response registers virtual keys with the agent and makes the unlock image call
 * open(). The agent's scan, discovery, completion and error callbacks then drive isOpening and the
 * loading dialog. Rooms are grouped by district into an always-expanded list whose child clicks
 * view history or apply for a key.
 */
package com.pribevan.xygj.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsApplyKey;
import com.pribevan.xygj.dao.RequestParamsKeyList;
import com.pribevan.xygj.dao.RequestParamsMyKey;
import com.pribevan.xygj.dao.RequestParamsRoom;
import com.pribevan.xygj.dao.ResponseParamsBaseInfo;
import com.pribevan.xygj.dao.ResponseParamsMyKey;
import com.pribevan.xygj.dao.ResponseParamsRoom;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.keydb.DBKEyutils;
import com.pribevan.xygj.keydb.DBopenRecordUtils;
import com.pribevan.xygj.model.KeyGroupModle;
import com.pribevan.xygj.model.MyKey;
import com.pribevan.xygj.model.OpenRecodrModel;
import com.pribevan.xygj.model.Room;
import com.pribevan.xygj.ui.adapter.SmartDoorAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.UiKitUtil;
import com.pribevan.xygj.widget.MyDialog;
import com.pribevan.xygj.widget.MyDialog.OnShowListener;
import com.google.gson.Gson;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartDoorActivity extends BaseFragmentActivity implements MDActionListener, SensorEventListener {
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private Button see_open,add_key,add_open,delete_open,search_key;
    private ImageView img_open_door;
	/**
	 * Log tag, checked with Log.isLoggable before encryption-setup failures are logged.
	 */
	private String TAG = "SmartDoorActivity";
	/**
	 * Shared by all four request paths. Each builder reassigns it before signing, and the success
	 * handlers set it back to null after a response.
	 */
	private EncryptManager encryptManager;
	/**
	 * Unlock records read from the local record table in initData. initView calls size() on it, so
	 * initData must already have run.
	 */
	private List<RequestParamsKeyList> storedOpenRecords;
	/**
	 * Rebuilt before each upload. It holds either every stored record or the single record from a
	 * fresh unlock.
	 */
	private List<OpenRecodrModel> openlist;
	private ExpandableListView door_control_info;
	private List<KeyGroupModle> grouplist;
	private SmartDoorAdapter smartDoorAdapter;
	/**
	 * The list instance handed to SmartDoorAdapter. It is cleared and refilled in place, never
	 * replaced, so the adapter keeps pointing at current data.
	 */
	private List<KeyGroupModle> shownGroups;
	private DBopenRecordUtils mdbopenUtils;
	private DBKEyutils mDBUtil;
	/**
	 * Virtual keys built from the server key list, in the same order. The agent receives this list
	 * through its static keyList.
	 */
	private List<MDVirtualKey> keyList;
	/**
	 * True while a scan or unlock attempt is in progress. Every success, failure, invalid and
	 * error path sets it back to false.
	 */
	private boolean isOpening;
	/**
	 * Optional prefix for the success and invalid toasts. A null or empty value gives the plain
	 * message.
	 */
	private String mKeyName;
    SensorManager sensorManager = null;
    Vibrator vibrator = null;

	@Override
	protected void initData() {
		shownGroups = new ArrayList<>();
		isOpening=false;
		mDBUtil=new DBKEyutils(SmartDoorActivity.this);
		mdbopenUtils=new DBopenRecordUtils(SmartDoorActivity.this);
		// Loads stored unlock records. If any exist, initView uploads them and the upload's
		// success handler clears the table.
		storedOpenRecords=mdbopenUtils.queryAll();
	}

	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected void initView() {
		// Three requests start from here in order: keys, stored-record upload (only when records
		// exist), then the room list. Each one shows and hides the loading dialog on its own.
		setContentView(R.layout.activity_smart_door);
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("门禁管理");
		door_control_info=(ExpandableListView) findViewById(R.id.door_control_info);
		img_open_door=(ImageView) findViewById(R.id.img_open_door);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		action_bar_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		toGetMyKey();
		// Each stored row is copied as open time plus pid only. The batch is sent with result "1"
		// and isNew false, which marks it as a backlog upload whose success empties the local
		// table.
		if(storedOpenRecords.size()>0){
			openlist=new ArrayList<>();
			for(int i=0;i<storedOpenRecords.size();i++){
				OpenRecodrModel model =new OpenRecodrModel();
				model.setOpenTime(storedOpenRecords.get(i).getOpenTime());
				model.setPid(storedOpenRecords.get(i).getPid());
				openlist.add(model);
			}
			toMakeOpenDoorList(openlist,"1",false);
		}
		toReqNet();
	}
	/**
	 * Prepares the Bluetooth agent: it is initialised, registered and told to use the sensor
	 * before any key is handed to it. Only a successful, verified key response with a non-empty
	 * list reaches this method.
	 */
	private void initOpenDoor(List<MyKey> list){
		MiaodouKeyAgent.init(this);
		MiaodouKeyAgent.registerBluetooth(this);
		MiaodouKeyAgent.setNeedSensor(true);

		keyList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			// Each server key becomes a virtual key built from the current user id, key name,
			// community and key number.
			keyList.add(MiaodouKeyAgent.makeVirtualKey(this, app.getBaseBean().getUserId(), list.get(i).getKeyName(), list.get(i).getCommunity(), list.get(i).getKeyNo()));
		}
		MiaodouKeyAgent.keyList = keyList;

		// Set only after the agent has been registered, so onDestroy unregisters it only when
		// registration actually happened.
		needUnregister = true;
	}
	/**
	 * Acts as a toggle. When idle it starts a scan. When an attempt is already running, a tap only
	 * clears the flag and starts no second scan.
	 */
	public void open(){
		if (!isOpening) {
			openDoor();
		} else {
            isOpening = false;
        }
	}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > 11 || Math.abs(values[1]) > 11 || Math.abs(values[2]) > 11)) {
            }
        }
    }

    /**
     * Pairs with onResume: the accelerometer listener is added when the screen becomes visible and
     * removed when it leaves.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //注销注册的传感器监听
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so the agent's callbacks keep reaching this instance.
        MiaodouKeyAgent.setMDActionListener( this);
        //注册传感器监听，参数分别是 传感器监听器，传感器，传感器灵敏度
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
	public void findAvaliableKey(MDVirtualKey avaliableKey) {
        MiaodouKeyAgent.openDoor(avaliableKey);
    }

    @Override
    public void onComplete(int resultCode, MDVirtualKey virtualKey) {
        // Only result code 1008 is treated as a successful unlock. Any other code is ignored here.
        if(resultCode == 1008){
            showOpenSuccess(virtualKey);
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        // Groups agent error codes into outcomes. -2007, -2006 and 0 fail silently. -2005, -2004,
        // -2002 and -2001 fail with a toast. -2003 shows the invalid-key toast. -2009 reports that
        // no device was found.
        switch (errorCode) {
            case -2007:
            case -2006:
            case 0:
                openFailure(false);
                break;
            case -2005:
            case -2004:
            case -2002:
            case -2001:
                openFailure(true);
                break;
            case -2003:
                openInvalid();
                break;
            case -2009:
                Toast.makeText(this, "没有可用设备", Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every error code, listed or not, so any error ends the attempt and closes the
        // loading dialog.
        isOpening = false;
        hideLoadingDialog();
    }

    /**
     * When showMessage is false, the attempt just ends quietly.
     */
    public void  openFailure(boolean showMessage){
        if(showMessage){
            showOpenFailure();
        }
        isOpening = false;
    }

    private void openInvalid() {
        showOpenInvalid();
        isOpening = false;
    }

    protected void playTips() {
        // Plays the system's default notification sound as an audible unlock confirmation.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alert);
        r.play();
    }

    protected void showOpenSuccess(MDVirtualKey virtualKey) {
        hideLoadingDialog();
        // Builds a one-entry record: the current time plus the virtual key's name as pid. For
        // example, opening the key named "A" uploads [(now, "A")]. It is sent with isNew true, so
        // the upload does not clear the local record table.
        openlist=new ArrayList<>();
        OpenRecodrModel model =new OpenRecodrModel();
        model.setOpenTime(StringUtil.currentTime());
        model.setPid(virtualKey.name);
        openlist.add(model);
        toMakeOpenDoorList(openlist,"1",true);
        // When mKeyName is set, the name and the success text are joined by a tab.
        UiKitUtil.showShortToast(this, TextUtils.isEmpty(mKeyName) ? "开门成功" : mKeyName + "\t" + "开门成功");

        playTips();
        isOpening = false;
    }

    protected void showOpenFailure() {
        hideLoadingDialog();
        UiKitUtil.showShortToast(this, "开门失败" );
        isOpening = false;
    }

    protected void showOpenInvalid() {
        hideLoadingDialog();
        // A null key name becomes an empty prefix, so the toast shows only the failure text.
        String keyName = "";
        if (mKeyName != null) {
            keyName = mKeyName;
        }
        UiKitUtil.showShortToast(this, keyName + "开门失败");
        isOpening = false;
    }

    public void openDoor() {
        // The flag is set before scanning, so a second tap during the scan goes to the else branch
        // in open().
        isOpening = true;
        MiaodouKeyAgent.scanDevices();
    }

    @Override
    public void scaningDevices() {
        showLoadingDialog();
    }

    private boolean needUnregister = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(needUnregister){
            MiaodouKeyAgent.unregisterMiaodouAgent();
        }
    }

    public void toGetMyKey(){
        // Setup failure shows a toast and returns before any request is built.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e3) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e3);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        //必要参数组包
        RequestParamsMyKey requestParams = RequestParamesUtil.getMyKey(app,encryptManager);
        requestParams.setMobKey(encryptManager.getMobKey());
        // The resqsign_9001 constant is a comma-separated list of field names, and the map
        // supplies their values. Together they produce the signature over seq, funCode, IMEI, MAC,
        // IP and mobKey.
        String[] signNames = SignUtil.resqsign_9001.split(",");
        Map<String, String> params = new HashMap<String, String>();
        params.put("seq", requestParams.getSeq());
        params.put("funCode",requestParams.getFunCode());
        params.put("IMEI", requestParams.getIMEI());
        params.put("MAC", requestParams.getMAC());
        params.put("IP", requestParams.getIP());
        params.put("mobKey", requestParams.getMobKey());
        try {
        	// If signing throws, the request is dropped after logging, and the key list stays
        	// unloaded.
        	requestParams.setSign(encryptManager.getMobResSign(signNames, params));
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
            return;
        }
        Gson gson=new Gson();
        String request_url=gson.toJson(requestParams);
        // The signed request object is serialised to JSON and passed as the reqJson parameter.
        myKeyHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
    }

//锁钥
    private HttpsHandler myKeyHandler = new HttpsHandler() {
    	@Override
    	public void onHttpStart(Message msg) {
    		super.onHttpStart(msg);
    		showLoadingDialog();
    	}
    	@Override
    	public void onHttpError(Message msg) {
    		super.onHttpError(msg);
    		hideLoadingDialog();
    		Toast.makeText(SmartDoorActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    	}
        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson=new Gson();
            // The failure body is parsed as a base response, and only its retMsg is shown.
            BaseResponseParams res=gson.fromJson(msg.obj != null ? String.valueOf(msg.obj) : null, BaseResponseParams.class);
            Toast.makeText(SmartDoorActivity.this, res.getRetMsg(), Toast.LENGTH_SHORT).show();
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
            Gson gson=new Gson();
            ResponseParamsMyKey res=gson.fromJson(msg.obj.toString(), ResponseParamsMyKey.class);
            // The response's seq, funCode, retCode and sign are checked against the respsign_1004
            // field list before anything in it is used.
            String[] signNames =SignUtil.respsign_1004.split(",");
            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", res.getSeq());
            params.put("funCode", res.getFunCode());
            params.put("retCode", res.getRetCode());
            params.put("sign", res.getSign());
            // Uses a fresh adapter when the shared field has already been cleared by another
            // handler's success.
            EncryptManager manager = encryptManager != null ? encryptManager : app.getAdapter(EncryptManager.class);
            try {
                boolean pass = manager.verifyMobRequestSign(signNames, params);
                // A failed or throwing verification returns early. No keys are registered or
                // stored, and the unlock image gets no click listener.
                if (!pass) {
                    //验签失败
                    Toast.makeText(SmartDoorActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            Toast.makeText(SmartDoorActivity.this, "钥匙加载完毕", Toast.LENGTH_SHORT).show();
            // Only a non-empty key list registers keys with the agent and replaces the stored key
            // rows.
            if(res.getKeyList()!=null&&res.getKeyList().size()>0){
            	initOpenDoor(res.getKeyList());
                insertDB(res.getKeyList());
            }
            // Reached whenever verification passes, even with an empty key list. In that case
            // open() scans with no keys handed to the agent.
            img_open_door.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					open();
				}
			});
          encryptManager=null;
        }
    };
    /**
     * Replaces all stored keys. Existing rows are deleted only when some exist, then each new key
     * is inserted in list order.
     */
    protected void insertDB(List<MyKey> resKeyList){
        if(resKeyList.size()>0&&resKeyList!=null){
            
            List<MyKey> storedKeys=mDBUtil.queryAll();
            if(storedKeys.size()>0){
            	mDBUtil.Delete();
            }
            // 插入数据库
            for(int i=0;i<resKeyList.size();i++){
                mDBUtil.insert(resKeyList.get(i));
            }
        }
    }
    
    /**
     * isNew is saved in isNewOpenList so the success handler knows whether this upload was the
     * stored backlog (false) or a fresh unlock (true).
     */
    public void toMakeOpenDoorList(List<OpenRecodrModel> pidList,String openResult,boolean isNew){
    	isNewOpenList = isNew;
    	encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e3) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e3);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        //必要参数组包
        RequestParamsKeyList requestParams = RequestParamesUtil.getKeyList(app,encryptManager,pidList,openResult);
        requestParams.setMobKey(encryptManager.getMobKey());
        String[] signNames = SignUtil.resqsign_9002.split(",");
        Map<String, String> params = new HashMap<String, String>();
        params.put("seq", requestParams.getSeq());
        params.put("funCode", requestParams.getFunCode());
        params.put("IMEI", requestParams.getIMEI());
        params.put("MAC", requestParams.getMAC());
        params.put("IP", requestParams.getIP());
        params.put("mobKey", requestParams.getMobKey());
        params.put("userId", requestParams.getUserId());
        try {
        	requestParams.setSign(encryptManager.getMobResSign(signNames, params));
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
            return;
        }
        Gson gson=new Gson();
        String request_url=gson.toJson(requestParams);
        makeOpenDoorListHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
        
    }
    
    /**
     * Read by the upload success handler. It holds the isNew value from the most recent
     * toMakeOpenDoorList call.
     */
    private boolean isNewOpenList = false;
   
    //开门记录
    private HttpsHandler makeOpenDoorListHandler = new HttpsHandler() {
    	@Override
    	public void onHttpStart(Message msg) {
    		super.onHttpStart(msg);
    		showLoadingDialog();
    	}
    	@Override
    	public void onHttpError(Message msg) {
    		super.onHttpError(msg);
    		hideLoadingDialog();
    		Toast.makeText(SmartDoorActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    	}
        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson=new Gson();
            BaseResponseParams res=gson.fromJson(msg.obj != null ? String.valueOf(msg.obj) : null, BaseResponseParams.class);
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
            Gson gson=new Gson();
            ResponseParamsBaseInfo res=gson.fromJson(msg.obj.toString(), ResponseParamsBaseInfo.class);
            String[] signNames =SignUtil.respsign_9002.split(",");
            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", res.getSeq());
            params.put("funCode", res.getFunCode());
            params.put("retCode", res.getRetCode());
            params.put("sign", res.getSign());
            // After a backlog upload succeeds, the stored records are already on the server, so
            // the local table is emptied. Fresh-unlock uploads leave it unchanged.
            if(!isNewOpenList){
            	  mdbopenUtils.Delete();
            }
            encryptManager=null;
        }
    };
    /**
     * roomId is the clicked room's houseId, passed in from the apply and reapply dialogs.
     */
    public void toGetApplyKey(String roomId){
    	encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e3) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e3);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        //必要参数组包
        RequestParamsApplyKey requestParams = RequestParamesUtil.getApplyKey(app,encryptManager,roomId);
        requestParams.setMobKey(encryptManager.getMobKey());
        // Signs the same six device fields as the key request, plus userId.
        String[] signNames = SignUtil.resqsign_9004.split(",");
        Map<String, String> params = new HashMap<String, String>();
        params.put("seq", requestParams.getSeq());
        params.put("funCode", requestParams.getFunCode());
        params.put("IMEI", requestParams.getIMEI());
        params.put("MAC", requestParams.getMAC());
        params.put("IP", requestParams.getIP());
        params.put("mobKey", requestParams.getMobKey());
        params.put("userId", requestParams.getUserId());
        try {
        	requestParams.setSign(encryptManager.getMobResSign(signNames, params));
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
            return;
        }
        Gson gson=new Gson();
        String request_url=gson.toJson(requestParams);
        applyKeyHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
    }
  //申请钥匙
    private HttpsHandler applyKeyHandler = new HttpsHandler() {
    	@Override
    	public void onHttpStart(Message msg) {
    		super.onHttpStart(msg);
    		showLoadingDialog();
    	}
    	@Override
    	public void onHttpError(Message msg) {
    		super.onHttpError(msg);
    		hideLoadingDialog();
    		Toast.makeText(SmartDoorActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    	}
        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson=new Gson();
            BaseResponseParams res=gson.fromJson(msg.obj != null ? String.valueOf(msg.obj) : null, BaseResponseParams.class);
            Toast.makeText(SmartDoorActivity.this, res.getRetMsg(), Toast.LENGTH_SHORT).show();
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
            Gson gson=new Gson();
            ResponseParamsBaseInfo res=gson.fromJson(msg.obj.toString(), ResponseParamsBaseInfo.class);
            String[] signNames =SignUtil.respsign_9004.split(",");
            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", res.getSeq());
            params.put("funCode", res.getFunCode());
            params.put("retCode", res.getRetCode());
            params.put("sign", res.getSign());
             try {
                // Unlike the key handler, this one uses the shared field directly, with no
                // fallback.
                boolean pass = encryptManager.verifyMobRequestSign(signNames, params);
                if (!pass) {
                    //验签失败
                    Toast.makeText(SmartDoorActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                else{
                	// A verified application reloads the room list, so the room's new approval
                	// state is displayed.
                	toReqNet();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            encryptManager=null;
        }
    };
    /**
     * Requests the user's rooms with operation type "1" and an empty string as the second getRoom
     * argument. The signature covers eight fields, including districtId.
     */
    public void toReqNet(){
		String userId=app.getBaseBean().getUserId();
		String tel=app.getBaseBean().getPhoneNum();
		String operationType="1";
		encryptManager = app.getAdapter(EncryptManager.class);
		try{
			encryptManager.initEncrypt();
		}catch(Exception e3){
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e3);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsRoom requestParams = RequestParamesUtil.getRoom(app,encryptManager,userId,"",tel,operationType);
		requestParams.setMobKey(encryptManager.getMobKey());
		//签名
		String[] signNames = SignUtil.resqsign_5008.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		params.put("userId", requestParams.getUserId());
		params.put("districtId", requestParams.getDistrictId());
		try {
			requestParams.setSign(encryptManager.getMobResSign(signNames, params));
		} catch (Exception e3) {
			e3.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
			return;
		}
		Gson gson=new Gson();
		String request_url=gson.toJson(requestParams);
		houseHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
	}
   //查询房屋
    private HttpsHandler houseHandler = new HttpsHandler() {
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
            Gson gson=new Gson();
            BaseResponseParams res=gson.fromJson(msg.obj != null ? String.valueOf(msg.obj) : null, BaseResponseParams.class);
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
            Gson gson=new Gson();
            ResponseParamsRoom res=gson.fromJson(msg.obj.toString(), ResponseParamsRoom.class);
            String[] signNames =SignUtil.respsign_5008.split(",");
            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", res.getSeq());
            params.put("funCode", res.getFunCode());
            params.put("retCode", res.getRetCode());
            params.put("sign", res.getSign());
            // The parsed room response is passed straight to grouping and display.
            initModelList(res);
            encryptManager=null;
        }
    };
    /**
     * Groups rooms by districtId, keeping the order in which districts first appear. Each room is
     * matched by a linear search of the groups built so far. For example, rooms A(d1), B(d2),
     * C(d1) give d1:[A, C] then d2:[B], and each group is named after its first room's district.
     */
    protected void initModelList(ResponseParamsRoom res){
    	List<Room> roomlist = res.getRoomlist();
    	KeyGroupModle group = null;
    	grouplist=new ArrayList<>();
    	grouplist.clear();
    	for(Room room:roomlist){
    		boolean found =false;
    		 for(KeyGroupModle gp :grouplist){
    			 if(gp.districtId.equals(room.districtId)){
    				 found=true;
    				 group=gp;
    				 break;
    			 }
    		 }
    		 if(found){
    			 // group still points to the match from the loop above, so the room joins that
    			 // district.
    			 group.childList.add(room);
    		 }else{
    			 group=new KeyGroupModle();
    			 group.districtId=room.districtId;
    			 group.districtName=room.districtName;
    			 group.childList=new ArrayList<Room>();
    			 group.childList.add(room);
    			 grouplist.add(group);
    		 }
    	}
    	initExpandableListview(grouplist);
    }
    
    /**
     * Refreshes the grouped list. The adapter is created on the first call and only notified on
     * later calls, which works because shownGroups is updated in place.
     */
    private void initExpandableListview(List<KeyGroupModle> grouplist) {
		door_control_info.setGroupIndicator(null);
		door_control_info.setDivider(null);
		shownGroups.clear();
		if(grouplist!=null&&grouplist.size()>0){
			shownGroups.addAll(grouplist);
		}
		
		if(smartDoorAdapter==null){
			smartDoorAdapter = new SmartDoorAdapter(this, shownGroups);
			door_control_info.setAdapter(smartDoorAdapter);
		}else{
			smartDoorAdapter.notifyDataSetChanged();		
			smartDoorAdapter.notifyDataSetInvalidated();		
		}
		// Every group is expanded after each refresh.
		for(int i=0;i<smartDoorAdapter.getGroupCount() ;i++){  
			door_control_info.expandGroup(i);
		 }
		
		// Returning true consumes group clicks, so groups can never be collapsed.
		door_control_info.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
					long arg3) {
				return true;
			}
		});
		// A child click chooses its action from the room's approveState. Approved rooms open the
		// record screen with tuserdoorId and pid. Unapplied and rejected rooms ask for
		// confirmation before applying. Pending rooms show a wait toast. Any other state shows an
		// error toast.
		door_control_info.setOnChildClickListener(new OnChildClickListener() {
			
			
			// The clicked positions are stored here because the dialog's doSure runs later and
			// must read the room that was clicked.
			private int groupP;
			private int childP;

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition,
					int childPosition, long arg4) {
		
					String approveStr=shownGroups.get(groupPosition).childList.get(childPosition).approveState;
					 if(TextUtils.equals("审核通过", approveStr)){
						 Intent intent =new Intent();
						 intent.putExtra("tuserdoorId", shownGroups.get(groupPosition).childList.get(childPosition).tuserdoorId);
						 intent.putExtra("pid", shownGroups.get(groupPosition).childList.get(childPosition).pid);
						 intent.setClass(SmartDoorActivity.this, OpenDoorRecordedActivity.class);
						 startActivity(intent);
						 
					 }else if(TextUtils.equals("未申请", approveStr)){
						 final MyDialog dialog = new MyDialog();
						 dialog.showDialog(SmartDoorActivity.this,"确认申请钥匙？");
						 groupP = groupPosition;
						 childP = childPosition;
						 dialog.setOnShowListener(new OnShowListener() {
							 @Override
							public void doSure() {
									// Looks the room up again at confirm time, using the stored
									// positions against the current shownGroups.
									toGetApplyKey(shownGroups.get(groupP).childList.get(childP).houseId);
								
							 }
							 @Override
							public void doCancel() {
								 dialog.dismiss();
							}
						 });
						 
					 }else if(TextUtils.equals("审核中", approveStr)){
						 Toast.makeText(SmartDoorActivity.this, "审核中,请耐心等待!", Toast.LENGTH_SHORT).show();
						 
					 }else if(TextUtils.equals("审核不通过", approveStr)){
						 final MyDialog dialog = new MyDialog();
						 dialog.showDialog(SmartDoorActivity.this,"确认重新申请钥匙？");
						 groupP = groupPosition;
						 childP = childPosition;
						 dialog.setOnShowListener(new OnShowListener() {
							 @Override
							public void doSure() {
									toGetApplyKey(shownGroups.get(groupP).childList.get(childP).houseId);
							 }
							 @Override
							public void doCancel() {
								 dialog.dismiss();
							}
						 });
						 
					 }else{
						 Toast.makeText(SmartDoorActivity.this, "状态异常", Toast.LENGTH_SHORT).show();
					 }
				
				// Always consumes the click, whichever branch ran.
				return true;
			}
		});
	}
       
}
