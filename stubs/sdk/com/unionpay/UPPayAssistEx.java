/*
 * Stand-in for UnionPay's UPPayAssistEx. No UnionPay plugin: startPay, like the plugin, answers
 * later through the activity's onActivityResult (request code 10) with the extra "pay_result":
 * payResult, which is "cancel" unless a test sets "success" or "fail".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	public static String payResult = "cancel";

	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		final Intent data = new Intent().putExtra("pay_result", payResult);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return 0;
	}

	/**
	 * Does nothing here; UnionPay's call starts installing its payment plugin.
	 */
	public static void installUPPayPlugin(Context context) {
	}
}
