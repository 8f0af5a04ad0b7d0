/*
 * A chapter video list item whose type is fixed when it is built and whose flow is always 0,
 * unlike the default type 1 of ChapterVideoDetail.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class ChapterVideoItemData extends AppData implements Serializable,ChapterVideoItem {

	private int itemType;
	
	public ChapterVideoItemData(int type){
		super();
		this.itemType = type;
	}
	
	@Override
	public int getChpaterVideoItemType() {
		return itemType;
	}

	@Override
	public int getChapterVideoItemFlow() {
		return 0;
	}

}
