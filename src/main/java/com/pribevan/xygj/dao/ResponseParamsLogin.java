/*
 * Login reply giving the user's phone, id, district id and name, plus a state string whose values
 * are not defined here.
 */
package com.pribevan.xygj.dao;

//登录-响应参数
public class ResponseParamsLogin extends BaseResponseParams {
	private String phoneNum;
	private String userId;
	private String districtId;
	private String districtName;
	private String state;

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getState() {
		return state;
	}
}
