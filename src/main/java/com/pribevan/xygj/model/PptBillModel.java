/*
 * Serializable fee record of feeId, feeMoney and feeType strings, read through getters. The money
 * amount stays as text.
 */
package com.pribevan.xygj.model;

import java.io.Serializable;

public class PptBillModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String feeId;
	private String feeMoney;
	private String feeType;

	public String getFeeId() {
		return feeId;
	}

	public String getFeeMoney() {
		return feeMoney;
	}

	public String getFeeType() {
		return feeType;
	}
}
