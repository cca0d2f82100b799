/*
 * Combines a list of NotifyModel entries with several standalone strings; every accessor is a
 * direct field read or write, so unset values stay null.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.NotifyModel;

import java.util.List;

//通知-list-响应参数
public class ResponseParamsNewnotify  extends BaseResponseParams{
	private List<NotifyModel> noticeList;
	private String weather;
	/**
	 * Kept as text rather than a number, so it is returned exactly as set and is never parsed
	 * here.
	 */
	private String limitNumber;
	private String assetTyp;
	private String state;
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAssetTyp() {
		return assetTyp;
	}

	public void setAssetTyp(String assetTyp) {
		this.assetTyp = assetTyp;
	}

	public List<NotifyModel> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NotifyModel> noticeList) {
		this.noticeList = noticeList;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(String limitNumber) {
		this.limitNumber = limitNumber;
	}
}
