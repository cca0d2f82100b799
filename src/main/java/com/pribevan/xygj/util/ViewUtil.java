/*
 * Debounces clicks by comparing each call against a single static timestamp shared by all callers.
 */
package com.pribevan.xygj.util;

public class ViewUtil {
	/* 最后的按键时间点 */
	private static long lastClickTime = 0;
	/* 有效连击间隔时间,按键时间间隔小于此阈值时认为是连击 */
	private static final long CONTINUOUS_CLICK_INTERVAL = 500;

	/**
	 * 本方法应该放在无论快速点击时都不可响应的事件首部
	 * 
	 * @return true:快速点击, 当前按键事件无效, 否则认为是有效点击
	 */
	public synchronized static boolean isFastClick() {
		long currentClickTime = System.currentTimeMillis();
		// A blocked click does not move the timestamp. For example, clicks at 1000, 1300 and 1600
		// ms give false, true, false, because 1600 is compared with 1000.
		if ((currentClickTime - lastClickTime) < CONTINUOUS_CLICK_INTERVAL) {
			return true;
		} else {
			lastClickTime = currentClickTime;
			return false;
		}
	}

}
