/*
 * Returns the host app's package name from the given context; FullInfoActivity uses it to address
 * the app's entry activity.
 */
package com.minotec.paysdk.util;

import android.content.Context;

/**
 * The host app's facts the pay SDK needs.
 */
public class AppUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
