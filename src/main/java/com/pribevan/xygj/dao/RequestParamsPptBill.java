/*
 * Carries a district id and a phone number as strings on top of the BaseRequestParams fields; both
 * stay null until set.
 */
package com.pribevan.xygj.dao;

//物业缴费-请求参数
public class RequestParamsPptBill  extends BaseRequestParams{
	private String districtId;
	private String phoneNum;
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
