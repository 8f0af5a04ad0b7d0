package com.quavodor.school.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

@DatabaseTable(tableName = "mn_lesson_progress_send_Status_data")
public class LPProgressSendStatusDataNew extends AppData implements Serializable{

	/**
	 * The int columns store 0 when they are never set.
	 */
	@DatabaseField
	private int subjectId;
	
	@DatabaseField
	private int chapterId;
	
	@DatabaseField
	private int lessonId;
	
	/**
	 * url and postParamJson are stored as plain text columns and may be null.
	 */
	@DatabaseField
	private String url;
	
	@DatabaseField
	private String postParamJson;
	
	@DatabaseField
	private int mnUserId;

	@DatabaseField
	private int textbookId;
	
	/**
	 * @return the mnUserId
	 */
	public int getMnUserId() {
		return mnUserId;
	}

	/**
	 * @param mnUserId the mnUserId to set
	 */
	public void setMnUserId(int mnUserId) {
		this.mnUserId = mnUserId;
	}

	/**
	 * @return the subjectId
	 */
	public int getSubjectId() {
		return subjectId;
	}

	/**
	 * @param subjectId the subjectId to set
	 */
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @return the chapterId
	 */
	public int getChapterId() {
		return chapterId;
	}

	/**
	 * @param chapterId the chapterId to set
	 */
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * @return the lessonId
	 */
	public int getLessonId() {
		return lessonId;
	}

	/**
	 * @param lessonId the lessonId to set
	 */
	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	/**
	 * @return the textbookId
	 */
	public int getTextbookId() {
		return textbookId;
	}

	/**
	 * @param textbookId the textbookId to set
	 */
	public void setTextbookId(int textbookId) {
		this.textbookId = textbookId;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the postParamJson
	 */
	public String getPostParamJson() {
		return postParamJson;
	}

	/**
	 * @param postParamJson the postParamJson to set
	 */
	public void setPostParamJson(String postParamJson) {
		this.postParamJson = postParamJson;
	}

}
