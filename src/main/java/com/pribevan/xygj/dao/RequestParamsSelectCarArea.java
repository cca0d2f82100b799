/*
 * Adds one garageId string to the inherited request fields; it stays null until set.
 */
package com.pribevan.xygj.dao;

//选择车位区域-平面图-请求参数
public class RequestParamsSelectCarArea extends BaseRequestParams{
	private String garageId;
	public String getGarageId() {
		return garageId;
	}
	public void setGarageId(String garageId) {
		this.garageId = garageId;
	}
}
