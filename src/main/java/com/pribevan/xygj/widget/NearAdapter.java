/*
 * Pairs each Near entry with the fragment at the same index: getItem gives that fragment a
 * "typeId" argument from the entry's service id, and getPageTitle uses the entry's service name.
 * The page count follows the Near list, so the fragment list must be at least as long.
 */
package com.pribevan.xygj.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.pribevan.xygj.model.Near;

import java.util.List;

/**
 * 附近适配器
 * 
 */
public class NearAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = null;

	private List<Near> serviceList = null;

	public NearAdapter(FragmentManager fm, List<Near> titleList,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.serviceList = titleList;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns the caller's fragment rather than creating one. For example, position 2 gets
		// fragments.get(2) with typeId set to the third entry's service id.
		Fragment fragment = fragments.get(arg0);
		Bundle bundle = new Bundle();
		bundle.putString("typeId", serviceList.get(arg0).getServiceId());
		Log.e("adapter中serviceList.get(arg0).getServiceId())",
				serviceList.get(arg0).getServiceId() + fragment.toString());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return serviceList.get(position).getServiceName();
	}

}
