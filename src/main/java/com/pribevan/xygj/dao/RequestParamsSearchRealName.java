/*
 * Reply carrying a user's idNo and realName; it extends BaseResponseParams and offers getters
 * only.
 */
package com.pribevan.xygj.dao;

//用户实名信息-响应参数
public class RequestParamsSearchRealName extends BaseResponseParams {
	private String idNo;
	private String realName;

	public String getIdNo() {
		return idNo;
	}

	public String getRealName() {
		return realName;
	}
}
