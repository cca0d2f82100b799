/*
 * Stand-in for the Miaodou door SDK's MDActionListener: scanning started, a key that fits a
 * door in range, door opened (1008) or an error (-2003 invalid key, -2009 no device...).
 */
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

public interface MDActionListener {
	void scaningDevices();

	void findAvaliableKey(MDVirtualKey key);

	void onComplete(int code, MDVirtualKey key);

	void onError(int type, int code);
}
