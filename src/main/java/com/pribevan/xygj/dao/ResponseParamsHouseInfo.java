/*
 * Reply describing one house: room number, building and usable area, city and district name; the
 * areas arrive as strings, not numbers.
 */
package com.pribevan.xygj.dao;

//房屋信息-响应参数
public class ResponseParamsHouseInfo extends BaseResponseParams {
	private String roomNo;
	private String buildingArea;
	private String useArea;
	private String city;
	private String districtName;

	public String getRoomNo() {
		return roomNo;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getUseArea() {
		return useArea;
	}

	public String getCity() {
		return city;
	}

	public String getDistrictName() {
		return districtName;
	}
}
