/*
 * Plain holder of a theme's id, name and colour, with a setter for each field.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * One profile colour theme from the theme list: id, name and its colour as "#RRGGBB".
 * Serializable because the list is cached to a file by SharedPrefUtils.
 */
public class Theme implements Serializable {

	private int id;
	private String name;
	/**
	 * Stored as given; nothing here checks the colour's form.
	 */
	private String rgb;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRgb() {
		return rgb;
	}

	public void setRgb(String rgb) {
		this.rgb = rgb;
	}
}
