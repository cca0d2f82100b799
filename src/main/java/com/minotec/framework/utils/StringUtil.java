/*
 * Checks user-entered text (blankness, mobile numbers, letter-and-digit passwords, ID card
 * numbers) and formats the current time. The checks are static, return false for null except
 * isEmpty, which treats null as empty, and never throw.
 */
package com.minotec.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串校验
 */
public class StringUtil {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	/** 11位手机号，1开头，第二位3-9 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 密码只能由字母和数字组成，且两者都要有 */
	public static boolean isPaypassword(String password) {
		// The two lookaheads demand at least one digit and one ASCII letter anywhere; the
		// character class then rejects anything else, e.g. "abc123" passes, "abcdef" and "abc_123"
		// fail.
		return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
	}

	/** 15位全数字身份证号，或18位身份证号（末位校验码正确） */
	public static boolean isId(String idNo) {
		if (idNo == null) {
			return false;
		}
		// 15-digit numbers pass on format alone, with no check digit.
		if (idNo.matches("^\\d{15}$")) {
			return true;
		}
		if (!idNo.matches("^\\d{17}[0-9Xx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted digit sum modulo 11 indexes ID_CHECK_CODES, e.g. a remainder of 2 expects
		// 'X'; toUpperCase lets a lowercase x pass too.
		return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
