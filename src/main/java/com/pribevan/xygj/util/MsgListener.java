/*
 * Callback that receives a list position through getPosit.
 */
package com.pribevan.xygj.util;

/**
 * 列表项位置回调
 */
public interface MsgListener {
	void getPosit(int position);
}
