/*
 * Request parameters for querying garages, narrowed by a single districtId.
 */
package com.pribevan.xygj.dao;

//查询车库-请求参数
public class RequestParamsSelectGarage extends BaseRequestParams {
	private String districtId;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
