/*
 * Callback that receives the id string of a clicked function.
 */
package com.pribevan.xqgj.interfaced;

/**
 * 功能点击回调
 */
public interface ClickCallback {
	void clickFunPosition(String func_id);
}
