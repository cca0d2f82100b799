/*
 * Shows a modal message dialog with cancel and confirm buttons and forwards each press to an
 * optional OnShowListener. The listener is read at click time, so setOnShowListener may be called
 * before or after showDialog. With none set, either button just closes the dialog, as AlertDialog
 * buttons dismiss it by default.
 */
package com.pribevan.xygj.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The lint suppression covers the themed two-argument Builder constructor and THEME_HOLO_LIGHT,
 * both of which need API 11 or higher.
 */
@SuppressLint("NewApi")
public class MyDialog {

	private AlertDialog dialog;

	public void showDialog(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setMessage(msg);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.doCancel();
				}
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.doSure();
				}
			}
		});
		// Only the latest dialog is kept, so dismiss() closes just that one.
		dialog = builder.create();
		// 在按对话框以外的地方不起作用。按返回键也不起作用
		dialog.setCancelable(false);
		// 显示
		dialog.show();
	}

	/**
	 * 取消的dialog
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 点击事件1.确定，2:取消
	 */
	public interface OnShowListener {
		void doSure();

		void doCancel();
	}

	/**
	 * Null until setOnShowListener is called, which is why both button handlers check it first.
	 */
	private OnShowListener listener;

	/**
	 * 设置监听
	 */
	public void setOnShowListener(OnShowListener listener) {
		this.listener = listener;
	}
}
