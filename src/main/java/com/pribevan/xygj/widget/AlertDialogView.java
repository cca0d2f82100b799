/*
 * Builds a custom dialog from view_dialog with a title, a content line and two buttons. The
 * DialogEvent given at construction decides what the second button does: dial the number shown in
 * the content view, open the Activity class passed to show and then close, or call the confirm
 * callback. The first button only dismisses. show must run before dismiss or either click path,
 * because it creates the dialog and stores the content view and target class that they read.
 */
package com.pribevan.xygj.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.event.DialogEvent;

public class AlertDialogView {

	/**
	 * Callback used only for DialogEvent.order and set only by the three-argument constructor.
	 */
	public interface onClickIsconfirm {
		public void confirm();
	}

	private AlertDialog dialog;

	private Context context;
	private DialogEvent event = null;
	private TextView tv_dialog_num;

	private Class<?> gotoActivity;
	private onClickIsconfirm confirm;

	public AlertDialogView(Context context, DialogEvent event) {
		this.context = context;
		this.event = event;
	}

	public AlertDialogView(Context context, DialogEvent event,
			onClickIsconfirm confirm) {
		this.context = context;
		this.event = event;
		this.confirm = confirm;
	}

	public void show(String title, String content, String button1,
			String button2, Class<?> gotoActivity) {
		this.gotoActivity = gotoActivity;
		View view = View.inflate(context, R.layout.view_dialog, null);
		TextView tv_dialog_name = (TextView) view
				.findViewById(R.id.tv_dialog_name);
		tv_dialog_num = (TextView) view.findViewById(R.id.tv_dialog_num);
		TextView tv_dialog_call = (TextView) view
				.findViewById(R.id.tv_dialog_call);
		TextView tv_dialog_cancel = (TextView) view
				.findViewById(R.id.tv_dialog_cancel);

		// Appending an empty string turns a null argument into the text "null" instead of passing
		// null to setText.
		tv_dialog_name.setText(title + "");
		tv_dialog_num.setText(content + "");
		tv_dialog_cancel.setText(button1 + "");
		tv_dialog_call.setText(button2 + "");

		// Each call builds a new dialog and drops the reference to any earlier one without
		// dismissing it, so dismiss reaches only the latest dialog.
		if (dialog != null) {
			dialog = null;
		}

		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).setView(view).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		tv_dialog_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (event == DialogEvent.call) {
					call();
				} else if (event == DialogEvent.state) {
					toJump();
					dismiss();
				} else if (event == DialogEvent.order) {
					// Unlike the state case, the dialog is not dismissed here, so it stays open
					// unless the callback closes it.
					confirm.confirm();
				}
			}
		});
		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 弹框消失
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();

		}
	}

	/**
	 * 拨打电话
	 */

	private void call() {
		// The number is read back from the content text. For example, content "4001234567" gives
		// tel:4001234567, and ACTION_DIAL opens the dialer with it without placing the call.
		String text = tv_dialog_num.getText().toString();
		Intent out = new Intent();
		out.setAction(Intent.ACTION_DIAL);
		out.setData(Uri.parse("tel:" + text));
		context.startActivity(out);

	}

	/***
	 * 跳转页面
	 */
	private void toJump() {

		Intent tojumpIn = new Intent(context, gotoActivity);
		context.startActivity(tojumpIn);
	}
}
