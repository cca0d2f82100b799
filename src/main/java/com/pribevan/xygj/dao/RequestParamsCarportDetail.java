/*
 * Parking-space detail request keyed by carId, plus a phone number; phoneNum can be written but
 * not read back.
 */
package com.pribevan.xygj.dao;

//车位详情-请求参数
public class RequestParamsCarportDetail extends BaseRequestParams {
	private String carId;
	private String phoneNum;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
