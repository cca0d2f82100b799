/*
 * Reply for one of my orders: state, date, amount, bank, card number and type, invoice flag and
 * order id.
 */
package com.pribevan.xygj.dao;

//我的订单详情-响应参数
public class ResponseParamsMyOrdersDetail extends BaseResponseParams {
	private String state;
	private String orderDate;
	private String orderAmt;
	private String bankName;
	private String cardNo;
	private String cardType;
	private String isInvoice;
	private String orderId;

	public String getState() {
		return state;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	/**
	 * orderAmt and cardNo are the only fields with setters, so callers can replace these two
	 * values after the reply is read while the rest stay as received.
	 */
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public String getOrderId() {
		return orderId;
	}
}
