/*
 * Reply holding the queried houses as a list of House objects.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.House;

import java.util.List;

//查询房屋-响应参数
public class ResponseParamsHouse extends BaseResponseParams {
	private List<House> houseList;

	public List<House> getHouseList() {
		return houseList;
	}
}
