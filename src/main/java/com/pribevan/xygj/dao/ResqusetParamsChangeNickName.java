/*
 * Request to change the nickname for a phone number; the phone can be read back, the nickname can
 * only be set.
 */
package com.pribevan.xygj.dao;

//修改昵称-请求参数
public class ResqusetParamsChangeNickName extends BaseRequestParams {
	private String phoneNum;
	private String nickName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
