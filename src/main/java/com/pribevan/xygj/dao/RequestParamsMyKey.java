/*
 * My-keys request; it adds one userId, which can be set but not read back.
 */
package com.pribevan.xygj.dao;

//我的钥匙-请求参数
public class RequestParamsMyKey extends BaseRequestParams {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
