/*
 * Holds a pay type's code and name, exposed only through getters.
 */
package com.qn.fullsdk.modle;

public class FeeTypeModel {
	private String payTypeCode;
	private String payTypeName;

	public String getPayTypeCode() {
		return payTypeCode;
	}

	public String getPayTypeName() {
		return payTypeName;
	}
}
