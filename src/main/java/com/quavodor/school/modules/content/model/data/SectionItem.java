/*
 * Holds one fixed title and always reports itself as a section through Group, so a mixed list can
 * tell header rows from question rows.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.modules.content.model.listener.Group;

/**
 * Header row of a question list: the name of an exercise, shown above its questions.
 */
public class SectionItem implements Group {

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
