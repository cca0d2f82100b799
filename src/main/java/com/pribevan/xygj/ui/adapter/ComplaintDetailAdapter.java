/*
 * Backs a two-page pager whose fragments come from ComplaintDetailUtil.getFragment for positions 0
 * and 1. getCount must stay in step with what that method can build.
 */
package com.pribevan.xygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.xygj.util.ComplaintDetailUtil;

public class ComplaintDetailAdapter extends FragmentStatePagerAdapter {

	public ComplaintDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return ComplaintDetailUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
