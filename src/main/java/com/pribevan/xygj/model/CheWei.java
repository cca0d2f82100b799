/*
 * Parking-space entry: carId, state, checkId and space name as read-only strings; the values of
 * state are not defined here.
 */
package com.pribevan.xygj.model;

public class CheWei {
	private String carId;
	private String state;
	private String checkId;
	private String parkingSpacesName;

	public String getCarId() {
		return carId;
	}

	public String getState() {
		return state;
	}

	public String getCheckId() {
		return checkId;
	}

	public String getParkingSpacesName() {
		return parkingSpacesName;
	}
}
