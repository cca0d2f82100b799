/*
 * Supplies the four home pages to a ViewPager and builds a fresh fragment each time the pager asks
 * for one.
 */
package com.pribevan.xygj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.xygj.fragment.LifeServiceFragment;
import com.pribevan.xygj.fragment.MyProptyFragment;
import com.pribevan.xygj.fragment.NearBusinessFragment;
import com.pribevan.xygj.fragment.NearLifeFragment;

/**
 * 主页的页面，顺序即 HomeActivity 的 TYPE_ 序号：0 我的物业，1 生活服务，2 周边商家，3 周边生活
 */
public class HomeAdapter extends FragmentStatePagerAdapter {

	public HomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 1:
			return new LifeServiceFragment();
		case 2:
			return new NearBusinessFragment();
		case 3:
			return new NearLifeFragment();
		// Position 0 and any number outside 1 to 3 land here, so MyProptyFragment is the fallback
		// page.
		default:
			return new MyProptyFragment();
		}
	}

	@Override
	public int getCount() {
		// Must match the cases above; raising it without adding a case would show MyProptyFragment
		// again at the new position.
		return 4;
	}
}
