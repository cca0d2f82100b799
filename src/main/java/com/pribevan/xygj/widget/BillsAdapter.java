/*
 * Backs a three-page pager whose fragments come from BillsUtil.getFragment for positions 0 to 2,
 * so that factory must handle all three positions.
 */
package com.pribevan.xygj.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.xygj.util.BillsUtil;

public class BillsAdapter extends FragmentStatePagerAdapter{

	public BillsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return BillsUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 3;
	}
	
}
