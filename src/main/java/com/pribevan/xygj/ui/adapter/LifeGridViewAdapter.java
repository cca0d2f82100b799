/*
 * Shows services in NearLifeGridAdapter with the same drawable on every tile.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.Near;
import com.pribevan.xygj.model.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务 grid: the near-life grid over services, one service icon for every tile.
 */
public class LifeGridViewAdapter extends NearLifeGridAdapter {

	public LifeGridViewAdapter(List<Service> services, Context context) {
		// The copy widens List<Service> to List<Near>, which is allowed because Service extends
		// Near. Later changes to the caller's list do not reach the adapter.
		super(new ArrayList<Near>(services), context);
	}

	@Override
	protected int getImage(int position) {
		return R.drawable.serviceall;
	}
}
