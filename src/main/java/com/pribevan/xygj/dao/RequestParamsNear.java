/*
 * Nearby-merchant category request carrying only a serviceType.
 */
package com.pribevan.xygj.dao;

//附近商家分类-请求参数
public class RequestParamsNear extends BaseRequestParams {
	private String serviceType;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
