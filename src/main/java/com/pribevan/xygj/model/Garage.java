/*
 * A garage's id and name, both read-only.
 */
package com.pribevan.xygj.model;

public class Garage {
	private String garageId;
	private String garageName;

	public String getGarageId() {
		return garageId;
	}

	public String getGarageName() {
		return garageName;
	}
}
