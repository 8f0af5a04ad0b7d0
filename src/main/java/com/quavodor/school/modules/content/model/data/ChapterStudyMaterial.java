/*
 * QuavodorContent that carries the ordered lesson list of one chapter.
 */
package com.quavodor.school.modules.content.model.data;

import java.util.List;

/**
 * Study material of one chapter: its lessons in the order the server sends them. Stored in the
 * shared preferences by serialization, so its fields must stay Serializable.
 */
public class ChapterStudyMaterial extends QuavodorContent {

	/**
	 * A fixed id keeps stored copies readable after recompiling, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6245391778154062314L;
	private List<Lesson> lessons;

	public List<Lesson> getLessons() {
		return lessons;
	}

	public void setLessons(List<Lesson> lessons) {
		this.lessons = lessons;
	}

}
