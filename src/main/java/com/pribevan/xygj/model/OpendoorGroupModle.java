/*
 * Public-field group: a districtName title and a KeyList childList, read by
 * MyExpandableListAdapter.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class OpendoorGroupModle {
	public String districtName;
	public List<KeyList> childList;
}
