/*
 * Reply to the order-number request: user, amount, the new orderId and its time, all as strings.
 */
package com.pribevan.xygj.dao;

//获取订单号-响应参数
public class ResponseParamsOrderId extends BaseResponseParams {
	private String userId;
	private String orderAmt;
	private String orderId;
	private String orderTime;

	public String getUserId() {
		return userId;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}
}
