/*
 * Adds a billList of MyBills entries to the inherited response fields; it stays null until its
 * setter is called.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyBills;

import java.util.List;

public class ResponseParamsMyBills extends BaseResponseParams{
	private List<MyBills> billList;

	public List<MyBills> getBillList() {
		return billList;
	}

	public void setBillList(List<MyBills> billList) {
		this.billList = billList;
	}
}
