/*
 * Serializable message record of five strings (mesId, mesTitle, mesTime, mesDetailed and state),
 * exposed only through getters.
 */
package com.pribevan.xygj.model;

import java.io.Serializable;

public class MyMsg implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String mesId;
	private String mesTitle;
	private String mesTime;
	private String mesDetailed;
	private String state;

	public String getMesId() {
		return mesId;
	}

	public String getMesTitle() {
		return mesTitle;
	}

	public String getMesTime() {
		return mesTime;
	}

	public String getMesDetailed() {
		return mesDetailed;
	}

	public String getState() {
		return state;
	}
}
