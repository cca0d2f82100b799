/*
 * Looks up resource ids by type and name in the context's package at runtime, so layouts, views
 * and drawables are found by string.
 */
package com.minotec.paysdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package, so the pay SDK needs no R of its own.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when no resource has that name and type, and a 0 id finds no
		// view and inflates no layout.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
