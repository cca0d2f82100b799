/*
 * Request parameters for the bank list, with a phone number that can only be set.
 */
package com.pribevan.xygj.dao;

//查询银行列表-请求参数
public class RequestParamsSelectbank extends BaseRequestParams {
	private String phoneNum;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
