/*
 * Parking-space query request scoped by user id and district id, with a phone number that can be
 * set but not read back.
 */
package com.pribevan.xygj.dao;

//查询车位-请求参数
public class RequestParamsCheWei extends BaseRequestParams {
	private String userId;
	private String districtId;
	private String phoneNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
