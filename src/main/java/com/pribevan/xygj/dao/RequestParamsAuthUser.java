/*
 * Owner-certification request. It adds the city, district and home ids, the user type, the real
 * name, sex and ID number, phoneReg, phoneNum and checkId to the common fields.
 */
package com.pribevan.xygj.dao;

//业主认证提交-请求参数
public class RequestParamsAuthUser extends BaseRequestParams {
	private String cityId;
	private String districtId;
	private String homeId;
	private String userType;
	private String realName;
	private String sex;
	private String idNo;
	/**
	 * phoneReg and phoneNum are separate fields, so each must be set on its own.
	 */
	private String phoneReg;
	private String phoneNum;
	private String checkId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getHomeId() {
		return homeId;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * realName and checkId have setters only.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhoneReg() {
		return phoneReg;
	}

	public void setPhoneReg(String phoneReg) {
		this.phoneReg = phoneReg;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}
}
