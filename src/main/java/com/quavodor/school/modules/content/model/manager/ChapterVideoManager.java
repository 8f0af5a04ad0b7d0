/*
 * Requests chapter video data through the inherited getData call, building a filtered URL from the
 * chapter id.
 */
package com.quavodor.school.modules.content.model.manager;

import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.content.model.constants.ContentConstants;

public class ChapterVideoManager extends Manager {

	private static final String TAG = "ChapterVideoManager";

	public ChapterVideoManager(ApiParser apiParser, OnAPIResponseListener listener) {
		super(apiParser, listener);
	}

	public ChapterVideoManager() {
		super();
	}

	/**
	 * The TAG parameter hides the static TAG, so the caller's tag goes with the request.
	 */
	public void getChapterVideoData(String mChapterId, String TAG, String extraParams) {
        // For chapter 12 and "&page=2", the URL ends
        // "?filters[chapter_id]=12&filters[feature]=1,2&page=2".
        getData(ContentConstants.API_GET_CHAPTER_VIDEO + "?filters[chapter_id]=" + mChapterId + "&filters[feature]=1,2" + extraParams, null, TAG);
	}
}
