/*
 * Reply with a user's authentication record: the asset with its district and city ids and names,
 * user type, sex, ID number, real name, type, state, phone and checkId.
 */
package com.pribevan.xygj.dao;

//认证信息-响应参数
public class ResponseParamsModifyAuthInfo extends BaseResponseParams {
	private String assetId;
	private String districtId;
	private String userType;
	private String sex;
	private String idNo;
	private String state;
	/**
	 * The phone field here is phoneNo, not phoneNum as in most other classes, so a parser that
	 * matches field names expects the key phoneNo.
	 */
	private String phoneNo;
	private String type;
	private String realName;
	private String cityName;
	private String districtName;
	private String assetName;
	private String cityId;
	private String checkId;

	/**
	 * There are getters only; no method in the class writes these fields.
	 */
	public String getAssetId() {
		return assetId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getUserType() {
		return userType;
	}

	public String getSex() {
		return sex;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getState() {
		return state;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getType() {
		return type;
	}

	public String getRealName() {
		return realName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCheckId() {
		return checkId;
	}
}
