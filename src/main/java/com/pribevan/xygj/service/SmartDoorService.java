package com.pribevan.xygj.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pribevan.xygj.model.MyKey;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;

/**启动门禁服务*/
public class SmartDoorService extends Service implements MDActionListener {
	private List<MDVirtualKey> keyList;
	public static android.app.Activity activity;
	/**
	 * Binding is not supported; the service does its work only when started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	public void onCreate() {

		super.onCreate();
	}

	/**
	 * Runs on every start request, so each start re-initialises the agent and rebuilds the key
	 * list.
	 */
	public void onStart(Intent intent, int startId) {
		initOpenDoor(null);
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
		
		MDVirtualKey lockKey1 = MiaodouKeyAgent.makeVirtualKey(
				SmartDoorService.this, "13800000001", "MDK_8CDE0", "BLZX",
				"<VIRTUAL_KEY_1>");
		MDVirtualKey lockKey2 = MiaodouKeyAgent.makeVirtualKey(
				SmartDoorService.this,"13800000002" , "BLZXA150401240", "10023001", "<VIRTUAL_KEY_2>");
		MDVirtualKey lockKey3 = MiaodouKeyAgent.makeVirtualKey(
				SmartDoorService.this, "070801", "BLZXB150400252", "100050102", "<VIRTUAL_KEY_3>");
		MDVirtualKey lockKey4 = MiaodouKeyAgent.makeVirtualKey(
				SmartDoorService.this, "070801", "BLZXB150400253", "100050102", "<VIRTUAL_KEY_4>");
		keyList.add(lockKey1);
		keyList.add(lockKey2);
		keyList.add(lockKey3);
		keyList.add(lockKey4);
		// Replaces the agent's shared key list with the four keys built above.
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
