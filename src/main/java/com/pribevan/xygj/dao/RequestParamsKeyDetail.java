/*
 * Carries a single tuserdoorId string on top of the fields inherited from BaseRequestParams.
 */
package com.pribevan.xygj.dao;

//密匙详情-请求参数
public class RequestParamsKeyDetail  extends BaseRequestParams{
	private String tuserdoorId;

	public String getTuserdoorId() {
		return tuserdoorId;
	}

	public void setTuserdoorId(String tuserdoorId) {
		this.tuserdoorId = tuserdoorId;
	}
}
