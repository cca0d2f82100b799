/*
 * A car area's id and name, both read-only.
 */
package com.pribevan.xygj.model;

public class CarArea {
	private String carAreaId;
	private String carAreaName;

	public String getCarAreaId() {
		return carAreaId;
	}

	public String getCarAreaName() {
		return carAreaName;
	}
}
