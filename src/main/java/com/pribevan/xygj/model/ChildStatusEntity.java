/*
 * A status step with a completion time and a finished flag.
 */
package com.pribevan.xygj.model;

public class ChildStatusEntity {
	private String completeTime;
	private boolean isfinished;

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	/**
	 * isfinished has no getter, so once set it is visible only through direct field access.
	 */
	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}
}
