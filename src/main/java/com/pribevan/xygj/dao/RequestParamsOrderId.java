/*
 * Request parameters for getting an order number, holding user, amount, operation type, fee,
 * district and phone as strings alongside whatever BaseRequestParams carries.
 */
package com.pribevan.xygj.dao;

//获取订单号-请求参数
public class RequestParamsOrderId extends BaseRequestParams {
	private String userId;
	private String orderAmt;
	private String operType;
	private String feeId;
	private String districtId;
	private String phoneNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	/**
	 * feeId, districtId and phoneNum can be set but have no getters, so only code that reads
	 * fields directly, such as a serializer, sees them.
	 */
	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
