/*
 * Turns each connectivity broadcast into one stored int. The state starts as offline and becomes
 * wifi or mobile only when an active network reports connected. It is then written to the default
 * shared preferences for other code to read.
 */
package com.pribevan.xygj.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.qn.fullsdk.constant.UrlConstant;

/**
 * 网络变化监听: 把当前网络状态(UrlConstant.NET_STATUS_*)存入默认配置的"net_info"
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = UrlConstant.NET_STATUS_OFFLINE;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// Any connected type other than TYPE_WIFI, ethernet included, counts as mobile.
			state = info.getType() == ConnectivityManager.TYPE_WIFI ? UrlConstant.NET_STATUS_WIFI
					: UrlConstant.NET_STATUS_MOBI;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(UrlConstant.NET_STATUS_XML_KEY, state).commit();
	}
}
