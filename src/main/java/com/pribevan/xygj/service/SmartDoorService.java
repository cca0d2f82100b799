/*
 * Each time it is started, the service loads the stored keys from DBKEyutils, turns each one into
 * a MiaodouKeyAgent virtual key for the current user and hands the whole list to the agent. onBind
 * returns null, so the service can be started but not bound. The four MDActionListener callbacks
 * have empty bodies.
 */
package com.pribevan.xygj.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.keydb.DBKEyutils;
import com.pribevan.xygj.model.MyKey;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

/**启动门禁服务*/
public class SmartDoorService extends Service implements MDActionListener {
	private List<MDVirtualKey> keyList;
	/**
	 * Static and set from outside; it must be assigned before the service starts, because
	 * initOpenDoor skips Bluetooth registration while it is null.
	 */
	public static android.app.Activity activity;
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	public void onCreate() {

		super.onCreate();
	}

	public void onStart(Intent intent, int startId) {
		initOpenDoor(new DBKEyutils(this).queryAll());
	}

	/**初始化数据*/
	
	private void initOpenDoor(List<MyKey> list ){
		MiaodouKeyAgent.init(this);
		//注册蓝牙
		if (activity != null) {
			MiaodouKeyAgent.registerBluetooth(activity);
		}
		
		MiaodouKeyAgent.setNeedSensor(true);
		
		
		keyList = new ArrayList<MDVirtualKey>();
		
		// Builds one virtual key per stored key, in the same order, and takes the user id from the
		// application's base bean for each. An empty list yields an empty agent key list.
		for (int i = 0; i < list.size(); i++) {
			keyList.add(MiaodouKeyAgent.makeVirtualKey(SmartDoorService.this, ((BaseApplaction) getApplication()).getBaseBean().getUserId(),
					list.get(i).getKeyName(), list.get(i).getCommunity(), list.get(i).getKeyNo()));
		}
		// Replaces the agent's shared key list with the user's keys built above.
		MiaodouKeyAgent.keyList = keyList;
	}

	@Override
	public void findAvaliableKey(MDVirtualKey lockModel) {
		
		
	}

	@Override
	public void scaningDevices() {
		
		
	}

	@Override
	public void onComplete(int code, MDVirtualKey lockModel) {
		
		
	}

	@Override
	public void onError(int code, int error_code) {
		
		
	}

}
