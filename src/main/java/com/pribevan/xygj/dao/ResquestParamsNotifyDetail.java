/*
 * Request parameters for notice details: district, menu id, paging, keywords, type and phone, all
 * strings that can only be set.
 */
package com.pribevan.xygj.dao;

//公告详情-请求参数
public class ResquestParamsNotifyDetail extends BaseRequestParams {
	private String districtId;
	private String notifyMenuId;
	private String pageNo;
	private String pageSize;
	/**
	 * The field is keyWords, plural, unlike keyWord in ResquestParamsCommunity, so the two
	 * requests do not share a key name.
	 */
	private String keyWords;
	private String type;
	private String phoneNum;

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setNotifyMenuId(String notifyMenuId) {
		this.notifyMenuId = notifyMenuId;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
