/*
 * Holds two strings, friName and relation_onwer, each behind a plain getter and setter pair with
 * no checks.
 */
package com.pribevan.xygj.model;

public class MyFriend {
	private String friName;
	private String relation_onwer;

	public String getFriName() {
		return friName;
	}

	public void setFriName(String friName) {
		this.friName = friName;
	}

	public String getRelation_onwer() {
		return relation_onwer;
	}

	public void setRelation_onwer(String relation_onwer) {
		this.relation_onwer = relation_onwer;
	}
}
