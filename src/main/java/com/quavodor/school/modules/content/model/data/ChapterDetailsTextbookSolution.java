/*
 * Serializable bean for one textbook solution entry. It holds ids linking it to its exercise,
 * chapter, textbook, tc map and slo, along with ordering fields, the question and solution HTML,
 * activity flags and video data. Most state is only set and read back. The only rule of its own is
 * the isVideoFetched flag, which starts false and changes only through setVideoFetched.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

public class ChapterDetailsTextbookSolution  implements Serializable{
		
	private String id;
	private String exerciseName;
	private String edition;
	private String questionNo;
	private String pageNo;
	private String setNo;
	/**
	 * The three ordering values exerciseFlow, pageFlow and flow are strings, so sorting them as
	 * text would place "10" before "9".
	 */
	private String exerciseFlow;
	private String pageFlow;
	private String flow ;
	private String textbookId;
	private String exerciseId;
	private String chapterId;
	private String tcMapId;
	/**
	 * Activity flags for the entry and its two mappings are strings, so callers compare against
	 * text values, not booleans.
	 */
	private String isActive;
	private String sloId;
	private String questionHtml;
	private String solutionHtml;
	private String video;
	private String videoId;
	private String tcMapIsActive;
	private String sloMapIsActive;
	/**
	 * hasVideo is an int flag kept apart from the video, videoId and commaSepVideoIds strings, and
	 * the class does nothing to keep them in step.
	 */
	private int hasVideo;
	private String commaSepVideoIds;
	/**
	 * The field keeps its is prefix while its accessors are isVideoFetched and setVideoFetched. A
	 * bean-based tool therefore sees the property as videoFetched, while a field-based one sees
	 * isVideoFetched.
	 */
	private boolean isVideoFetched;

	/**
	 * Sets the fetched flag explicitly, so every new entry starts as not fetched.
	 */
	public ChapterDetailsTextbookSolution() {
		isVideoFetched = false;
	}

	public boolean isVideoFetched() {
		return isVideoFetched;
	}

	public void setVideoFetched(boolean videoFetched) {
		isVideoFetched = videoFetched;
	}

	public int getHasVideo() {
		return hasVideo;
	}
	
	/**
	 * Unlike the other setters it returns this, so the call can be chained, as in new
	 * ChapterDetailsTextbookSolution().setHasVideo(1).
	 */
	public ChapterDetailsTextbookSolution setHasVideo(int hasVideo) {
		this.hasVideo = hasVideo;
		return this;
	}
	public String getVideo() {
		return video;
	}
	
	public void setVideo(String video) {
		this.video = video;
	}
	
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getQuestionHtml() {
		return questionHtml;
	}
	public void setQuestionHtml(String questionHtml) {
		this.questionHtml = questionHtml;
	}

	public String getSloMapIsActive() {
		return sloMapIsActive;
	}
	public void setSloMapIsActive(String sloMapIsActive) {
		this.sloMapIsActive = sloMapIsActive;
	}
	public String getTcMapIsActive() {
		return tcMapIsActive;
	}
	public void setTcMapIsActive(String tcMapIsActive) {
		this.tcMapIsActive = tcMapIsActive;
	}
	public String getSloId() {
		return sloId;
	}

	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}
	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getExerciseFlow() {
		return exerciseFlow;
	}

	public void setExerciseFlow(String exerciseFlow) {
		this.exerciseFlow = exerciseFlow;
	}

	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getSetNo() {
		return setNo;
	}

	public void setSetNo(String setNo) {
		this.setNo = setNo;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getPageFlow() {
		return pageFlow;
	}

	public void setPageFlow(String pageFlow) {
		this.pageFlow = pageFlow;
	}

	

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getTextbookId() {
		return textbookId;
	}

	public void setTextbookId(String textbookId) {
		this.textbookId = textbookId;
	}

	public String getTcMapId() {
		return tcMapId;
	}

	public void setTcMapId(String tcMapId) {
		this.tcMapId = tcMapId;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getSolutionHtml() {
		return solutionHtml;
	}

	public void setSolutionHtml(String solutionHtml) {
		this.solutionHtml = solutionHtml;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getCommaSepVideoIds() {
		return commaSepVideoIds;
	}

	public void setCommaSepVideoIds(String commaSepVideoIds) {
		this.commaSepVideoIds = commaSepVideoIds;
	}
}
