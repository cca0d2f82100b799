/*
 * Request parameters for the city and residential-district list query; cityId and buildingId can
 * be read back, districtId can only be set.
 */
package com.pribevan.xygj.dao;

//查询城市小区列表-请求参数
public class RequestParamsSelectCity extends BaseRequestParams {
	/**
	 * The class treats every id as optional: any id that is never set stays null.
	 */
	private String cityId;
	private String districtId;
	private String buildingId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}
}
