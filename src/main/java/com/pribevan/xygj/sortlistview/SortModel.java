/*
 * Serializable bean for one address choice: city, district, building and room, each as an id and a
 * display string, plus an int twonum. Every field has a plain getter and setter, so an instance
 * can be filled step by step. It can also be put into an Intent or Bundle as a Serializable extra.
 */
package com.pribevan.xygj.sortlistview;

import java.io.Serializable;

public class SortModel implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after recompiling; change it only when old
	 * serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String cityId;
	private String cityName;
	private String districtId;
	private String districtName;
	private String buildingId;
	private String buildingNo;
	private String roomId;
	private String roomName;
	/**
	 * Stays 0 until setTwonum is called; every string field starts as null.
	 */
	private int twonum;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getTwonum() {
		return twonum;
	}

	public void setTwonum(int twonum) {
		this.twonum = twonum;
	}
}
