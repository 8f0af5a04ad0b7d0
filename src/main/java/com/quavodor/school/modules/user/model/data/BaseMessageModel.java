/*
 * Plain holder for one message's fields. These cover a question flag, ids, full and truncated
 * text, a creation string, like data and offence counters.
 */
package com.quavodor.school.modules.user.model.data;

public class BaseMessageModel {
	/**
	 * The accessors come before the fields, and every field is boxed, so an unset value is null
	 * and unboxing it throws.
	 */
	public Integer getNoOfInappropriateAttampt() {
		return noOfInappropriateAttampt;
	}

	public void setNoOfInappropriateAttampt(Integer noOfInappropriateAttampt) {
		this.noOfInappropriateAttampt = noOfInappropriateAttampt;
	}

	public Integer getMarkOffense() {
		return markOffense;
	}

	public void setMarkOffense(Integer markOffense) {
		this.markOffense = markOffense;
	}

	/**
	 * Integer is used as a flag here, not Boolean, so callers compare numeric values.
	 */
	private Integer isQuestion;
	private String id;
	/**
	 * The id and user id are Strings here, while AnswerData keeps its user id as an int.
	 */
	private String userId;
	private String textTruncated;
	/**
	 * The creation time is kept as an unparsed String.
	 */
	private String created;
	private Integer liked;
	/**
	 * Exposed through getNoOfLikes and setNoOfLikes despite the snake_case field name.
	 */
	private Integer no_of_likes;
	private String text;
	private Integer markOffense;
	private Integer noOfInappropriateAttampt;


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTextTruncated() {
		return textTruncated;
	}

	public void setTextTruncated(String textTruncated) {
		this.textTruncated = textTruncated;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public Integer getLiked() {
		return liked;
	}

	public void setLiked(Integer liked) {
		this.liked = liked;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getNoOfLikes() {
		return no_of_likes;
	}

	public void setNoOfLikes(Integer no_of_likes) {
		this.no_of_likes = no_of_likes;
	}

	public Integer getIsQuestion() {
		return isQuestion;
	}

	public void setIsQuestion(Integer isQuestion) {
		this.isQuestion = isQuestion;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
