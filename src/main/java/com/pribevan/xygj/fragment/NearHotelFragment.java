/*
 * Placeholder page for the view pager that shows a single fixed line of text and leaves its init
 * and refresh hooks empty, so it never loads data.
 */
package com.pribevan.xygj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 酒店预订（暂未开放）
 */
public class NearHotelFragment extends BaseViewPagerFragment {

	

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created directly in code rather than inflated, with default TextView styling.
		TextView tView = new TextView(getActivity());
		tView.setText("敬请期待");
		return tView;
	}

	@Override
	protected void initWidgetActions() {

		

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData() {
		
	}

}
