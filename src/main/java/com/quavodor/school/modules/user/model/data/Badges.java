/*
 * Serializable holder for one badge's image and type strings, plus the board and grade ids it
 * belongs to, all kept as strings.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * The badge the user shows on the profile (the "badges" block of the rewards answer).
 */
public class Badges implements Serializable {

	private String image;
	private String type;
	private String badgeType;
	private String boardId;
	/**
	 * The board and grade ids are strings here, unlike the int ids in OnlineTutionData and
	 * ProductInfo, so comparing them with those needs a parse.
	 */
	private String gradeId;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBadgeType() {
		return badgeType;
	}

	public void setBadgeType(String badgeType) {
		this.badgeType = badgeType;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
}
