/*
 * Request parameters for sharing a visitor authorization: the rooms, the visitor's identity, name,
 * sex and count, plus the sharing user's id and phone.
 */
package com.pribevan.xygj.dao;

//访客授权分享-请求参数
public class RequestParamsVistorAuthShare extends BaseRequestParams {
	/**
	 * roomList is one String rather than a list, so several rooms must already be encoded as text
	 * when they reach this class.
	 */
	private String roomList;
	private String visitor;
	private String visitorName;
	private String sex;
	private String visitorNum;
	private String userId;
	private String phoneNum;

	public String getRoomList() {
		return roomList;
	}

	public void setRoomList(String roomList) {
		this.roomList = roomList;
	}

	public String getVisitor() {
		return visitor;
	}

	public void setVisitor(String visitor) {
		this.visitor = visitor;
	}

	public String getVisitorName() {
		return visitorName;
	}

	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVisitorNum() {
		return visitorNum;
	}

	public void setVisitorNum(String visitorNum) {
		this.visitorNum = visitorNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * phoneNum is the only field in this class without a getter.
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
