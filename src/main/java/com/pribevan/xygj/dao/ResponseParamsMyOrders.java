/*
 * Adds an orderList of MyOrder entries whose accessors are named getMyOrderList and setMyOrderList
 * rather than after the field.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.MyOrder;

import java.util.List;

public class ResponseParamsMyOrders extends BaseResponseParams{
	private List<MyOrder> orderList;

	public List<MyOrder> getMyOrderList() {
		return orderList;
	}

	public void setMyOrderList(List<MyOrder> orderList) {
		this.orderList = orderList;
	}
}
