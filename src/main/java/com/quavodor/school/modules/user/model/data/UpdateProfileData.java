/*
 * Holds the board and grade ids of a profile update, on top of what InitApiData carries.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.data.InitApiData;

import java.io.Serializable;

/**
 * The profile values a profile update sends: board (curriculum) and grade ids. 0 means not set.
 */
public class UpdateProfileData extends InitApiData implements Serializable {

	/**
	 * Fixed, so the serialized form keeps the same id when the class changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both ids stay 0, the not-set value, until a setter runs.
	 */
	private int boardId;
	private int gradeId;

	public int getBoardId() {
		return boardId;
	}

	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
}
