/*
 * Adds a keyList of MyKey entries to the inherited response fields; it stays null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyKey;

import java.util.List;

public class ResponseParamsMyKey extends BaseResponseParams{
	private List<MyKey> keyList;

	public List<MyKey> getKeyList() {
		return keyList;
	}

	public void setKeyList(List<MyKey> keyList) {
		this.keyList = keyList;
	}
}
