/*
 * Detail request for one service order or complaint, named by id and type, with userType and a
 * phone number; only phoneNum lacks a getter.
 */
package com.pribevan.xygj.dao;

//物业服务订单或投诉-详情-请求参数
public class RequestParamsMyServiceOrComDetail extends BaseRequestParams {
	private String phoneNum;
	private String id;
	private String type;
	private String userType;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
