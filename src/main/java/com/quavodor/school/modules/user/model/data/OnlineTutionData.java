/*
 * ORMLite table of online courses keyed by subject, board and grade. The annotated fields are
 * columns; the session and teacher fields exist only in memory.
 */
package com.quavodor.school.modules.user.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;

/**
 * A live-class course offered for a subject of the user's board and grade (UserParser stores the
 * list from the online tuition answer). The session and teacher fields are filled on screen and
 * are not stored.
 */
@DatabaseTable(tableName = "OnlineTutionData")
public class OnlineTutionData {

	/**
	 * The database assigns this key on insert. It has no getter or setter, so code tells rows
	 * apart by their course fields.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int subjectId;

	@DatabaseField
	private int courseId;

	/**
	 * The only string column. boardId and gradeId are ints here, so string ids from elsewhere must
	 * be parsed before they are stored.
	 */
	@DatabaseField
	private String courseIdlabel;

	@DatabaseField
	private int boardId;

	@DatabaseField
	private int gradeId;

	/**
	 * These have no DatabaseField annotation, so ORMLite neither stores nor restores them; objects
	 * read back from the table hold null here until set again.
	 */
	private SessionData sessionData;
	private String teacherName;
	private String teacherQualification;
	private String teacherProfileImage;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseIdlabel() {
		return courseIdlabel;
	}

	public void setCourseIdlabel(String courseIdlabel) {
		this.courseIdlabel = courseIdlabel;
	}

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

	public SessionData getSessionData() {
		return sessionData;
	}

	public void setSessionData(SessionData sessionData) {
		this.sessionData = sessionData;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherQualification() {
		return teacherQualification;
	}

	public void setTeacherQualification(String teacherQualification) {
		this.teacherQualification = teacherQualification;
	}

	public String getTeacherProfileImage() {
		return teacherProfileImage;
	}

	public void setTeacherProfileImage(String teacherProfileImage) {
		this.teacherProfileImage = teacherProfileImage;
	}
}
