/*
 * Maps one row of the ORMLite table "practice_test" to a plain object. Each annotated field is a
 * column, and the getters and setters carry no logic. The row records the user who took the test
 * and the board, grade, subject, textbook, chapter and SLO that the test covered.
 */
package com.quavodor.school.modules.junior.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A junior practice test taken on this device. The database gives each row its testId, which
 * the question responses of that test refer to.
 */
@DatabaseTable(tableName = "practice_test")
public class JuniorPracticeTestData {

    /**
     * With generatedId, the database assigns testId when the row is inserted, and ORMLite writes
     * it back into this field. A value set before the insert is not used as the key.
     */
    @DatabaseField(generatedId = true)
    private int testId;
    /**
     * The remaining columns are plain ints with no constraints, so an id left unset is stored as
     * 0.
     */
    @DatabaseField
    private int userId;
    @DatabaseField
    private int boardId;
    @DatabaseField
    private int gradeId;
    @DatabaseField
    private int subjectId;
    @DatabaseField
    private int textbookId;
    @DatabaseField
    private int chapterId;
    @DatabaseField
    private int sloId;

    public int getTestId() {
        return testId;
    }

    /**
     * Setting testId by hand only makes sense for looking up or updating a row that already
     * exists, because inserts take the generated value.
     */
    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSloId() {
        return sloId;
    }

    public void setSloId(int sloId) {
        this.sloId = sloId;
    }

}
