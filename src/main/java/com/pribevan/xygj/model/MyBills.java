/*
 * One bill in my bill list: customer, type, registration date, state, asset, pay time, amount and
 * room text, all read-only strings; billAmt is text, so sums need parsing first.
 */
package com.pribevan.xygj.model;

public class MyBills {
	private String custId;
	private String billType;
	private String regDate;
	private String state;
	private String assetId;
	private String payTime;
	private String billAmt;
	private String roomDetailed;

	public String getCustId() {
		return custId;
	}

	public String getBillType() {
		return billType;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getState() {
		return state;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getBillAmt() {
		return billAmt;
	}

	public String getRoomDetailed() {
		return roomDetailed;
	}
}
