/*
 * Adds one payCredentials string to the inherited response fields, stored and returned exactly as
 * set.
 */
package com.pribevan.xygj.dao;

//获取第三方支付签名数据  响应参数
public class ResponseParamsGetPayCredentials  extends BaseResponseParams{
	/**支付签名数据*/
	private String payCredentials;

	public String getPayCredentials() {
		return payCredentials;
	}

	public void setPayCredentials(String payCredentials) {
		this.payCredentials = payCredentials;
	}
}
