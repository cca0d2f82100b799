/*
 * Common reply fields. The private fields have no setters, so they are filled by reflection, for
 * example by a JSON library.
 */
package com.pribevan.xygj.dao;

/**
 * 应答公共字段，retCode 为 "0000" 表示成功
 */
public class BaseResponseParams {
	private String seq;
	private String funCode;
	private String retCode;
	private String retMsg;
	private String sign;

	public String getSeq() {
		return seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getSign() {
		return sign;
	}
}
