/*
 * Holds one test attempt's results as an ORMLite row in test_stats_attempt_history_table, keyed by
 * testUserId. It stores marks secured, counts and times for incorrect and skipped questions, the
 * current question and the time left. Only fields annotated @DatabaseField are persisted.
 * formattedTimeLeft, modifiedDate, questionHistory and testUserPercentile live only on the
 * in-memory object and come back unset when a row is loaded from the table. The accessors read and
 * write fields directly, with no checks.
 */
package com.quavodor.school.modules.olympiad.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.List;

@DatabaseTable(tableName = "test_stats_attempt_history_table")
public class AttemptHistoryData extends AppData {

	/**
	 * testUserId is the table's id column, so each distinct testUserId maps to at most one row.
	 */
	@DatabaseField(columnName = "testUserId", id = true)
	private int testUserId;
	@DatabaseField
	private int testId;
	@DatabaseField
	private int testExpirationId;
	@DatabaseField
	private int order;
	/**
	 * marksSecured is a boxed Float, so unlike the int fields it can be null. A caller that
	 * unboxes getMarksSecured() into a float throws NullPointerException when it was never set.
	 */
	@DatabaseField
	private Float marksSecured;
	@DatabaseField
	private int attempt;
	@DatabaseField
	private int status;
	@DatabaseField
	private int incorrectQues;
	@DatabaseField
	private int skippedQues;
	@DatabaseField
	private int correctTime;
	@DatabaseField
	private int inCorrectTime;
	@DatabaseField
	private int skippedTime;
	@DatabaseField
	private int totalQuesAttempt;
	@DatabaseField
	private int currentQuestion;
	@DatabaseField
	private int time_left;
	private String formattedTimeLeft;
	@DatabaseField
	private long attempDate;
	@DatabaseField
	private String mnEncryptedId;
	private long modifiedDate;
	private List<QuestionHistoryData> questionHistory;
	/**
	 * testUserPercentile (String, not stored) and testisUserPercentile (int, stored column) are
	 * independent fields with separate accessors, so setting one leaves the other unchanged.
	 */
	private String testUserPercentile;
	@DatabaseField
	private int testisUserPercentile;

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getFormattedTimeLeft() {
		return formattedTimeLeft;
	}

	public void setFormattedTimeLeft(String formattedTimeLeft) {
		this.formattedTimeLeft = formattedTimeLeft;
	}

	public String getTestUserPercentile() {
		return testUserPercentile;
	}

	public void setTestUserPercentile(String testUserPercentile) {
		this.testUserPercentile = testUserPercentile;
	}

	public int getTestisUserPercentile() {
		return testisUserPercentile;
	}

	public void setTestisUserPercentile(int testisUserPercentile) {
		this.testisUserPercentile = testisUserPercentile;
	}

	public int getTestExpirationId() {
		return testExpirationId;
	}

	public void setTestExpirationId(int testExpirationId) {
		this.testExpirationId = testExpirationId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public Float getMarksSecured() {
		return marksSecured;
	}

	public void setMarksSecured(Float marksSecured) {
		this.marksSecured = marksSecured;
	}

	public int getAttempt() {
		return attempt;
	}

	public void setAttempt(int attempt) {
		this.attempt = attempt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIncorrectQues() {
		return incorrectQues;
	}

	public void setIncorrectQues(int incorrectQues) {
		this.incorrectQues = incorrectQues;
	}

	public int getCorrectTime() {
		return correctTime;
	}

	public void setCorrectTime(int correctTime) {
		this.correctTime = correctTime;
	}

	public int getInCorrectTime() {
		return inCorrectTime;
	}

	public void setInCorrectTime(int inCorrectTime) {
		this.inCorrectTime = inCorrectTime;
	}

	public int getSkippedTime() {
		return skippedTime;
	}

	public void setSkippedTime(int skippedTime) {
		this.skippedTime = skippedTime;
	}

	public int getTotalQuesAttempt() {
		return totalQuesAttempt;
	}

	public void setTotalQuesAttempt(int totalQuesAttempt) {
		this.totalQuesAttempt = totalQuesAttempt;
	}

	public int getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(int currentQuestion) {
		this.currentQuestion = currentQuestion;
	}

	public int getTestUserId() {
		return testUserId;
	}

	public void setTestUserId(int testUserId) {
		this.testUserId = testUserId;
	}

	public List<QuestionHistoryData> getQuestionHistory() {
		return questionHistory;
	}

	public void setQuestionHistory(List<QuestionHistoryData> questionHistory) {
		this.questionHistory = questionHistory;
	}

	public int getSkippedQues() {
		return skippedQues;
	}

	public void setSkippedQues(int skippedQues) {
		this.skippedQues = skippedQues;
	}

	public long getAttempDate() {
		return attempDate;
	}

	public void setAttempDate(long attempDate) {
		this.attempDate = attempDate;
	}

	public String getMnEncryptedId() {
		return mnEncryptedId;
	}

	public void setMnEncryptedId(String mnEncryptedId) {
		this.mnEncryptedId = mnEncryptedId;
	}

	@Override
	public String toString() {
		// The string leaves out testExpirationId, order, time_left, formattedTimeLeft,
		// modifiedDate and both percentile fields. questionHistory is printed through the list's
		// own toString, which uses each QuestionHistoryData's toString, or prints null when no
		// list was set.
		return "ClassPojo [marksSecured = " + marksSecured + ", attempt = "
				+ attempt + ", status = " + status + ", incorrectQues = "
				+ incorrectQues + ", correctTime = " + correctTime
				+ ", inCorrectTime = " + inCorrectTime + ", skippedTime = "
				+ skippedTime + ", testId = " + testId + ", totalQuesAttempt = "
				+ totalQuesAttempt + ", currentQuestion = " + currentQuestion
				+ ", testUserId = " + testUserId + ", questionHistory = "
				+ questionHistory + ", skippedQues = " + skippedQues
				+ ", attempDate = " + attempDate + ", mnEncryptedId = "
				+ mnEncryptedId + "]";
	}

	public int getTime_left() {
		return time_left;
	}

	public void setTime_left(int time_left) {
		this.time_left = time_left;
	}

}
