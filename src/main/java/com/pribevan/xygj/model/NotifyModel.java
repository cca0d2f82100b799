/*
 * Notice record; RollViewPager2 passes getImage to ImageLoader as the source of each page's
 * picture.
 */
package com.pribevan.xygj.model;

public class NotifyModel {
	private String id;
	private String title;
	private String time;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getImage() {
		return image;
	}
}
