/*
 * Offers a blank check and exact fen-to-yuan formatting for amounts.
 */
package com.minotec.paysdk.util;

import java.math.BigDecimal;

/**
 * Text helpers of the pay SDK.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 分转元: 1234 gives "12.34"; null gives "0.00".
	 */
	public static String parseFen2Yuan(Long fen) {
		// valueOf(x, 2) reads the long as hundredths with no floating point, e.g. -5 gives
		// "-0.05".
		return BigDecimal.valueOf(fen == null ? 0L : fen.longValue(), 2).toPlainString();
	}
}
