/*
 * Dialog whose only content is a ProgressBar built in code, styled by the theme passed in.
 */
package com.pribevan.xygj.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框: a spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
