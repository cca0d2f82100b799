/*
 * A yellow-page entry with a name and a phone, both read-only.
 */
package com.pribevan.xygj.model;

public class CommunityYellowPage {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
