/*
 * Stand-in for Alipay's PayTask. No Alipay app: pay keeps the order string in lastPayInfo and
 * answers result, which is "user cancelled" (6001) unless a test sets another answer, e.g.
 * "resultStatus={9000};memo={};result={...}".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	public static String result = CANCELLED;
	public static String lastPayInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		// Returns at once; Alipay's pay blocks until paying ends.
		return result;
	}
}
