/*
 * Key record of an int id, set only through setId, and keyName, keyNo and community strings, each
 * with a getter and setter that store values as given.
 */
package com.pribevan.xygj.model;

public class MyKey {
	private int id;
	private String keyName;
	private String keyNo;
	private String community;

	public void setId(int id) {
		this.id = id;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyNo() {
		return keyNo;
	}

	public void setKeyNo(String keyNo) {
		this.keyNo = keyNo;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}
}
