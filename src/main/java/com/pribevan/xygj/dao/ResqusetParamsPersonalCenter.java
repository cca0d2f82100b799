/*
 * Personal-center request carrying user, district and phone; nothing here reads them back, so only
 * direct field access sees the values.
 */
package com.pribevan.xygj.dao;

//个人中心-请求参数
public class ResqusetParamsPersonalCenter extends BaseRequestParams {
	private String userId;
	private String districtId;
	private String phoneNum;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
