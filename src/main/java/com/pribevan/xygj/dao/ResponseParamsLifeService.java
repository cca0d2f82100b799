/*
 * Reply for one page of life-service companies: pageCount and pageNo are strings, so any
 * arithmetic on them needs parsing first, and compList holds that page's entries.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.LifeService;

import java.util.List;

//生活服务列表-响应参数
public class ResponseParamsLifeService extends BaseResponseParams {
	private String pageCount;
	private String pageNo;
	private List<LifeService> compList;

	public String getPageCount() {
		return pageCount;
	}

	public String getPageNo() {
		return pageNo;
	}

	public List<LifeService> getCompList() {
		return compList;
	}
}
