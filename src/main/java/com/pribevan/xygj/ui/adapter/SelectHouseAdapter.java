/*
 * Pick list of Room items showing getHouseInfo per row; getItem returns the whole Room, ids
 * included.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.Room;

import java.util.List;

/**
 * 选择房屋: one row per house.
 */
public class SelectHouseAdapter extends TextListAdapter<Room> {

	public SelectHouseAdapter(List<Room> list, Context context) {
		super(context, list);
	}

	@Override
	String getText(Room item) {
		return item.getHouseInfo();
	}
}
