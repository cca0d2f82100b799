/*
 * Adds theList of MyServiceOrCom entries to the inherited response fields; the setter keeps the
 * given list reference.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyServiceOrCom;

import java.util.List;

//- 物业服务订单或投诉，账单-列表-响应参数
public class ResponseParamsMyServiceOrCom  extends BaseResponseParams{
	private List<MyServiceOrCom> theList;

	public List<MyServiceOrCom> getTheList() {
		return theList;
	}

	public void setTheList(List<MyServiceOrCom> theList) {
		this.theList = theList;
	}
}
