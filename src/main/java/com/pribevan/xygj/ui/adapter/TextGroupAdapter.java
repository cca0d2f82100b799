/*
 * Base for the expandable lists. Subclasses name the group title, the child list and the child
 * text, and every count, lookup and view here is built from those three calls over the groups
 * list. Group and child rows both come from TextListAdapter.textRow, so they share one layout and
 * one view-reuse rule.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Groups with a title and children of one line of text each. Subclasses say which texts.
 */
abstract class TextGroupAdapter<G, C> extends BaseExpandableListAdapter {
	private Context context;
	private List<G> groups;

	TextGroupAdapter(Context context, List<G> groups) {
		this.context = context;
		this.groups = groups;
	}

	abstract String getGroupText(G group);

	abstract List<C> getChildList(G group);

	abstract String getChildText(C child);

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<C> children = getChildList(groups.get(groupPosition));
		// A group whose child list is null reports 0 children, so it can still be shown and
		// expanded with no rows.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildList(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, unique only within one group and not kept across data changes,
		// which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return TextListAdapter.textRow(context, convertView,
				getGroupText(groups.get(groupPosition)));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The four leading spaces indent the child text under its group title.
		return TextListAdapter.textRow(context, convertView,
				"    " + getChildText(getChildList(groups.get(groupPosition)).get(childPosition)));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
