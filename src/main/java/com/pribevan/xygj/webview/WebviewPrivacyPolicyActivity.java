/*
 * Shows the privacy-terms screen: initView sets the layout, and initWidgetActions then looks up
 * the action bar views inside it, registers this activity as the left area's click listener and
 * sets the title text.
 */
package com.pribevan.xygj.webview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;

public class WebviewPrivacyPolicyActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview_privacy_policy);
	}

	@Override
	protected void initWidgetActions() {
		// findViewById only finds these views after setContentView in initView has run, so that
		// hook must come first.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("隐私条款");
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View arg0) {

	}
}
