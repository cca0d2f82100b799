/*
 * Shows a confirm dialog with a message and two buttons, and reports which button was pressed to
 * an optional OnShowListener. The listener is read at click time, so it can be set before or after
 * showDialog.
 */
package com.qn.netdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

@SuppressLint("NewApi")
public class MyDialog{
	
	private OnShowListener listener;
	
	/**
	 * Holds the most recently shown dialog, so dismiss affects only that one.
	 */
	private AlertDialog dialog;
	

	public void showDialog(final Context context, String content) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setMessage(content)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.doCancel();
				}
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.doSure();
				}
			}
		});
		dialog = builder.create();
		// Back presses and outside touches cannot close the dialog; only a button or dismiss does.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	public void setOnShowListener(OnShowListener listener) {
		this.listener = listener;
	}

	public interface OnShowListener {
		public void doSure();
		public void doCancel();
	}

}
