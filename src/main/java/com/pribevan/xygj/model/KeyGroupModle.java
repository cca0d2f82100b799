/*
 * A group of rooms under one district, with public fields and no accessors, so callers read and
 * write them directly.
 */
package com.pribevan.xygj.model;

import java.util.List;

public class KeyGroupModle {
	public String districtId;
	public String districtName;
	public List<Room> childList;
}
