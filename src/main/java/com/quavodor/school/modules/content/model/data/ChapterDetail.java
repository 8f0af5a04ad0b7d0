/*
 * Serializable bean for one exercise entry of a chapter, holding the exercise name, question and
 * page numbers, the exercise, chapter, textbook and own ids, and a video flag, with no logic
 * beyond getters and setters.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

public class ChapterDetail implements Serializable{
	
	/**
	 * Kept as an int rather than a boolean, and the class itself never interprets its value.
	 */
	private int hasVideo;
	private String exerciseName;
	private String questionNo;
	private String pageNo;
	private String exerciseId;
	/**
	 * Ids are held as strings, so any numeric comparison or parsing is left to callers.
	 */
	private String chapterId;
	private String textbookId;
	private String id;


	public int getHasVideo() {
		return hasVideo;
	}
	public void setHasVideo(int hasVideo) {
		this.hasVideo = hasVideo;
	}
	public String getExerciseName() {
		return exerciseName;
	}
	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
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
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

}
