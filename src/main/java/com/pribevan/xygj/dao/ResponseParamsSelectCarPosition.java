/*
 * Reply for the parking-space floor plan, carrying a list of ParkingLot entries.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.ParkingLot;

import java.util.List;

//选择车位详情-平面图-响应参数
public class ResponseParamsSelectCarPosition extends BaseResponseParams {
	private List<ParkingLot> parkinglotList;

	public List<ParkingLot> getParkinglotList() {
		return parkinglotList;
	}
}
