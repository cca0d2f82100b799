/*
 * Reply listing all rooms as Room objects.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.Room;

import java.util.List;

//查询所有房屋-响应参数
public class ResponseParamsRoom extends BaseResponseParams {
	/**
	 * The field is spelled roomlist, with a lower-case l, and its getter follows that spelling.
	 */
	private List<Room> roomlist;

	public List<Room> getRoomlist() {
		return roomlist;
	}
}
