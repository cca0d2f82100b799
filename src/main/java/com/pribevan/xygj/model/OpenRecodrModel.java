/*
 * Holds openTime and pid strings, each written through its own setter.
 */
package com.pribevan.xygj.model;

public class OpenRecodrModel {
	private String openTime;
	private String pid;

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
