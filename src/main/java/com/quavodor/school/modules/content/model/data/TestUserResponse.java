/*
 * Maps one user response row in the ORMLite table te_test_user_response. The row holds the chosen
 * option, review, correctness, time taken, skip flag, negative marks and marks obtained, all
 * stored as strings. testUserIdComboQuestionId is the id column, so it identifies the row.
 */
package com.quavodor.school.modules.content.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds rows through the implicit no-argument constructor, so adding a constructor with
 * arguments would also need an explicit no-argument one.
 */
@DatabaseTable(tableName = "te_test_user_response")
public class TestUserResponse {

    /**
     * Without columnName, ORMLite names this column after the field, testUserId; the same holds
     * for every field except the id.
     */
    @DatabaseField
    private String testUserId;

    @DatabaseField
    private String testQuestionId;

    @DatabaseField
    private String choosenOption;

    @DatabaseField
    private String review;

    /**
     * Kept as text, so comparing or summing isCorrect, timeTaken or the marks needs parsing by the
     * caller.
     */
    @DatabaseField
    private String isCorrect;

    @DatabaseField
    private String timeTaken;

    @DatabaseField
    private String isSkipped;

    @DatabaseField
    private String negativeMarks;

    @DatabaseField
    private String marksObtained;

    /**
     * Holds the row id, and two rows cannot share one value. Nothing here builds it from
     * testUserId and testQuestionId, so a caller sets it on its own.
     */
    @DatabaseField(id = true, columnName = "testUserIdComboQuestionId")
    private String testUserIdComboQuestionId;

    public String getTestUserId() {
        return testUserId;
    }

    public void setTestUserId(String testUserId) {
        this.testUserId = testUserId;
    }

    public String getTestQuestionId() {
        return testQuestionId;
    }

    public void setTestQuestionId(String testQuestionId) {
        this.testQuestionId = testQuestionId;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getIsSkipped() {
        return isSkipped;
    }

    public void setIsSkipped(String isSkipped) {
        this.isSkipped = isSkipped;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getChoosenOption() {
        return choosenOption;
    }

    public void setChoosenOption(String choosenOption) {
        this.choosenOption = choosenOption;
    }

    public String getTestUserIdComboQuestionId() {
        return testUserIdComboQuestionId;
    }

    public void setTestUserIdComboQuestionId(String testUserIdComboQuestionId) {
        this.testUserIdComboQuestionId = testUserIdComboQuestionId;
    }

    public String getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(String negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }
}
