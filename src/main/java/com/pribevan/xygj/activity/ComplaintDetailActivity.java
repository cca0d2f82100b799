/*
 * Shows one complaint as a two-page pager whose pages are chosen by two tab headers at the top.
 * initData reads the complaint id and state from the launching intent, stores them through
 * ComplaintDetailUtil's static setters, and builds the pager adapter. initWidgetActions needs that
 * adapter, so initData must run first. onClick switches the page and swaps the selected and
 * unselected styling between the two headers.
 */
package com.pribevan.xygj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.ui.adapter.ComplaintDetailAdapter;
import com.pribevan.xygj.util.ComplaintDetailUtil;
import com.pribevan.xygj.widget.HomeViewPager;

public class ComplaintDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Tab headers. Clicking one shows its pager page and restyles both headers.
	 */
	private RelativeLayout service_detail_rela, handle_progress_rela;//服务详情 // 处理进度
	private TextView service_detail_tv, handle_progress_tv;
	private HomeViewPager complaintDetailViewPager;

	/**
	 * Page indices in the adapter: 0 is the first tab and 1 is the second.
	 */
	private static final int SERVICE_DETAIL = 0;
	private static final int HANDLE_PROGRESS = 1;
	private ComplaintDetailAdapter cdAdapter;
	@Override
	protected void initData() {

		// The launching intent must carry a bundle under this key, because the next line reads
		// from it directly.
		Bundle bundle = getIntent().getBundleExtra("MyComplaintActivity");
		String id = bundle.getString("Id");
		String state = bundle.getString("state");
		// Stored statically rather than handed to the adapter, so any code reading
		// ComplaintDetailUtil sees this complaint until another detail screen overwrites the
		// values.
		ComplaintDetailUtil.setId(id);
		ComplaintDetailUtil.setState(state);
		
		// Created here and attached to the pager in initWidgetActions.
		cdAdapter = new ComplaintDetailAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_service_detail);
	}

	@Override
	protected void initWidgetActions() {
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		complaintDetailViewPager = (HomeViewPager) findViewById(R.id.service_detail_viewpager);
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);
		service_detail_tv = (TextView) findViewById(R.id.service_detail_tv);
		handle_progress_tv = (TextView) findViewById(R.id.handle_progress_tv);
		// The layout is shared with the service detail screen, so only the first header's label is
		// replaced. The second keeps the text from the layout.
		service_detail_tv.setText("投诉详情");
		
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);
		
		complaintDetailViewPager.setAdapter(cdAdapter);
		complaintDetailViewPager.setNotTouchScroll(true);
		// With a limit of 2 and only two pages, both pages stay alive, so switching tabs does not
		// rebuild them.
		complaintDetailViewPager.setOffscreenPageLimit(2);
		service_detail_rela.setOnClickListener(ComplaintDetailActivity.this);
		handle_progress_rela.setOnClickListener(ComplaintDetailActivity.this);
		// Marks the first tab as the starting one. onClick afterwards styles the headers by
		// background drawable and text color instead.
		service_detail_rela.setSelected(true);
		action_bar_left.setOnClickListener(ComplaintDetailActivity.this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.service_detail_rela:
			// false jumps straight to the page without a scroll animation. Each branch sets both
			// headers, so exactly one always looks selected.
			complaintDetailViewPager.setCurrentItem(SERVICE_DETAIL,false);
			service_detail_rela.setBackgroundResource(R.drawable.selected);
			service_detail_tv.setTextColor(Color.WHITE);
			handle_progress_rela.setBackgroundResource(R.drawable.unselected);
			handle_progress_tv.setTextColor(Color.parseColor("#b0b2bb"));
			break;
		case R.id.handle_progress_rela:
			complaintDetailViewPager.setCurrentItem(HANDLE_PROGRESS,false);
			service_detail_rela.setBackgroundResource(R.drawable.unselected);
			service_detail_tv.setTextColor(Color.parseColor("#b0b2bb"));
			handle_progress_rela.setBackgroundResource(R.drawable.selected);// 选中样式
			handle_progress_tv.setTextColor(Color.WHITE);
			break;
		}
		
	}

}
