/*
 * Contact-property request holding the district id and a phone number; phoneNum has no getter.
 */
package com.pribevan.xygj.dao;

//联系物业-请求参数
public class RequestParamsContentPPt extends BaseRequestParams {
	private String districtId;
	private String phoneNum;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
