/*
 * Basic-information request; it adds only the phone number to the common fields.
 */
package com.pribevan.xygj.dao;

//获取基本信息-请求参数
public class RequestParamsBaseInfo extends BaseRequestParams {
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
