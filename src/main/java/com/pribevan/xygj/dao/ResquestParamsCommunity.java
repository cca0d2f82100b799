/*
 * Request parameters for the community yellow pages: district, keyword and paging, with pageNo and
 * pageSize as strings; every field can only be set.
 */
package com.pribevan.xygj.dao;

//小区黄页-请求参数
public class ResquestParamsCommunity extends BaseRequestParams {
	private String districtId;
	private String keyWord;
	private String pageNo;
	private String pageSize;

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
