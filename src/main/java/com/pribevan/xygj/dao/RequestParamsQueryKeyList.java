/*
 * Request parameters for querying door-opening records by userId and pid; pid has a setter but no
 * getter.
 */
package com.pribevan.xygj.dao;

//查询开门记录-请求参数
public class RequestParamsQueryKeyList extends BaseRequestParams {
	private String userId;
	private String pid;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
