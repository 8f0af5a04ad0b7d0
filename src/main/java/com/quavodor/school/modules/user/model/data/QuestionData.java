/*
 * Mutable holder for one feed question, read and changed field by field through plain getters and
 * setters. Counts are ints, the time is a long and the flags are booleans. It is Serializable, so
 * a question, its int array included, can be written with Java serialization.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * A question shown on a feed card (from the "questions" block of the feed answer): its text, who
 * asked it, its answers and its likes.
 */
public class QuestionData implements Serializable {

	private int questionId;
	/**
	 * setAnswerIds keeps the array it is given, not a copy, so later changes to that array show
	 * here; getAnswerIds hands out the same array.
	 */
	private int[] answerIds;
	private String textTruncated;
	private int userId;
	/**
	 * isLiked and noOfLikes are separate fields: changing one leaves the other as it was, so a
	 * caller that toggles a like must update both; isFollowed and noOfFollowers work the same way.
	 */
	private boolean isLiked;
	private boolean isFollowed;
	/**
	 * Counts and flags that are never set stay 0 and false.
	 */
	private int noOfLikes;
	private int noOfFollowers;
	private long timestamp;
	private boolean hasExpertAnswer;
	private boolean hasExpertSeal;
	private int subjectId;
	private String subjectName;
	private int noOfInappropriateAttampt;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int[] getAnswerIds() {
		return answerIds;
	}

	public void setAnswerIds(int[] answerIds) {
		this.answerIds = answerIds;
	}

	public String getTextTruncated() {
		return textTruncated;
	}

	public void setTextTruncated(String textTruncated) {
		this.textTruncated = textTruncated;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public boolean getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public int getNoOfLikes() {
		return noOfLikes;
	}

	public void setNoOfLikes(int noOfLikes) {
		this.noOfLikes = noOfLikes;
	}

	public int getNoOfFollowers() {
		return noOfFollowers;
	}

	public void setNoOfFollowers(int noOfFollowers) {
		this.noOfFollowers = noOfFollowers;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean getHasExpertAnswer() {
		return hasExpertAnswer;
	}

	public void setHasExpertAnswer(boolean hasExpertAnswer) {
		this.hasExpertAnswer = hasExpertAnswer;
	}

	public boolean getHasExpertSeal() {
		return hasExpertSeal;
	}

	public void setHasExpertSeal(boolean hasExpertSeal) {
		this.hasExpertSeal = hasExpertSeal;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getNoOfInappropriateAttampt() {
		return noOfInappropriateAttampt;
	}

	public void setNoOfInappropriateAttampt(int noOfInappropriateAttampt) {
		this.noOfInappropriateAttampt = noOfInappropriateAttampt;
	}
}
