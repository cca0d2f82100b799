/*
 * Reply listing nearby merchants as NearAllMer objects, with the page count kept as a string.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.NearAllMer;

import java.util.List;

//附近所有商家-响应参数
public class ResponseParamsNearAll extends BaseResponseParams {
	private String pageCount;
	private List<NearAllMer> merList;

	public String getPageCount() {
		return pageCount;
	}

	public List<NearAllMer> getMerList() {
		return merList;
	}
}
