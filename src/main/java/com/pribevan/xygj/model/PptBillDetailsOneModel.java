/*
 * Pairs a roomMsg string with a list of PptBillDetailsTwoModel entries, both exposed only through
 * getters.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class PptBillDetailsOneModel {
	private String roomMsg;
	private List<PptBillDetailsTwoModel> dateList;

	public String getRoomMsg() {
		return roomMsg;
	}

	public List<PptBillDetailsTwoModel> getDateList() {
		return dateList;
	}
}
