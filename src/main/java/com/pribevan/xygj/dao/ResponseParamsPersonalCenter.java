/*
 * Personal-center reply: phone number, nickname and a message count held as a string.
 */
package com.pribevan.xygj.dao;

//个人中心-响应参数
public class ResponseParamsPersonalCenter extends BaseResponseParams {
	private String phoneNum;
	private String messageNum;
	private String nickName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public String getNickName() {
		return nickName;
	}
}
