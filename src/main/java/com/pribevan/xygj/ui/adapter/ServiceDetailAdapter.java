/*
 * Keeps ComplaintDetailAdapter's paging but takes its pages from ServiceDetailUtil. Position 1 is
 * the progress page, and every other position is the detail page.
 */
package com.pribevan.xygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pribevan.xygj.util.ServiceDetailUtil;

/**
 * The two pages of a repair: ComplaintDetailAdapter with ServiceDetailUtil's fragments.
 */
public class ServiceDetailAdapter extends ComplaintDetailAdapter {

	public ServiceDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return ServiceDetailUtil.getFragment(position);
	}
}
