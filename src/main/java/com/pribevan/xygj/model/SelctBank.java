/*
 * Serializable bank entry of bankCode, bankName, banktype and bankIconPath strings, exposed only
 * through getters.
 */
package com.pribevan.xygj.model;

import java.io.Serializable;

public class SelctBank implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String bankCode;
	private String bankName;
	private String banktype;
	private String bankIconPath;

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBanktype() {
		return banktype;
	}

	public String getBankIconPath() {
		return bankIconPath;
	}
}
