/*
 * Offers two kinds of asset to add, a house and a parking space, each behind its own row, plus a
 * back button. A single onClick sorts taps by view id: back finishes the activity and each row
 * starts a different screen.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.AuthUserActivity;

/**
 * 添加资产
 */
public class AddAssetsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private LinearLayout room_line;
	private LinearLayout car_line;

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加资产");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		room_line = (LinearLayout) findViewById(R.id.room_line);
		car_line = (LinearLayout) findViewById(R.id.car_line);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		room_line.setOnClickListener(this);
		car_line.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_assets);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click and given its target only in the branch that uses it.
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		// 添加房产
		case R.id.room_line:
			// Adding a house goes through AuthUserActivity rather than a dedicated screen, with
			// the extra key "add" set to "addhouse".
			toIn.setClass(AddAssetsActivity.this, AuthUserActivity.class);
			// 添加房产
			toIn.putExtra("add", "addhouse");
			startActivity(toIn);
			break;
		// 添加车位
		case R.id.car_line:
			// The parking-space path starts AddCarportActivity directly and passes no extras.
			toIn.setClass(AddAssetsActivity.this, AddCarportActivity.class);
			startActivity(toIn);
			break;
		}
	}
}
