/*
 * Holds plain strings, a list of item strings and one nested MyBillsDetail object; each accessor
 * stores or returns its reference as is.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyBillsDetail;

import java.util.List;

public class ResponseParamsMyBillsDetail extends BaseResponseParams{
	
	private String realName;
	private String feeType;
	private String feeTime;
	private String roomDetailed;
	/**
	 * Items are bare strings rather than model objects, so any structure inside an item is not
	 * represented here.
	 */
	private List<String> itemList;
	
	public List<String> getItemList() {
		return itemList;
	}

	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}

	public String getRoomDetailed() {
		return roomDetailed;
	}

	public void setRoomDetailed(String roomDetailed) {
		this.roomDetailed = roomDetailed;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getFeeTime() {
		return feeTime;
	}

	public void setFeeTime(String feeTime) {
		this.feeTime = feeTime;
	}

	public MyBillsDetail getDetailMap() {
		return detailMap;
	}

	public void setDetailMap(MyBillsDetail detailMap) {
		this.detailMap = detailMap;
	}

	/**
	 * Declared after its accessors, which does not change behavior; it holds one MyBillsDetail
	 * object and stays null until setDetailMap is called.
	 */
	private MyBillsDetail detailMap;

	
	
}
