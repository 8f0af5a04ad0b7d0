package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

/**
 * Used to store the URL of a video together with its video type
 */
public class VideoObj implements Serializable {
	
	/**
	 * Both fields stay null until set, so callers get null back for an unset type or URL.
	 */
	private String mVideoType;
	private String mVideoUrl;
	
	public String getmVideoType() {
		return mVideoType;
	}
	public void setmVideoType(String mVideoType) {
		this.mVideoType = mVideoType;
	}
	public String getmVideoUrl() {
		return mVideoUrl;
	}
	public void setmVideoUrl(String mVideoUrl) {
		this.mVideoUrl = mVideoUrl;
	}
}
