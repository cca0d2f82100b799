/*
 * A door-opening record holding asset info and the open time, both read-only.
 */
package com.pribevan.xygj.model;

public class KeyList {
	private String assetInfo;
	private String openTime;

	public String getAssetInfo() {
		return assetInfo;
	}

	public String getOpenTime() {
		return openTime;
	}
}
