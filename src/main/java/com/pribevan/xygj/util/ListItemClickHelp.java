/*
 * Callback for taps on views inside list rows.
 */
package com.pribevan.xygj.util;

import android.view.View;

/**
 * 列表项内控件点击回调
 */
public interface ListItemClickHelp {
	void onClick(View item, View widget, int position, int which);
}
