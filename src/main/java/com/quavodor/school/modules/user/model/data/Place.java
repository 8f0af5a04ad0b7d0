/*
 * Serializable pair of strings that does not override equals, so two Places with the same key are
 * still distinct objects.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * A country, state or city as the server lists it: its id (key) and its name (value).
 */
public class Place implements Serializable {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
