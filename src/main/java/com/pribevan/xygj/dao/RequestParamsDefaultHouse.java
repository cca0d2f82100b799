/*
 * Default-house request: houseId names the house for the phone number, within districtId. All
 * three fields have getters and setters.
 */
package com.pribevan.xygj.dao;

//设定默认房屋-请求参数
public class RequestParamsDefaultHouse extends BaseRequestParams {
	private String houseId;
	private String phoneNum;
	private String districtId;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
