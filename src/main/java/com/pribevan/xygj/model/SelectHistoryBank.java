/*
 * Serializable card record of bankName, cardNo, cardType and bankCode strings, plus a boolean flag
 * that starts false and can only be set.
 */
package com.pribevan.xygj.model;

import java.io.Serializable;

public class SelectHistoryBank implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bankName;
	private String cardNo;
	private String cardType;
	private String bankCode;
	private boolean flag;

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
