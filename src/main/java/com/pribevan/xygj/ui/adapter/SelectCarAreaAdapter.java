/*
 * Pick list of CarArea items. Each row shows getCarAreaName, and getItem returns the whole CarArea
 * at that position.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.CarArea;

import java.util.List;

/**
 * 选择车位区域: one row per area.
 */
public class SelectCarAreaAdapter extends TextListAdapter<CarArea> {

	public SelectCarAreaAdapter(Context context, List<CarArea> list) {
		super(context, list);
	}

	@Override
	String getText(CarArea item) {
		return item.getCarAreaName();
	}
}
