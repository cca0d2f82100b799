/*
 * Adds a serviceList of Near entries to the inherited response fields; it stays null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.Near;

import java.util.List;

public class ResponseParamsNear  extends BaseResponseParams{
	private List<Near> serviceList;

	public List<Near> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Near> serviceList) {
		this.serviceList = serviceList;
	}
}
