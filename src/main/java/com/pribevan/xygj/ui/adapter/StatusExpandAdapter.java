/*
 * Expandable list of GroupStatusEntity groups showing getGroupName, with one indented row per
 * ChildStatusEntity showing its getCompleteTime.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.GroupStatusEntity;
import com.pribevan.xygj.model.ChildStatusEntity;

import java.util.List;

/**
 * 处理进度: one group per date, its lines under it.
 */
public class StatusExpandAdapter extends TextGroupAdapter<GroupStatusEntity, ChildStatusEntity> {

	public StatusExpandAdapter(Context context, List<GroupStatusEntity> groups) {
		super(context, groups);
	}

	@Override
	String getGroupText(GroupStatusEntity group) {
		return group.getGroupName();
	}

	@Override
	List<ChildStatusEntity> getChildList(GroupStatusEntity group) {
		// A null child list shows as an empty group because TextGroupAdapter counts it as zero.
		return group.getChildList();
	}

	@Override
	String getChildText(ChildStatusEntity child) {
		return child.getCompleteTime();
	}
}
