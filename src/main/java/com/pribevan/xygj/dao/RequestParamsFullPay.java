/*
 * Full-payment request for orderId on behalf of a user; userId can be set but not read.
 */
package com.pribevan.xygj.dao;

//全款支付-请求参数
public class RequestParamsFullPay extends BaseRequestParams {
	private String orderId;
	private String userId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
