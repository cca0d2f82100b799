/*
 * List request for property-service orders or complaints. type chooses which list is wanted, and
 * districtId and the phone number scope it; all three can be read and written.
 */
package com.pribevan.xygj.dao;

//物业服务订单或投诉-列表-请求参数
public class RequestParamsMyServiceOrCom extends BaseRequestParams {
	private String type;
	private String phoneNum;
	private String districtId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
