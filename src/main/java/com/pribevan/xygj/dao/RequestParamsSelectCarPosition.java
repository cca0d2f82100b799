/*
 * Adds one carAreaId string to the inherited request fields; it stays null until its setter is
 * called.
 */
package com.pribevan.xygj.dao;

//选择车位详情-平面图-请求参数
public class RequestParamsSelectCarPosition extends BaseRequestParams{
	private String carAreaId;

	public String getCarAreaId() {
		return carAreaId;
	}

	public void setCarAreaId(String carAreaId) {
		this.carAreaId = carAreaId;
	}
}
