/*
 * Holds three string fields on top of BaseResponseParams; the accessors store and return values
 * unchanged, so any field left out of the filled data stays null.
 */
package com.pribevan.xygj.dao;

//-车位订单详情页-响应参数
public class ResponseParamsCarportDetail extends BaseResponseParams{
	private String districtName;
	private String carArea;
	private String parkingSpacesNo;
	public String getParkingSpacesNo() {
		return parkingSpacesNo;
	}

	public void setParkingSpacesNo(String parkingSpacesNo) {
		this.parkingSpacesNo = parkingSpacesNo;
	}

	public String getCarArea() {
		return carArea;
	}

	public void setCarArea(String carArea) {
		this.carArea = carArea;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	
}
