/*
 * Exposes a gateway reply's response code and message read-only; with no setters, both stay null
 * unless filled field by field.
 */
package com.minotec.paysdk.dao;

/**
 * The common part of a gateway reply, read when a session times out.
 */
public class BaseResponseParams {
	private String rspCode;
	private String rspMsg;

	public String getRspCode() {
		return rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}
}
