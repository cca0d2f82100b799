/*
 * Charge row of chargeDate, managerCharge and totalCharge strings. chargeDate and totalCharge have
 * a getter and a setter; managerCharge has only a setter.
 */
package com.pribevan.xygj.model;

public class PptChildenChargeModel {
	private String chargeDate;
	private String managerCharge;
	private String totalCharge;

	public String getChargeDate() {
		return chargeDate;
	}

	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}

	public void setManagerCharge(String managerCharge) {
		this.managerCharge = managerCharge;
	}

	public String getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(String totalCharge) {
		this.totalCharge = totalCharge;
	}
}
