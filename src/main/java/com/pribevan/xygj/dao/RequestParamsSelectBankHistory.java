/*
 * Request parameters for the bank-card history query, holding only the phone number beyond the
 * inherited base fields.
 */
package com.pribevan.xygj.dao;

//银行卡历史信息-请求参数
public class RequestParamsSelectBankHistory extends BaseRequestParams {
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
