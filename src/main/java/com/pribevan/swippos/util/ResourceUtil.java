/*
 * Resolves layout and view ids by name in the context's package at runtime; an unknown name gives
 * 0.
 */
package com.pribevan.swippos.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
