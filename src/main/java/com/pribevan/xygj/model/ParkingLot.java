/*
 * Space record; SelectCarPositionAdapter shows parkinglotNo as each row's text.
 */
package com.pribevan.xygj.model;

public class ParkingLot {
	private String parkinglotId;
	private String parkinglotNo;

	public String getParkinglotId() {
		return parkinglotId;
	}

	public String getParkinglotNo() {
		return parkinglotNo;
	}
}
