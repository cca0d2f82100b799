/*
 * Request parameters for the latest notices, chosen by district, user, phone and type; every field
 * can only be set.
 */
package com.pribevan.xygj.dao;

//最新公告-请求参数
public class ResquestParamsNewNotify extends BaseRequestParams {
	private String districtId;
	private String userId;
	private String phoneNum;
	private String type;

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}
}
