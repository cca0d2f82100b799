/*
 * Flat list over KeyList entries, with one row per entry showing its getOpenTime text in
 * TextListAdapter's shared row layout.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.KeyList;

import java.util.List;

/**
 * 开门记录: one row per opening, with its time.
 */
public class OpenDoorRecordedAdapter extends TextListAdapter<KeyList> {

	public OpenDoorRecordedAdapter(List<KeyList> list, Context context) {
		super(context, list);
	}

	@Override
	String getText(KeyList item) {
		return item.getOpenTime();
	}
}
