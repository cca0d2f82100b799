/*
 * Stand-in for JPush's JPushInterface. No push service: the alias and tags set last are kept in
 * alias and tags (setAlias sets the alias only), and the callback answers code 0 (set).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;

	/**
	 * Answers at once here; JPush answers later, once its server replies.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
