/*
 * A life-service company with a name and a URL, both read-only.
 */
package com.pribevan.xygj.model;

public class LifeService {
	private String compName;
	private String compUrl;

	public String getCompName() {
		return compName;
	}

	public String getCompUrl() {
		return compUrl;
	}
}
