/*
 * House entry from a house query: id, state, default flag, checkId, floor text, identity and
 * district path, all read-only strings; isDefault is text, so the default marker is compared as a
 * string.
 */
package com.pribevan.xygj.model;

public class House {
	private String houseId;
	private String state;
	private String isDefault;
	private String checkId;
	private String floorMsg;
	private String identity;
	private String districtPath;

	public String getHouseId() {
		return houseId;
	}

	public String getState() {
		return state;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getCheckId() {
		return checkId;
	}

	public String getFloorMsg() {
		return floorMsg;
	}

	public String getIdentity() {
		return identity;
	}

	public String getDistrictPath() {
		return districtPath;
	}
}
