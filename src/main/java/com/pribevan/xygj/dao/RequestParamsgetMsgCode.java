/*
 * Holds a phone number and a flagCode string over the inherited request fields; neither value is
 * checked or normalized here.
 */
package com.pribevan.xygj.dao;

//密匙授权-注册-获取验证码-请求参数
public class RequestParamsgetMsgCode  extends BaseRequestParams{
	private String phoneNum;
	private String flagCode;
	
	public String getFlagCode() {
		return flagCode;
	}
	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
