/*
 * Shows the user's assets in a two-page pager switched by the house_rbt and chewei_rbt radio
 * buttons, plus an action-bar button that opens AddAssetsActivity. The adapter is built in
 * initData and attached in initWidgetActions, and page changes come from onClick on the radio
 * buttons.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.widget.AssetsAdapter;
import com.pribevan.xygj.widget.HomeViewPager;

/**
 * 我的资产
 */
public class MyAssetsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private RadioButton house_rbt;
	private RadioButton chewei_rbt;
	/**
	 * Pager indices chosen by the two radio buttons: house_rbt selects 0 and chewei_rbt selects 1.
	 */
	private static final int HOUSE = 0;
	private static final int CHEWEI = 1;
	private HomeViewPager assetsViewPager;
	private RelativeLayout action_bar_right_iv;
	private TextView action_bar_right_tv;
	private AssetsAdapter assetsAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_assets);
	}

	@Override
	protected void initData() {
		assetsAdapter = new AssetsAdapter(getSupportFragmentManager());

	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		
		action_bar_title.setText("我的资产");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		action_bar_left.setOnClickListener(this);
		assetsViewPager = (HomeViewPager) findViewById(R.id.assets_viewpager);
		house_rbt = (RadioButton) findViewById(R.id.house_rbt);
		chewei_rbt = (RadioButton) findViewById(R.id.chewei_rbt);
		// assetsAdapter must already exist here; it is created in initData.
		assetsViewPager.setAdapter(assetsAdapter);
		assetsViewPager.setNotTouchScroll(true);
		// A limit of 2 keeps the pages on either side of the current page alive, so switching does
		// not rebuild them.
		assetsViewPager.setOffscreenPageLimit(2);

		action_bar_right_iv.setOnClickListener(this);
		house_rbt.setOnClickListener(this);
		chewei_rbt.setOnClickListener(this);
		// setChecked marks the first button without firing onClick; the pager starts at index 0,
		// so the selection and the page agree.
		house_rbt.setChecked(true);
		
		

	}

	@Override
	public void onClick(View view) {
		Intent inte = new Intent();
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.action_bar_right_iv:
			//转到添加资产界面
			inte.setClass(MyAssetsActivity.this, AddAssetsActivity.class);
			startActivity(inte);
			break;

		case R.id.house_rbt:
			// Passing false switches pages at once, with no scroll animation.
			assetsViewPager.setCurrentItem(HOUSE, false);
			break;
		case R.id.chewei_rbt:
			assetsViewPager.setCurrentItem(CHEWEI, false);
			break;
		}
	}
}
