/*
 * Life-service list request filtered by district and type id and paged by pageNo and pageSize. The
 * paging values are Strings with setters only, so no number range is checked here.
 */
package com.pribevan.xygj.dao;

//生活服务列表-请求参数
public class RequestParamsLifeService extends BaseRequestParams {
	private String districtId;
	private String typeId;
	private String pageNo;
	private String pageSize;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
