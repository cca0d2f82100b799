/*
 * Message request scoped by district and user id, with a type, a phone number and a message id,
 * mesId.
 */
package com.pribevan.xygj.dao;

//获取消息-请求参数
public class RequestParamsMsg extends BaseRequestParams {
	private String districtId;
	private String userId;
	private String type;
	private String phoneNum;
	private String mesId;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * type, phoneNum and mesId have setters but no getters.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setMesId(String mesId) {
		this.mesId = mesId;
	}
}
