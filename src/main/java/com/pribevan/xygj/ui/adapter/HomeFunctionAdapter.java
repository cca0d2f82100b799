/*
 * Adapts HomeDirect entries to NearLifeGridAdapter. Each name is copied into a Near, and image
 * requests are answered from the original list at the same position.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.HomeDirect;
import com.pribevan.xygj.model.Near;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能 grid: the near-life grid with each tile's own name and icon.
 */
public class HomeFunctionAdapter extends NearLifeGridAdapter {
	private List<HomeDirect> directs;

	public HomeFunctionAdapter(Context context, List<HomeDirect> directs) {
		super(toNear(directs), context);
		this.directs = directs;
	}

	/**
	 * Builds one Near per entry in the same order, with serviceId left null. A null list throws
	 * NullPointerException in the loop.
	 */
	private static List<Near> toNear(List<HomeDirect> directs) {
		List<Near> list = new ArrayList<Near>();
		for (HomeDirect direct : directs) {
			Near near = new Near();
			near.setServiceName(direct.getName());
			list.add(near);
		}
		return list;
	}

	@Override
	protected int getImage(int position) {
		return directs.get(position).getImage();
	}
}
