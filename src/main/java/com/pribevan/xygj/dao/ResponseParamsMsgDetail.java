/*
 * Holds a time, a title and detail text as plain strings over the inherited response fields;
 * mesTime is text rather than a parsed date, and unset fields stay null.
 */
package com.pribevan.xygj.dao;

//意见建议--list-详情页-响应参数
public class ResponseParamsMsgDetail  extends BaseResponseParams{
	private String mesTime;
	private String mesTitle;
	private String mesDetailed;
	
	public String getMesTitle() {
		return mesTitle;
	}

	public void setMesTitle(String mesTitle) {
		this.mesTitle = mesTitle;
	}

	public String getMesTime() {
		return mesTime;
	}

	public void setMesTime(String mesTime) {
		this.mesTime = mesTime;
	}
	
	public String getMesDetailed() {
		return mesDetailed;
	}

	public void setMesDetailed(String mesDetailed) {
		this.mesDetailed = mesDetailed;
	}
}
