/*
 * Holds one textbook question with question HTML, solution HTML, a video solution path and video
 * bookkeeping fields, and is Serializable. As a Group it always reports that it is not a section.
 * isVideoSolutionAvailable decides availability from videoSolutionPath alone. The setters for
 * hasVideo, videoIds and isVideoFetched return this so they can be chained, while the other
 * setters return void.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.modules.content.model.listener.Group;

import java.io.Serializable;

public class NcertQuestion implements Serializable, Group{
	
	private static final long	serialVersionUID	= -2599143564782714313L;
	private Integer				quesId;
	private String				quesNo;
	private String				quesHtml;
	private String				solutionsHtml;
	private String 				videoSolutionPath;
	/**
	 * videoId is a single int kept apart from the videoIds String; neither one is updated when the
	 * other is set.
	 */
	private int					videoId;
	private String				textbookId;
	private String				chapterId;

	public String getTextbookId() {
		return textbookId;
	}

	public void setTextbookId(String textbookId) {
		this.textbookId = textbookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	private int 				hasVideo;
	private String				videoIds;
	private boolean				isVideoFetched = false;
	
	public boolean isVideoFetched(){
		return isVideoFetched;
	}

	public NcertQuestion setVideoFetched(boolean isVideoFetched){
		this.isVideoFetched = isVideoFetched;
		return this;
	}
	
	public int getHasVideo(){
		return hasVideo;
	}
	
	public NcertQuestion setHasVideo(final int hasVideo){
		this.hasVideo = hasVideo;
		return this;
	}
	
	public String getVideoIds(){
		return videoIds;
	}
	
	public NcertQuestion setVideoIds(final String videoIds){
		this.videoIds = videoIds;
		return this;
	}
	
	public NcertQuestion() {
		super();
	}

	@Override
	public boolean isSection(){
		return false;
	}
	
	public boolean isVideoSolutionAvailable(){
		// True only for a path that is non-null and non-empty. Null gives false, "" gives false,
		// and any path of length 1 or more gives true, even if it holds only spaces.
		return (getVideoSolutionPath()!=null && getVideoSolutionPath().length()!=0);
	}
	
	public Integer getQuesId() {
		return quesId;
	}

	public void setQuesId(Integer quesId) {
		this.quesId = quesId;
	}

	public String getQuesNo() {
		return quesNo;
	}

	public void setQuesNo(String quesNo) {
		this.quesNo = quesNo;
	}

	public String getQuesHtml() {
		return quesHtml;
	}

	public void setQuesHtml(String quesHtml) {
		this.quesHtml = quesHtml;
	}

	public String getSolutionsHtml() {
		return solutionsHtml;
	}

	public void setSolutionsHtml(String solutionsHtml) {
		this.solutionsHtml = solutionsHtml;
	}

	public String getVideoSolutionPath() {
		return videoSolutionPath;
	}

	public void setVideoSolutionPath(String videoPath) {
		this.videoSolutionPath = videoPath;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	
	
}
