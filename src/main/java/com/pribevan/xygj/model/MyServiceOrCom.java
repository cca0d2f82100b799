/*
 * Record of four strings (id, state, type and time), each exposed by a getter.
 */
package com.pribevan.xygj.model;

public class MyServiceOrCom {
	private String id;
	private String state;
	private String type;
	private String time;

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}
}
