/*
 * Adds a list of CheWei entries to the BaseResponseParams fields; the list is null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.CheWei;

import java.util.List;

//查看车位修改-响应参数
public class ResponseParamsCar  extends BaseResponseParams{
	private List<CheWei> carList;

	public List<CheWei> getCarList() {
		return carList;
	}

	public void setCarList(List<CheWei> carList) {
		this.carList = carList;
	}
}
