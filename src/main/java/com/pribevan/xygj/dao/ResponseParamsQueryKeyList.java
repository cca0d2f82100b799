/*
 * Holds a list of KeyList entries in a field named openList, which is read and written through
 * getServiceList and setServiceList.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.KeyList;

import java.util.List;

//开锁记录查询-响应参数
public class ResponseParamsQueryKeyList  extends BaseResponseParams{
	private List<KeyList> openList;

	public List<KeyList> getServiceList() {
		return openList;
	}

	public void setServiceList(List<KeyList> serviceList) {
		this.openList = serviceList;
	}
}
