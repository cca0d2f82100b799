/*
 * Adds theList of MyProgress entries to the inherited response fields, stored and returned as the
 * same reference.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyProgress;

import java.util.List;

//-物业报修订单，缴费订单，订单-进度-响应参数
public class ResponseParamsMyServiceOrComProgress  extends BaseResponseParams{
	private List<MyProgress> theList;

	public List<MyProgress> getTheList() {
		return theList;
	}

	public void setTheList(List<MyProgress> theList) {
		this.theList = theList;
	}
}
