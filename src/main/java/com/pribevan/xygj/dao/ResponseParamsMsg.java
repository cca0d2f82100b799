/*
 * Adds a mesList of MyMsg entries to the inherited response fields; it stays null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyMsg;

import java.util.List;

//意见建议--list-响应参数
public class ResponseParamsMsg  extends BaseResponseParams{
	private List<MyMsg> mesList;

	public List<MyMsg> getMesList() {
		return mesList;
	}

	public void setMesList(List<MyMsg> mesList) {
		this.mesList = mesList;
	}
}
