/*
 * Holds the fields of a single record as strings and an int id, alongside a list of
 * OpenRecodrModel entries; the class itself sets no values.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.OpenRecodrModel;

import java.util.List;

//开锁记录上传-请求参数
public class RequestParamsKeyList  extends BaseRequestParams{
	/**
	 * id is a primitive int, so an unset id reads as 0, while the string fields and openList read
	 * as null.
	 */
	private int id;
	private String pid;
	private String openTime;
	private String openResult;
	private String userId;
	
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	/**
	 * The list is stored and returned as the same reference, so changes the caller makes after
	 * setOpenList show up here.
	 */
	private List<OpenRecodrModel> openList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<OpenRecodrModel> getOpenList() {
		return openList;
	}

	public void setOpenList(List<OpenRecodrModel> openList) {
		this.openList = openList;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getOpenResult() {
		return openResult;
	}
	public void setOpenResult(String openResult) {
		this.openResult = openResult;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
