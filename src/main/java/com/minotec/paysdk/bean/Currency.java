/*
 * Currency codes whose value() string equals the constant name, so USD gives "USD".
 */
package com.minotec.paysdk.bean;

/*
 * 支持的币种
 */
public enum Currency {
	CNY("CNY"),USD("USD"),EUR("EUR"),HKD("HKD");
	private String _value;

	public String value() {
		return _value;
	}

	private Currency(String value) {
		_value = value;
	}
}
