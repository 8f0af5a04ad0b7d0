/*
 * App data for one study video: its URL and int id, the SLO title and int id, and a flag for
 * whether a heading is shown. Each field is read and written through a plain accessor.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

public class JuniorStudyData extends AppData {
	
	/**
	 * The field name is capitalised, so the setter can assign it without "this." because its
	 * parameter name differs in case.
	 */
	private String VideoUrl;
	private boolean isHeadingRequired;
	private String sloTitle;
	private int videoId;
	private int sloId;
	
	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getSloTitle() {
		return sloTitle;
	}

	public void setSloTitle(String sloTitle) {
		this.sloTitle = sloTitle;
	}

	/**
	 * The boolean accessors are named isHeadingRequired and setHeadingRequired rather than
	 * following the field name exactly.
	 */
	public boolean isHeadingRequired() {
		return isHeadingRequired;
	}

	public void setHeadingRequired(boolean isHeadingRequired) {
		this.isHeadingRequired = isHeadingRequired;
	}

	public int getSloId() {
		return sloId;
	}

	public void setSloId(int sloId) {
		this.sloId = sloId;
	}
}
