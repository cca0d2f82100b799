/*
 * Reply for the detail of a property service order or complaint: type, time, description, state,
 * payment method, handler name, amount and two picture lists.
 */
package com.pribevan.xygj.dao;

import java.util.List;

//物业服务订单或投诉-详情-响应参数
public class ResponseParamsMyServiceOrComDetail extends BaseResponseParams {
	private String type;
	/**
	 * pictureList and handlePicList are returned as stored, without copying, so a caller's changes
	 * to them show in this object.
	 */
	private List<String> pictureList;
	private List<String> handlePicList;
	private String time;
	private String description;
	private String state;
	private String payWay;
	private String hrName;
	private String happenAmt;

	public String getType() {
		return type;
	}

	public List<String> getPictureList() {
		return pictureList;
	}

	public List<String> getHandlePicList() {
		return handlePicList;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

	public String getState() {
		return state;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getHrName() {
		return hrName;
	}

	public String getHappenAmt() {
		return happenAmt;
	}
}
