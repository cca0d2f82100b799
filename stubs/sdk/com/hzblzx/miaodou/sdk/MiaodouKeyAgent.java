/*
 * Stand-in for the Miaodou door SDK's MiaodouKeyAgent, a device: doors "in range" are those a
 * test placed with placeDevice(name, keyNo). scanDevices reports scaningDevices, then
 * findAvaliableKey for the first app key whose name is a door in range, or onError(0, -2009)
 * when there is none. openDoor answers onComplete(1008, key) when the key's keyNo is that
 * door's, onError(0, -2003) when it is not, onError(0, -2009) when the door is not in range.
 * Opened doors are listed in openedDoors. Callbacks come at once, on the caller's thread.
 */
package com.hzblzx.miaodou.sdk;

import android.app.Activity;
import android.content.Context;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiaodouKeyAgent {
	public static final int OPEN_OK = 1008;
	public static final int ERROR_INVALID_KEY = -2003;
	public static final int ERROR_NO_DEVICE = -2009;

	public static List<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();
	/** Doors in range: device name to the keyNo that opens it. */
	public static Map<String, String> devicesInRange = new LinkedHashMap<String, String>();
	public static List<String> openedDoors = new ArrayList<String>();

	private static MDActionListener listener;

	public static void placeDevice(String name, String keyNo) {
		devicesInRange.put(name, keyNo);
	}

	public static void clearDevices() {
		devicesInRange.clear();
		openedDoors.clear();
	}

	public static void init(Context context) {
	}

	public static void registerBluetooth(Activity activity) {
	}

	public static void setNeedSensor(boolean needSensor) {
	}

	public static void setMDActionListener(MDActionListener l) {
		listener = l;
	}

	public static void unregisterMiaodouAgent() {
		listener = null;
	}

	public static MDVirtualKey makeVirtualKey(Context context, String userId, String name, String community, String keyNo) {
		MDVirtualKey key = new MDVirtualKey();
		key.userId = userId;
		key.name = name;
		key.community = community;
		key.keyNo = keyNo;
		return key;
	}

	public static void scanDevices() {
		if (listener == null) {
			return;
		}
		listener.scaningDevices();
		if (keyList != null) {
			for (MDVirtualKey key : keyList) {
				if (key != null && devicesInRange.containsKey(key.name)) {
					listener.findAvaliableKey(key);
					return;
				}
			}
		}
		listener.onError(0, ERROR_NO_DEVICE);
	}

	public static void openDoor(MDVirtualKey key) {
		if (listener == null) {
			return;
		}
		if (key == null || !devicesInRange.containsKey(key.name)) {
			listener.onError(0, ERROR_NO_DEVICE);
		} else if (key.keyNo == null || !key.keyNo.equals(devicesInRange.get(key.name))) {
			listener.onError(0, ERROR_INVALID_KEY);
		} else {
			openedDoors.add(key.name);
			listener.onComplete(OPEN_OK, key);
		}
	}
}
