/*
 * House-information request for one houseId, with a phone number that has a setter only.
 */
package com.pribevan.xygj.dao;

//房屋信息查询-请求参数
public class RequestParamsHouseInfo extends BaseRequestParams {
	private String houseId;
	private String phoneNum;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
