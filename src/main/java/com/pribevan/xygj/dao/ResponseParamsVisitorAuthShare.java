/*
 * Adds two strings, failTime and visitId, to the common response fields of BaseResponseParams;
 * both stay null until their setters run.
 */
package com.pribevan.xygj.dao;

/**
 * @Description: 分享授权（派发密码）
 * 
 */
public class ResponseParamsVisitorAuthShare extends BaseResponseParams {
	private String failTime;
	private String visitId;

	public String getFailTime() {
		return failTime;
	}

	public void setFailTime(String failTime) {
		this.failTime = failTime;
	}

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

}
