/*
 * Request parameters for listing all rooms: userId and districtId can be read back, while phoneNum
 * and type can only be set.
 */
package com.pribevan.xygj.dao;

//查询所有房屋-请求参数
public class RequestParamsRoom extends BaseRequestParams {
	private String userId;
	private String districtId;
	private String phoneNum;
	private String type;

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

	/**
	 * type is a free string, and no values for it are checked or defined here.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
