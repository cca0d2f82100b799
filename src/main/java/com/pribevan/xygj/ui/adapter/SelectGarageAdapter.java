/*
 * Pick list of Garage items, with each row showing getGarageName. Positions map directly to
 * indexes in the given list.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.Garage;

import java.util.List;

/**
 * 选择车库: one row per garage.
 */
public class SelectGarageAdapter extends TextListAdapter<Garage> {

	public SelectGarageAdapter(List<Garage> list, Context context) {
		super(context, list);
	}

	@Override
	String getText(Garage item) {
		return item.getGarageName();
	}
}
