/*
 * Holds one chapter video entry as plain string fields plus a view count and an item type, and
 * lets such entries be put in order by their numeric flow. It acts both as a ChapterVideoItem,
 * which reports its type through getChpaterVideoItemType, and as a Comparable, so a list of
 * entries can be sorted by sloFlow through compareTo.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.utilities.Utils;

import java.io.Serializable;

public class ChapterVideoDetail implements Serializable,ChapterVideoItem,Comparable<ChapterVideoDetail>{

	 private String id;
	 private String sloId;
	 private String sloFlow;
	 private String excerciseName;
	 private String pageNo;
	 private String quesNo;
	 private String videoTitle;
	 private String videoId;
	 private String fullVideoPath;
	 private String videoFile;
	 private String videoIcon;
	 private String sloTitle;
	 private String featureId;
	 private int    videoViews;
	 /**
	  * Defaults to 1, so an entry reports type 1 unless setItemType is called;
	  * ChapterVideoItemData instead takes its type in its constructor.
	  */
	 private int itemType = 1;
	 
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getFullVideoPath() {
		return fullVideoPath;
	}
	public void setFullVideoPath(String fullVideoPath) {
		this.fullVideoPath = fullVideoPath;
	}
	public String getVideoFile() {
		return videoFile;
	}
	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}
	public String getVideoIcon() {
		return videoIcon;
	}
	public void setVideoIcon(String videoIcon) {
		this.videoIcon = videoIcon;
	}
	public String getSloTitle() {
		return sloTitle;
	}
	public void setSloTitle(String sloTitle) {
		this.sloTitle = sloTitle;
	}
	public int getVideoViews() {
		return videoViews;
	}
	public void setVideoViews(int videoViews) {
		this.videoViews = videoViews;
	}
	public String getSloId() {
		return sloId;
	}
	public void setSloId(String sloId) {
		this.sloId = sloId;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getFeatureId() {
		return featureId;
	}
	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}
	public String getSloFlow() {
		return sloFlow;
	}
	public void setSloFlow(String sloFlow) {
		this.sloFlow = sloFlow;
	}
	public String getExcerciseName() {
		return excerciseName;
	}
	public void setExcerciseName(String excerciseName) {
		this.excerciseName = excerciseName;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public String getQuesNo() {
		return quesNo;
	}
	public void setQuesNo(String quesNo) {
		this.quesNo = quesNo;
	}
	/**
	 * Returns a constant 0 for every entry; the order between entries comes from compareTo and
	 * sloFlow instead.
	 */
	@Override
	public int getChapterVideoItemFlow() {
		return 0;
	}
	@Override
	public int getChpaterVideoItemType() {
		return itemType;
	}
	
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	@Override
	public int compareTo(ChapterVideoDetail another) {
		// Both flows are parsed from strings, with 0 passed to Utils.parseInt as its fallback. For
		// example, sloFlow "3" against "5" gives 3 - 5 = -2, so this entry sorts first, and equal
		// flows give 0.
		int thisFlow = Utils.parseInt(sloFlow, 0);
		int anotherFlow  = Utils.parseInt(another.sloFlow, 0);
		
		return thisFlow-anotherFlow;
	}
	
}
