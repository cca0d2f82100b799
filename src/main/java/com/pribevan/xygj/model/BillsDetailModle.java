/*
 * Bill detail item for display: index, room text, date, fee id and type, total as a string and a
 * list of detail lines, all with plain getters and setters.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class BillsDetailModle {
	/**
	 * index is the only numeric field and stays 0 when it is never set.
	 */
	private int index;
	private String roomMsg;
	private String date;
	private String feeId;
	private String feeType;
	private String totalMoney;
	private List<String> detailsList;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getRoomMsg() {
		return roomMsg;
	}

	public void setRoomMsg(String roomMsg) {
		this.roomMsg = roomMsg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFeeId() {
		return feeId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public List<String> getDetailsList() {
		return detailsList;
	}

	/**
	 * The setter keeps the list passed in, not a copy, so later changes to that list show up here.
	 */
	public void setDetailsList(List<String> detailsList) {
		this.detailsList = detailsList;
	}
}
