/*
 * Progress entry of four strings (date, description, handleMan and message), read through getters
 * with no conversion.
 */
package com.pribevan.xygj.model;

public class MyProgress {
	private String date;
	private String description;
	private String handleMan;
	private String message;

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getHandleMan() {
		return handleMan;
	}

	public String getMessage() {
		return message;
	}
}
