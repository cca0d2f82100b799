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
		super(toNear(services), context);
	}

	private static List<Near> toNear(List<Service> services) {
		List<Near> list = new ArrayList<Near>();
		for (Service service : services) {
			Near near = new Near();
			near.setServiceName(service.getServiceName());
			list.add(near);
		}
		return list;
	}

	@Override
	protected int getImage(int position) {
		return R.drawable.serviceall;
	}
}
