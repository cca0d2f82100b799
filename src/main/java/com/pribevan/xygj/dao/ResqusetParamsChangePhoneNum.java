/*
 * Request payload extending BaseRequestParams with three strings, the new phone number, the SMS
 * code and the user id, each set and read through plain accessors.
 */
package com.pribevan.xygj.dao;

/**
 * @Description: 更换手机号
 * 
 * 
 */
public class ResqusetParamsChangePhoneNum extends BaseRequestParams{

	private String newPhoneNum;
	private String smsCode;
	private  String userId;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNewPhoneNum() {
		return newPhoneNum;
	}
	public void setNewPhoneNum(String newPhoneNum) {
		this.newPhoneNum = newPhoneNum;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	
}
