/*
 * Adds a menuList of NotifyFuncModel entries to the inherited response fields; it stays null until
 * set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.NotifyFuncModel;

import java.util.List;

public class ResponseParamsNotifyFun  extends BaseResponseParams{
	private List<NotifyFuncModel> menuList;

	public List<NotifyFuncModel> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<NotifyFuncModel> menuList) {
		this.menuList = menuList;
	}
	
	
}
