/*
 * Orders SortModel items ascending by getTwonum, returning -1, 0 or 1.
 */
package com.pribevan.xygj.sortlistview;

import java.util.Comparator;

public class NumberComparator implements Comparator<SortModel>{
	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		return (lhs.getTwonum() < rhs.getTwonum()) ? -1 : ((lhs.getTwonum() == rhs.getTwonum()) ? 0 : 1);
	}
}
