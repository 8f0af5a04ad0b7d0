/*
 * Serializable description of one video that also carries its dashboard identity. Three strings
 * locate it: fullVideoPath is the folder, and thumbnailPath and videoFileName are relative to it,
 * so a caller joins folder and name to reach either file. sloId, sloTitle, subjectId and
 * subjectName tie the video to its slo and subject, and index gives its place in a list. As a
 * DashboardItem it always reports the popular-videos type and flow, whatever its fields hold, so
 * every instance lands in the same dashboard row.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.DashboardItem;

import java.io.Serializable;

/**
 * One video of a lesson or of the dashboard video cards, as the video APIs describe it. The full
 * video path is the folder; thumbnail and file name are relative to it. On the dashboard it is a
 * popular video tile.
 */
public class VideoDataStudyMaterial implements Serializable, DashboardItem {

	private static final long serialVersionUID = -1873626501283650710L;
	private String videoId;
	private String videoType;
	private String title;
	private String thumbnailPath;
	private String videoFileName;
	private String fullVideoPath;
	/**
	 * Width and height default to 0 when never set, so a caller deriving an aspect ratio from them
	 * must guard against dividing by zero.
	 */
	private int width;
	private int height;
	private String sloId;
	private String sloTitle;
	private String subjectId;
	private String subjectName;
	/**
	 * Position within its list, and 0 if never set, which cannot be told apart from the first
	 * item.
	 */
	private int index;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public String getFullVideoPath() {
		return fullVideoPath;
	}

	public void setFullVideoPath(String fullVideoPath) {
		this.fullVideoPath = fullVideoPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSloId() {
		return sloId;
	}

	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	public String getSloTitle() {
		return sloTitle;
	}

	public void setSloTitle(String sloTitle) {
		this.sloTitle = sloTitle;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The type is a constant, independent of any field, so a dashboard adapter chooses the
	 * popular-video view for every instance.
	 */
	@Override
	public int getDashboardItemType() {
		return DASHBOARD_ITEM_TYPE.POPULAR_VIDEOS;
	}

	@Override
	public int getDashBoardItemFlow() {
		return DASHBOARD_ITEM_FLOW.POPULAR_VIDEOS_FLOW;
	}
}
