/*
 * Rating request. The service type and number identify the item, the score and comment text carry
 * the rating, and the phone number is attached.
 */
package com.pribevan.xygj.dao;

//编辑评价-请求参数
public class RequestParamsComment extends BaseRequestParams {
	private String serviceType;
	private String serviceNum;
	/**
	 * score is a String, so no numeric range is enforced here.
	 */
	private String score;
	private String comment;
	private String phoneNum;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(String serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * comment and phoneNum have setters only.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
