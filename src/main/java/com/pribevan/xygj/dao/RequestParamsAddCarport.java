/*
 * Parking-space certification request. It adds the user id, the district id and name, the space
 * number, the real name, sex and ID number, the phone number, checkId and phoneReg to the common
 * fields.
 */
package com.pribevan.xygj.dao;

//提交新增的车位认证-请求参数
public class RequestParamsAddCarport extends BaseRequestParams {
	private String userId;
	private String districtName;
	private String parkingSpacesNo;
	private String realName;
	private String sex;
	private String idNo;
	private String phoneNum;
	private String districtId;
	private String checkId;
	private String phoneReg;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * districtName, realName, phoneNum and checkId have setters only, so they can be filled in but
	 * not read back through this class.
	 */
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getParkingSpacesNo() {
		return parkingSpacesNo;
	}

	public void setParkingSpacesNo(String parkingSpacesNo) {
		this.parkingSpacesNo = parkingSpacesNo;
	}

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

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getPhoneReg() {
		return phoneReg;
	}

	public void setPhoneReg(String phoneReg) {
		this.phoneReg = phoneReg;
	}
}
