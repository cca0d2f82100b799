/*
 * Monthly-bill detail request. The customer id, bill type, bill time and bill state select the
 * bill, and an asset id and pay time are added.
 */
package com.pribevan.xygj.dao;

//月账单详情-请求参数
public class RequestParamsMyBillsDetail extends BaseRequestParams {
	private String custId;
	private String billType;
	private String billTime;
	private String billState;
	private String assetId;
	private String payTime;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}

	public String getBillState() {
		return billState;
	}

	public void setBillState(String billState) {
		this.billState = billState;
	}

	/**
	 * assetId and payTime have setters only. billTime and payTime are plain Strings, so their
	 * format is not checked here.
	 */
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
