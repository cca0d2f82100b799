/*
 * Fee entry of date, feeId, feeType and totalMoney strings plus a detailList of strings. Values
 * stay as text and are not parsed as numbers or dates.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class PptBillDetailsTwoModel {
	private String date;
	private String feeId;
	private String feeType;
	private String totalMoney;
	private List<String> detailList;

	public String getDate() {
		return date;
	}

	public String getFeeId() {
		return feeId;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public List<String> getDetailList() {
		return detailList;
	}
}
