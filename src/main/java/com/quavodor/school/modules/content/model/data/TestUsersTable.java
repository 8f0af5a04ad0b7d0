/*
 * Stores one user's test record with ORMLite in the table te_test_users. The record holds the test
 * and user ids, the attempt, counts of incorrect, attempted and skipped questions, marks secured,
 * current question, time left, status, the attempt and modified dates, and the incorrect and
 * skipped question data. Each annotated field becomes a column named after the field exactly as
 * written, so renaming a field renames or orphans its column. Most values are kept as strings.
 * Only the generated key and TotalQuesAttempt are ints. The class has no logic beyond getters and
 * setters.
 */
package com.quavodor.school.modules.content.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "te_test_users")
public class TestUsersTable{

    /**
     * The database generates this key when the row is created, and ORMLite writes it back into the
     * field. Updates and deletes find the row by this value.
     */
    @DatabaseField(generatedId = true)
    private int testUserId;
    @DatabaseField
    private String testId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String attempt;
    @DatabaseField
    private String inCorrectQuesCount;
    @DatabaseField
    private String attemptQuesCount;
    @DatabaseField
    private String skippedQuesCount;
    /**
     * A new record starts at "0.0" rather than null, so reading the marks before any are set gives
     * a parseable number.
     */
    @DatabaseField
    private String marks_secured="0.0";
    @DatabaseField
    private String current_question;
    @DatabaseField
    private String time_left;
    @DatabaseField
    private String status;
    /**
     * This is the only count stored as an int. Its column name keeps the capital T because the
     * column takes the field name.
     */
    @DatabaseField
    private int TotalQuesAttempt;
    @DatabaseField
    private String attemp_date;
    @DatabaseField
    private String modified_date;
    @DatabaseField
    private String incorrect_ques;
    @DatabaseField
    private String skipped_ques;
    
    public String getModified_date() {
		return modified_date;
	}
	public void setModified_date(String modified_date) {
		this.modified_date = modified_date;
	}
    
	public int getTestUserId() {
		return testUserId;
	}
	public void setTestUserId(int testUserId) {
		this.testUserId = testUserId;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAttempt() {
		return attempt;
	}
	public void setAttempt(String attempt) {
		this.attempt = attempt;
	}
	public String getInCorrectQuesCount() {
		return inCorrectQuesCount;
	}
	public void setInCorrectQuesCount(String inCorrectQuesCount) {
		this.inCorrectQuesCount = inCorrectQuesCount;
	}
	public String getAttemptQuesCount() {
		return attemptQuesCount;
	}
	public void setAttemptQuesCount(String attemptQuesCount) {
		this.attemptQuesCount = attemptQuesCount;
	}
	public String getSkippedQuesCount() {
		return skippedQuesCount;
	}
	public void setSkippedQuesCount(String skippedQuesCount) {
		this.skippedQuesCount = skippedQuesCount;
	}
	public String getMarks_secured() {
		return marks_secured;
	}
	public void setMarks_secured(String marks_secured) {
		this.marks_secured = marks_secured;
	}
	public String getCurrent_question() {
		return current_question;
	}
	public void setCurrent_question(String current_question) {
		this.current_question = current_question;
	}
	public String getTime_left() {
		return time_left;
	}
	public void setTime_left(String time_left) {
		this.time_left = time_left;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTotalQuesAttempt() {
		return TotalQuesAttempt;
	}
	/**
	 * No "this." is needed here because the parameter name differs from the field only in the case
	 * of its first letter.
	 */
	public void setTotalQuesAttempt(int totalQuesAttempt) {
		TotalQuesAttempt = totalQuesAttempt;
	}
	public String getAttemp_date() {
		return attemp_date;
	}
	public void setAttemp_date(String attemp_date) {
		this.attemp_date = attemp_date;
	}
	public String getIncorrect_ques() {
		return incorrect_ques;
	}
	public void setIncorrect_ques(String incorrect_ques) {
		this.incorrect_ques = incorrect_ques;
	}
	public String getSkipped_ques() {
		return skipped_ques;
	}
	public void setSkipped_ques(String skipped_ques) {
		this.skipped_ques = skipped_ques;
	}
}
