/*
 * Reply for contacting the property office: its name, working hours and phone number, all
 * read-only.
 */
package com.pribevan.xygj.dao;

//联系物业-响应参数
public class ResponseParamsContentPPt extends BaseResponseParams {
	private String propertyName;
	private String workTime;
	private String propertyNum;

	public String getPropertyName() {
		return propertyName;
	}

	public String getWorkTime() {
		return workTime;
	}

	public String getPropertyNum() {
		return propertyNum;
	}
}
