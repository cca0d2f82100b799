/*
 * Order-cancel request holding the order id and a phone number; the phone number has a setter but
 * no getter.
 */
package com.pribevan.xygj.dao;

//取消订单支付-请求参数
public class RequestParamsCancelOrderId extends BaseRequestParams {
	private String orderId;
	private String phoneNum;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
