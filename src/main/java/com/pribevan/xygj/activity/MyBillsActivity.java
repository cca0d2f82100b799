/*
 * Shows the user's bills in a three-page pager, where each radio button selects one fee page. The
 * adapter is built in initData and attached in initWidgetActions, and page changes come only from
 * onClick.
 */
package com.pribevan.xygj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.widget.BillsAdapter;
import com.pribevan.xygj.widget.HomeViewPager;

/**
 * 我的账单
 */
public class MyBillsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Pager indices for the three radio buttons, from property fee at 0 to service fee at 2.
	 */
	private static final int PROPERTY_FEE = 0;
	private static final int CHEWEI_FEE = 1;
	private static final int SERVICE_FEE = 2;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private RadioButton property_fee_rbt;
	private RadioButton chewei_fee_rbt;
	private RadioButton service_fee_rbt;

	private HomeViewPager billsViewPager;
	private BillsAdapter billsAdapter;

	 @Override
	protected void initView() {
	  setContentView(R.layout.activity_my_bills);
	 }
	
	@Override
	protected void initData() {
		billsAdapter = new BillsAdapter(getSupportFragmentManager());
	}
	
	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的账单");

		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		billsViewPager = (HomeViewPager) findViewById(R.id.bills_viewpager);
		property_fee_rbt = (RadioButton) findViewById(R.id.property_fee_rbt);
		chewei_fee_rbt = (RadioButton) findViewById(R.id.chewei_fee_rbt);
		service_fee_rbt = (RadioButton) findViewById(R.id.service_fee_rbt);
		// billsAdapter must already exist here; it is created in initData.
		billsViewPager.setAdapter(billsAdapter);
		billsViewPager.setNotTouchScroll(true);
		// A limit of 3 keeps every page near the current one loaded, so switching between the
		// three does not rebuild them.
		billsViewPager.setOffscreenPageLimit(3);

		property_fee_rbt.setOnClickListener(this);
		chewei_fee_rbt.setOnClickListener(this);
		service_fee_rbt.setOnClickListener(this);
		// Marks the first button without firing onClick, which matches the pager's starting page
		// 0.
		property_fee_rbt.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.property_fee_rbt:
			// Passing false jumps straight to the page, with no scroll animation.
			billsViewPager.setCurrentItem(PROPERTY_FEE, false);
			break;

		case R.id.chewei_fee_rbt:
			billsViewPager.setCurrentItem(CHEWEI_FEE, false);
			break;
		case R.id.service_fee_rbt:
			billsViewPager.setCurrentItem(SERVICE_FEE, false);
			break;
		}
	}

   
}
