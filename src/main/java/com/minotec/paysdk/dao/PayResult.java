/*
 * Pulls resultStatus and result out of a raw Alipay answer; a null answer leaves both null, and a
 * missing key gives null for that part.
 */
package com.minotec.paysdk.dao;

/**
 * Alipay's answer "resultStatus={9000};memo={...};result={...}" split into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = value(rawResult, "resultStatus");
		result = value(rawResult, "result");
	}

	private static String value(String raw, String key) {
		String prefix = key + "={";
		// A key counts only at the start or right after ';', so "result" never matches inside
		// "resultStatus"; indexOf's -1 plus 1 gives 0, which the next check reads as not found.
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
		if (start == 0 && !raw.startsWith(prefix)) {
			return null;
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			// Without a following "};" the value runs to the last '}', e.g. "result={ok}" gives
			// "ok".
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
