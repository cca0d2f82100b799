/*
 * Payment type codes. value() and toString() both return the lowercase code, so SHENZHOUFU prints
 * as "spcard", while valueOf still needs "SHENZHOUFU".
 */
package com.minotec.paysdk.bean;

/**
 * 支付编号枚举类
 */
public enum PayTypeCode {
	ALIPAY("alipay"),
	WECHAT("wechat"),
	UNIONPAY("unionpay"),
	FASTPAY("fastpay"),
	SHENZHOUFU("spcard");

	private String _value;

	public String value() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}

	 PayTypeCode(String value) {
		_value = value;
	}

}
