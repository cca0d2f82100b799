/*
 * Maps a bill page position to a new fragment on every call. 0 and any unlisted position, such as
 * 5 or -1, give PropertyFeeFragment.
 */
package com.pribevan.xygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.xygj.fragment.CheWeiFeeFragment;
import com.pribevan.xygj.fragment.PropertyFeeFragment;
import com.pribevan.xygj.fragment.ServiceFeeFragment;

/**
 * 我的账单的页面：0 物业费，1 车位费，2 服务费
 */
public class BillsUtil {

	public static Fragment getFragment(int position) {
		switch (position) {
		case 1:
			return new CheWeiFeeFragment();
		case 2:
			return new ServiceFeeFragment();
		default:
			return new PropertyFeeFragment();
		}
	}
}
