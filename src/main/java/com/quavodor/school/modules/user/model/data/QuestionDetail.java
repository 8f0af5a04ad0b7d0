/*
 * Holds one question's details on top of BaseMessageModel: the follow state and expert answer and
 * seal values as Integer, the view, follower and repeat counts as String, the curriculum, grade,
 * chapter and subject identifiers with the subject name, and the list of answer ids. Each getter
 * and setter only reads or writes its field, with no checks or conversion. Keys with no matching
 * field can be kept in a separate additionalProperties map.
 */
package com.quavodor.school.modules.user.model.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetail extends BaseMessageModel{

	public Integer getFollowed() {
		return followed;
	}

	public void setFollowed(Integer followed) {
		this.followed = followed;
	}

	public String getNoOfFollowers() {
		return no_of_followers;
	}

	public void setNoOfFollowers(String no_of_followers) {
		this.no_of_followers = no_of_followers;
	}

	public String getNoOfRepeatQ() {
		return noOfRepeatQ;
	}

	public void setNoOfRepeatQ(String noOfRepeatQ) {
		this.noOfRepeatQ = noOfRepeatQ;
	}

	public Integer getHasExpertAnswer() {
		return hasExpertAnswer;
	}

	public void setHasExpertAnswer(Integer hasExpertAnswer) {
		this.hasExpertAnswer = hasExpertAnswer;
	}

	public Integer getHasExpertSeal() {
		return hasExpertSeal;
	}

	public void setHasExpertSeal(Integer hasExpertSeal) {
		this.hasExpertSeal = hasExpertSeal;
	}

	public String getNoOfViews() {
		return no_of_views;
	}

	public void setNoOfViews(String no_of_views) {
		this.no_of_views = no_of_views;
	}

	/** Array of IDs of answers
	 */
	public List<String> getAnswerIds() {
		return answerIds;
	}

	/** Set array of IDs of answers
	 * @param answerIds
	 */
	public void setAnswerIds(List<String> answerIds) {
		// Stores the caller's list itself, so later changes made through either reference are seen
		// by both, and a null argument makes getAnswerIds return null.
		this.answerIds = answerIds;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getCurriculumId() {
		return curriculumId;
	}

	public void setCurriculumId(String curriculumId) {
		this.curriculumId = curriculumId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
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

	private Integer followed;
	/**
	 * The counts are kept as text, so a caller that compares or adds them has to parse them first.
	 */
	private String no_of_views;
	private String no_of_followers;
	private String noOfRepeatQ;
	private Integer hasExpertAnswer;
	/**
	 * Starts as an empty list, so getAnswerIds never returns null until setAnswerIds is given
	 * null.
	 */
	private List<String> answerIds = new ArrayList<String>();
	private Integer hasExpertSeal;
	private String curriculumId;
	private String gradeId;
	private String chapterId;
	private String subjectId;
	private String subjectName;
	/**
	 * Starts empty; setAdditionalProperty puts into this HashMap, so a repeated name replaces the
	 * earlier value and a null name or value is accepted.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 * The additionalProperties
	 */
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map, not a copy, so changes a caller makes to it change this object.
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
	
}
