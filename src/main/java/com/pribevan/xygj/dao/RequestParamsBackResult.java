/*
 * Payment-result request that names the order by orderId, together with the phone number and user
 * id; all three fields can be read and written.
 */
package com.pribevan.xygj.dao;

//支付结果返回-请求参数
public class RequestParamsBackResult extends BaseRequestParams {
	private String phoneNum;
	private String orderId;
	private String userId;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
