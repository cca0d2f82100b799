/*
 * Record of merName, merAddr, merPictuer and merPhone strings, each read through a getter with no
 * conversion.
 */
package com.pribevan.xygj.model;

public class NearAllMer {
	private String merName;
	private String merAddr;
	private String merPictuer;
	private String merPhone;

	public String getMerName() {
		return merName;
	}

	public String getMerAddr() {
		return merAddr;
	}

	public String getMerPictuer() {
		return merPictuer;
	}

	public String getMerPhone() {
		return merPhone;
	}
}
