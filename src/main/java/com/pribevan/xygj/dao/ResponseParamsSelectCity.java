/*
 * Response payload that adds four lists of SortModel entries, for city, district, building and
 * room, to the fields inherited from BaseResponseParams.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.sortlistview.SortModel;

import java.util.List;

public class ResponseParamsSelectCity  extends BaseResponseParams {
 
	/**
	 * Each setter stores the list reference it is given and each getter returns that reference; a
	 * list stays null until its setter runs.
	 */
	private List<SortModel> buildingList;
	private List<SortModel> cityList;
	private List<SortModel> districtList;
	private List<SortModel> roomList;
	public List<SortModel> getBuildingList() {
		return buildingList;
	}
	public void setBuildingList(List<SortModel> buildingList) {
		this.buildingList = buildingList;
	}
	public List<SortModel> getDistrictList() {
		return districtList;
	}
	
	public List<SortModel> getRoomList() {
		return roomList;
	}
	public void setRoomList(List<SortModel> roomList) {
		this.roomList = roomList;
	}
	public void setDistrictList(List<SortModel> districtList) {
		this.districtList = districtList;
	}
	public List<SortModel> getCityList() {
		return cityList;
	}
	public void setCityList(List<SortModel> cityList) {
		this.cityList = cityList;
	}
	 
	 
}
