/*
 * ORMLite row of board_grade_course_map linking a user and a course to one board and grade pair. A
 * course mapped to several pairs takes one row per pair.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One board-grade pair that a course of the signed-in user is mapped to.
 */
@DatabaseTable(tableName = "board_grade_course_map")
public class BordGradeCourseMap extends AppData {

    /**
     * Generated on insert and never exposed. Rows are told apart only by their four ids, and no
     * unique constraint covers them, so the same mapping can be stored twice.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private int courseId;

    @DatabaseField
    private int boardId;

    @DatabaseField
    private int gradeId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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
}
