/*
 * Bundles three string fields on top of the BaseRequestParams fields; every accessor stores or
 * returns its value unchanged, and unset fields stay null.
 */
package com.pribevan.xygj.dao;

public class RequestParamsMyBills extends BaseRequestParams{
	private String phoneNum;/*业主联系方式*/
	private String districtId;/*小区区域ID*/
	private String billType;/*账单类型*/
	
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
