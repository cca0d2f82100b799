/*
 * Single-method callback interface: implementers supply onRefresh.
 */
package com.pribevan.xygj.widget;

public interface CheckNotifyInterface {
	void onRefresh();
}
