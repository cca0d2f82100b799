/*
 * Nearby-merchants request filtered by type id, district and keyWord, and paged by pageNo and
 * pageSize.
 */
package com.pribevan.xygj.dao;

//附近所有商家-请求参数
public class RequestParamsNearAll extends BaseRequestParams {
	private String typeId;
	private String districtId;
	private String pageNo;
	private String pageSize;
	private String keyWord;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	/**
	 * pageNo, pageSize and keyWord have setters only and are plain Strings, so the paging values
	 * are not range-checked here.
	 */
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
