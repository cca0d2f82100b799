/*
 * Backs a pager with exactly two pages, each built by AssetsUtil.getFragment for position 0 or 1.
 * The state adapter may destroy pages and ask for them again.
 */
package com.pribevan.xygj.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.xygj.util.AssetsUtil;

public class AssetsAdapter extends FragmentStatePagerAdapter{

	public AssetsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return AssetsUtil.getFragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
	
}
