/*
 * Password-change request holding the old password, the new password and the phone number, all
 * readable and writable. Unlike RequestParamsForgetPwd, it carries no SMS code.
 */
package com.pribevan.xygj.dao;

//修改密码-请求参数
public class RequestParamsChangePwd extends BaseRequestParams {
	private String oldPassword;
	private String newPassword;
	private String phoneNum;

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
