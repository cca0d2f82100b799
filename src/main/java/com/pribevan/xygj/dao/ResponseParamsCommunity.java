/*
 * Adds a list of CommunityYellowPage entries to the inherited response fields; the setter keeps
 * the caller's list reference, so later edits to that list show here.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.CommunityYellowPage;

import java.util.List;

//小区黄页-list-响应参数
public class ResponseParamsCommunity  extends BaseResponseParams{
	private List<CommunityYellowPage> yellowPageList;

	public List<CommunityYellowPage> getYellowPageList() {
		return yellowPageList;
	}

	public void setYellowPageList(List<CommunityYellowPage> yellowPageList) {
		this.yellowPageList = yellowPageList;
	}
}
