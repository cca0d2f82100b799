/*
 * Holds values shared by the complaint detail pages and picks their fragment by position.
 */
package com.pribevan.xygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.xygj.fragment.ComProgressFragment;
import com.pribevan.xygj.fragment.ComplaintDetailFragment;

/**
 * 投诉详情的页面（0 详情，1 处理进度）以及两页共用的投诉单号和列表中的状态
 */
public class ComplaintDetailUtil {

	/**
	 * Both are null until set. Each is one process-wide slot, so a later setId or setState
	 * replaces the earlier complaint's values.
	 */
	private static String id;
	private static String state;

	public static String getId() {
		return id;
	}

	public static void setId(String id) {
		ComplaintDetailUtil.id = id;
	}

	public static String getState() {
		return state;
	}

	public static void setState(String state) {
		ComplaintDetailUtil.state = state;
	}

	public static Fragment getFragment(int position) {
		if (position == 1) {
			return new ComProgressFragment();
		}
		return new ComplaintDetailFragment();
	}
}
