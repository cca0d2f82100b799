/*
 * Registration request: phone number, SMS code, password and nickname; all but the nickname can be
 * read back.
 */
package com.pribevan.xygj.dao;

//注册-请求参数
public class ResquestParamsRegister extends BaseRequestParams {
	private String phoneNum;
	private String smsCode;
	private String password;
	private String nickname;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The field is nickname with a lower-case n, unlike nickName in ResqusetParamsChangeNickName.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
