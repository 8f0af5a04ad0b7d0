/*
 * Lets chapter video list items report a flow value and a type.
 */
package com.quavodor.school.modules.content.model.data;

public interface ChapterVideoItem {
	public int getChapterVideoItemFlow();
	public int getChpaterVideoItemType();
}
