/*
 * Feedback request carrying the feedback text, the user id and the phone number. phoneNum has a
 * setter only; the other two can be read back.
 */
package com.pribevan.xygj.dao;

//意见反馈-请求参数
public class RequestParamsFeedBack extends BaseRequestParams {
	private String phoneNum;
	private String feedback;
	private String userId;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
