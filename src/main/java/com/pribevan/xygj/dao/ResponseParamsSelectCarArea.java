/*
 * Adds a carArea list of CarArea entries to the inherited response fields, stored by reference and
 * null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.CarArea;

import java.util.List;

//选择车位区域-平面图-响应参数
public class ResponseParamsSelectCarArea extends BaseResponseParams{
	private List<CarArea> carArea;

	public List<CarArea> getCarArea() {
		return carArea;
	}

	public void setCarArea(List<CarArea> carArea) {
		this.carArea = carArea;
	}
	
}
