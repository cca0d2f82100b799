/*
 * Expandable list of OpendoorGroupModle groups. Each group row shows districtName, and the entries
 * in its childList become indented rows showing getOpenTime.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.OpendoorGroupModle;
import com.pribevan.xygj.model.KeyList;

import java.util.List;

/**
 * 开门记录 grouped by house: one row per opening time.
 */
public class MyExpandableListAdapter extends TextGroupAdapter<OpendoorGroupModle, KeyList> {

	public MyExpandableListAdapter(Context context, List<OpendoorGroupModle> groups) {
		super(context, groups);
	}

	@Override
	String getGroupText(OpendoorGroupModle group) {
		return group.districtName;
	}

	@Override
	List<KeyList> getChildList(OpendoorGroupModle group) {
		// TextGroupAdapter reads a null childList as zero children, so the group still appears,
		// just empty.
		return group.childList;
	}

	@Override
	String getChildText(KeyList child) {
		return child.getOpenTime();
	}
}
