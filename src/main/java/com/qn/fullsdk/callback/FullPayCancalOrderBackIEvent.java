/*
 * Callbacks that report whether an order cancel succeeded or failed.
 */
package com.qn.fullsdk.callback;

public interface FullPayCancalOrderBackIEvent {
	public void onFullcancalOrderSuc();
	public void onFullcancalOrderFail();
}
