/*
 * Home shortcut item with an id, a name and an int image; the id can only be set, while name and
 * image can be read and written.
 */
package com.pribevan.xygj.model;

public class HomeDirect {
	private int id;
	private String name;
	private int image;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
