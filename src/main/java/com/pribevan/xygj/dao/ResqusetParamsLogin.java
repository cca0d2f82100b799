/*
 * Login request holding the user type, phone number and password, each with a getter and a setter.
 */
package com.pribevan.xygj.dao;

//登录-请求参数
public class ResqusetParamsLogin extends BaseRequestParams {
	private String userType;
	private String phoneNum;
	/**
	 * password is kept as the plain String passed in; this class does no hashing or encoding.
	 */
	private String password;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
