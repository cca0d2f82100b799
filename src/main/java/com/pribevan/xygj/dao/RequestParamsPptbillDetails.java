/*
 * Request parameters for a property bill's details: fee type, district and phone can be read and
 * written, while orderId can only be set.
 */
package com.pribevan.xygj.dao;

//物业账单详情-请求参数
public class RequestParamsPptbillDetails extends BaseRequestParams {
	/**
	 * All values are plain strings, and nothing here checks their format or whether they are
	 * empty.
	 */
	private String feeType;
	private String districtId;
	private String phoneNum;
	private String orderId;

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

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

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
