/*
 * House entry with public fields. SmartDoorAdapter reads houseInfo and approveState directly, and
 * SelectHouseAdapter reads the text through getHouseInfo.
 */
package com.pribevan.xygj.model;

public class Room {
	public String districtId;
	public String districtName;
	public String houseId;
	public String houseInfo;
	public String approveState;
	public String tuserdoorId;
	public String pid;

	public String getHouseId() {
		return houseId;
	}

	public String getHouseInfo() {
		return houseInfo;
	}
}
