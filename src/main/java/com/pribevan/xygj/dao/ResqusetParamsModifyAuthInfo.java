/*
 * Request for a user's authentication info, selected by asset, user, type and checkId together
 * with the phone; type, checkId and phoneNum can only be set.
 */
package com.pribevan.xygj.dao;

//查询认证信息-请求参数
public class ResqusetParamsModifyAuthInfo extends BaseRequestParams {
	private String assetId;
	private String userId;
	private String type;
	private String checkId;
	private String phoneNum;

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
