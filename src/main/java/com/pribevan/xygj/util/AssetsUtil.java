/*
 * Maps a pager position to a new asset page fragment on every call; any position other than 1
 * gives HouseFragment.
 */
package com.pribevan.xygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.xygj.fragment.CheWeiFragment;
import com.pribevan.xygj.fragment.HouseFragment;

/**
 * 我的资产的页面：0 房屋，1 车位
 */
public class AssetsUtil {

	public static Fragment getFragment(int position) {
		if (position == 1) {
			return new CheWeiFragment();
		}
		return new HouseFragment();
	}
}
