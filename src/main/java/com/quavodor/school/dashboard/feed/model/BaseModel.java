/*
 * Holds a feed item's like counts, like and follow flags, text and image flag on top of what
 * AnaCardTypeData provides, all through plain getters and setters with no logic between them. The
 * constructor seeds the counters with -1 and the like flag with 0, so a reader sees -1 for follow
 * state and both like counts until a setter stores a real value.
 */
package com.quavodor.school.dashboard.feed.model;

import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;

import java.io.Serializable;

public class BaseModel extends AnaCardTypeData implements Serializable {
	/**
	 * The subject name lives in subjectNameBase, and this getter and setSubjectName are its only
	 * accessors.
	 */
	public String getSubjectName() {
		return subjectNameBase;
	}
	public void setSubjectName(String subject) {
		this.subjectNameBase = subject;
	}
	public Integer getInitialLikeCount() {
		return initialLikeCount;
	}
	public void setInitialLikeCount(Integer initialLikeCount) {
		this.initialLikeCount = initialLikeCount;
	}
	public Integer getModifiedLikeCount() {
		return modifiedLikeCount;
	}
	public void setModifiedLikeCount(Integer modifiedLikeCount) {
		this.modifiedLikeCount = modifiedLikeCount;
	}
	public Integer getIsLiked() {
		return isLiked;
	}
	public void setIsLiked(Integer isLiked) {
		this.isLiked = isLiked;
	}
	public Integer getFollowed() {
		return followed;
	}
	public void setFollowed(Integer followed) {
		this.followed = followed;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isImageContained() {
		return isImageContained;
	}
	public void setImageContained(boolean isImageContained) {
		this.isImageContained = isImageContained;
	}
	
	/**
	 * Follow state and both like counts start at -1 and isLiked at 0. idBase, subjectNameBase,
	 * text and no_of_followers keep Java's default of null, and isImageContained keeps false.
	 */
	public BaseModel() {
		
		followed = -1;
		initialLikeCount = -1;
		modifiedLikeCount  = -1;
		isLiked = 0;
	}
	/**
	 * These Integer fields can be set to null through their setters, so a caller that unboxes a
	 * getter result into an int must check for null first.
	 */
	private Integer followed;
	private String idBase;
	private Integer initialLikeCount;
	private Integer modifiedLikeCount;
	private String subjectNameBase;
	private String text;
	private Integer isLiked;
	/**
	 * The follower count is kept as a String rather than a number, and getNoOfFollowers returns it
	 * exactly as it was set.
	 */
	private String no_of_followers;
	private boolean isImageContained;
	/**
	 * The id is held in idBase, and getId and setId are the only methods that touch it.
	 */
	public String getId() {
		return idBase;
	}
	public void setId(String id) {
		this.idBase = id;
	}
	public String getNoOfFollowers() {
		return no_of_followers;
	}
	public void setNoOfFollowers(String no_of_followers) {
		this.no_of_followers = no_of_followers;
	}
}
