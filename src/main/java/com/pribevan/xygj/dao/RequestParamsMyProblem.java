/*
 * Request for the rating details of one repair. repairId and serviceType pick the item, districtId
 * scopes it, and the phone number is attached.
 */
package com.pribevan.xygj.dao;

//我的问题-评价信息-请求参数
public class RequestParamsMyProblem extends BaseRequestParams {
	private String repairId;
	private String serviceType;
	private String phoneNum;
	private String districtId;

	public String getRepairId() {
		return repairId;
	}

	public void setRepairId(String repairId) {
		this.repairId = repairId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * phoneNum is the only field here without a getter.
	 */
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
