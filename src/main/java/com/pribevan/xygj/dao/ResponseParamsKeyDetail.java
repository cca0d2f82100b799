/*
 * Holds plain string fields, including begin and end times kept as text rather than parsed dates,
 * so any comparison or formatting of them is left to the caller.
 */
package com.pribevan.xygj.dao;

//密匙详情-响应参数
public class ResponseParamsKeyDetail extends BaseResponseParams{
	private String begin_time;
	private String end_time;
	private String region_name;
	private String keyState;
	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getKeyState() {
		return keyState;
	}

	public void setKeyState(String keyState) {
		this.keyState = keyState;
	}

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public String getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * These two fields are declared after their accessors; Java resolves field references anywhere
	 * in the class body, so the order has no effect.
	 */
	private String approveState;
	private String roomInfo;
}
