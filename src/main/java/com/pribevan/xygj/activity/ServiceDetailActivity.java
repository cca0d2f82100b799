/*
 * Shows one service record as a two-page pager that is switched only through two header buttons.
 * initData reads "Id" and "state" from the bundle that MyServiceActivity attached, stores them
 * through ServiceDetailUtil's static setters, and creates the adapter. initWidgetActions attaches
 * that adapter to the pager, so it needs initData to have run first. onClick moves between page 0
 * (detail) and page 1 (progress) and swaps the two headers' backgrounds and text colours, so only
 * one header looks active at a time.
 */
package com.pribevan.xygj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.ui.adapter.ServiceDetailAdapter;
import com.pribevan.xygj.util.ServiceDetailUtil;
import com.pribevan.xygj.widget.HomeViewPager;

public class ServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout action_bar_left;
	private HomeViewPager serviceDetailViewPager;
	private RelativeLayout service_detail_rela,handle_progress_rela;
	private TextView service_detail_tv,handle_progress_tv;
	private EncryptManager encryptManager;
	private ServiceDetailAdapter sdAdapter;
	private static final int SERVICE_DETAIL = 0;
	private static final int HANDLE_PROGRESS = 1;
	
	private String TAG = "ServiceDetailActivity";

	@Override
	protected void initData() {
		// Precondition: the starting intent must carry a bundle under "MyServiceActivity". If it
		// is missing, bundle is null and the next line throws.
		Bundle bundle = getIntent().getBundleExtra("MyServiceActivity");
		String serviceId = bundle.getString("Id");
		String state = bundle.getString("state");
		// The id and state go into ServiceDetailUtil's statics rather than to the adapter, so they
		// stay there until the next screen of this kind overwrites them.
		ServiceDetailUtil.setId(serviceId);
		ServiceDetailUtil.setState(state);
		sdAdapter = new ServiceDetailAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_service_detail);

	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		serviceDetailViewPager = (HomeViewPager) findViewById(R.id.service_detail_viewpager);
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);
		service_detail_tv = (TextView) findViewById(R.id.service_detail_tv);
		handle_progress_tv = (TextView) findViewById(R.id.handle_progress_tv);
		
		service_detail_rela = (RelativeLayout) findViewById(R.id.service_detail_rela);
		handle_progress_rela = (RelativeLayout) findViewById(R.id.handle_progress_rela);

		serviceDetailViewPager.setAdapter(sdAdapter);
		serviceDetailViewPager.setNotTouchScroll(true);
		serviceDetailViewPager.setOffscreenPageLimit(2);

		service_detail_rela.setOnClickListener(this);
		handle_progress_rela.setOnClickListener(this);
		// Marks the detail header active at start, which matches page 0 that the pager shows
		// first.
		service_detail_rela.setSelected(true);
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.action_bar_left:
			finish();
			break;
			
		case R.id.service_detail_rela:
			
			// The false argument jumps to the page without the slide animation.
			serviceDetailViewPager.setCurrentItem(SERVICE_DETAIL, false);
			
			service_detail_rela.setBackgroundResource(R.drawable.selected);
			service_detail_tv.setTextColor(Color.WHITE);
			
			handle_progress_rela.setBackgroundResource(R.drawable.unselected);
			// The inactive header gets the grey text colour. The progress branch below uses the
			// same pair of values the other way round.
			handle_progress_tv.setTextColor(Color.parseColor("#b0b2bb"));
			break;

		case R.id.handle_progress_rela:
			
			serviceDetailViewPager.setCurrentItem(HANDLE_PROGRESS, false);
			
			service_detail_rela.setBackgroundResource(R.drawable.unselected);
			service_detail_tv.setTextColor(Color.parseColor("#b0b2bb"));
			
			handle_progress_rela.setBackgroundResource(R.drawable.selected);
			handle_progress_tv.setTextColor(Color.WHITE);
			break;
		}

	}

}
