/*
 * Order record of four strings: orderId, orderAmt, orderDate and state. The amount and date stay
 * as unparsed text.
 */
package com.pribevan.xygj.model;

public class MyOrder {
	private String orderId;
	private String orderAmt;
	private String orderDate;
	private String state;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getState() {
		return state;
	}
}
