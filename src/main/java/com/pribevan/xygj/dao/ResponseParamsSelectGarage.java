/*
 * Reply listing garages as Garage objects; the getter returns the stored list itself.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.Garage;

import java.util.List;

//查询车库-响应参数
public class ResponseParamsSelectGarage extends BaseResponseParams {
	private List<Garage> garageList;

	public List<Garage> getGarageList() {
		return garageList;
	}
}
