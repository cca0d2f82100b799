/*
 * Reply with a user's basic profile: phone number, portrait path, sex, ID number and nickname, all
 * read-only strings.
 */
package com.pribevan.xygj.dao;

//基本信息-响应参数
public class ResponseParamsBaseInfo extends BaseResponseParams {
	private String phoneNum;
	private String headPortraitPath;
	private String sex;
	private String idNo;
	private String nickName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getHeadPortraitPath() {
		return headPortraitPath;
	}

	public String getSex() {
		return sex;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getNickName() {
		return nickName;
	}
}
