/*
 * Groups a floorName with its list of PptChildenChargeModel rows. Both fields are settable, and
 * the list is stored as the same reference that was passed in.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class PptChargeModel {
	private String floorName;
	private List<PptChildenChargeModel> childenModel;

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public List<PptChildenChargeModel> getChildenModel() {
		return childenModel;
	}

	public void setChildenModel(List<PptChildenChargeModel> childenModel) {
		this.childenModel = childenModel;
	}
}
