/*
 * Request parameters for submitting a complaint, praise or suggestion: district, type,
 * description, picture flag, user and phone.
 */
package com.pribevan.xygj.dao;

//投诉-表扬和建议-请求参数
public class RequestParamsUplodPiccomplaintPPt extends BaseRequestParams {
	private String districtId;
	private String complaintType;
	private String description;
	/**
	 * hasPicture is a String, not a boolean, so the flag's encoding is whatever the caller passes
	 * in.
	 */
	private String hasPicture;
	private String userId;
	private String phoneNum;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getComplaintType() {
		return complaintType;
	}

	public void setComplaintType(String complaintType) {
		this.complaintType = complaintType;
	}

	/**
	 * description, hasPicture and phoneNum can be set, but there is no getter here to read them
	 * back.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasPicture(String hasPicture) {
		this.hasPicture = hasPicture;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
