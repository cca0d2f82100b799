/*
 * A named group of ChildStatusEntity steps; setChildList stores the given list itself, so the
 * group and the caller share it.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class GroupStatusEntity {
	private String groupName;
	private List<ChildStatusEntity> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ChildStatusEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildStatusEntity> childList) {
		this.childList = childList;
	}
}
