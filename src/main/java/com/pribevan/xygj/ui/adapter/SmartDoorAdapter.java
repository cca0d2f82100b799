/*
 * Expandable list of KeyGroupModle groups titled by districtName, with one indented row for each
 * Room in childList.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.KeyGroupModle;
import com.pribevan.xygj.model.Room;

import java.util.List;

/**
 * 智能门禁: houses grouped by estate, each with its key approval state.
 */
public class SmartDoorAdapter extends TextGroupAdapter<KeyGroupModle, Room> {

	public SmartDoorAdapter(Context context, List<KeyGroupModle> groups) {
		super(context, groups);
	}

	@Override
	String getGroupText(KeyGroupModle group) {
		return group.districtName;
	}

	@Override
	List<Room> getChildList(KeyGroupModle group) {
		return group.childList;
	}

	@Override
	String getChildText(Room child) {
		// Joins two public fields with two spaces: houseInfo "A-101" and approveState "1" give
		// "A-101  1". A null field prints as "null".
		return child.houseInfo + "  " + child.approveState;
	}
}
