/*
 * Order-detail request for one orderId; the phone number has a setter but no getter.
 */
package com.pribevan.xygj.dao;

//我的订单详情-请求参数
public class RequestParamsMyOrdersDeatil extends BaseRequestParams {
	private String phoneNum;
	private String orderId;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
