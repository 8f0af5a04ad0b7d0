/*
 * Holds a test report's headline figures: marks, question counts, test taker count, topper score
 * and the user's percentage or percentile value, plus two identifiers. Every value is a String
 * stored and returned unchanged. Callers must parse the numbers, and any field never set stays
 * null.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

public class TestReportDetail implements Serializable {

	private static final long serialVersionUID = -2565272106382761211L;

	/**
	 * Obtained and total marks are separate strings; nothing here relates or validates them.
	 */
	private String userObtainedMarks;

	private String testTotalMarks;

	/**
	 * The attempted, correct, incorrect and skipped counts below are not checked against this
	 * total or against each other.
	 */
	private String testTotalNumberOfQuestion;

	private String noOfAttemptedQuestions;

	private String noOfCurrectQuestions;

	private String noOfInCurrectQuestions;

	private String noOfSkippedQuestions;

	private String testUserId;

	/**
	 * Stored and returned unchanged; this class does not read or transform it.
	 */
	private String mnEncryptedId;
	
	private String noOfTestTakers;

	private String topperScore;
	
	/**
	 * One string field holds the score, and nothing here records whether it is a percentage or a
	 * percentile.
	 */
	private String userPercentageOrPercentile;
	
	/**
	 * Stored as a String, not a boolean, so callers must compare it against the exact value they
	 * expect.
	 */
	private String showPercentile;

	public String getUserObtainedMarks() {
		return userObtainedMarks;
	}

	public void setUserObtainedMarks(String userObtainedMarks) {
		this.userObtainedMarks = userObtainedMarks;
	}

	public String getNoOfAttemptedQuestions() {
		return noOfAttemptedQuestions;
	}

	public void setNoOfAttemptedQuestions(String noOfAttemptedQuestions) {
		this.noOfAttemptedQuestions = noOfAttemptedQuestions;
	}

	public String getNoOfCurrectQuestions() {
		return noOfCurrectQuestions;
	}

	public void setNoOfCurrectQuestions(String noOfCurrectQuestions) {
		this.noOfCurrectQuestions = noOfCurrectQuestions;
	}

	public String getNoOfInCurrectQuestions() {
		return noOfInCurrectQuestions;
	}

	public void setNoOfInCurrectQuestions(String noOfInCurrectQuestions) {
		this.noOfInCurrectQuestions = noOfInCurrectQuestions;
	}

	public String getNoOfSkippedQuestions() {
		return noOfSkippedQuestions;
	}

	public void setNoOfSkippedQuestions(String noOfSkippedQuestions) {
		this.noOfSkippedQuestions = noOfSkippedQuestions;
	}

	/**
	 * @return the noOfTestTakers
	 */
	public String getNoOfTestTakers() {
		return noOfTestTakers;
	}

	/**
	 * @param noOfTestTakers
	 *            the noOfTestTakers to set
	 */
	public void setNoOfTestTakers(String noOfTestTakers) {
		this.noOfTestTakers = noOfTestTakers;
	}

	/**
	 * @return the topperScore
	 */
	public String getTopperScore() {
		return topperScore;
	}

	/**
	 * @param topperScore
	 *            the topperScore to set
	 */
	public void setTopperScore(String topperScore) {
		this.topperScore = topperScore;
	}

	/**
	 * @return the userPercentageOrPercentile
	 */
	public String getUserPercentageOrPercentile() {
		return userPercentageOrPercentile;
	}

	/**
	 * @param userPercentageOrPercentile the userPercentageOrPercentile to set
	 */
	public void setUserPercentageOrPercentile(String userPercentageOrPercentile) {
		this.userPercentageOrPercentile = userPercentageOrPercentile;
	}

	/**
	 * @return the showPercentile
	 */
	public String getShowPercentile() {
		return showPercentile;
	}

	/**
	 * @param showPercentile the showPercentile to set
	 */
	public void setShowPercentile(String showPercentile) {
		this.showPercentile = showPercentile;
	}

	public String getTestTotalNumberOfQuestion() {
		return testTotalNumberOfQuestion;
	}

	public void setTestTotalNumberOfQuestion(String testTotalNumberOfQuestion) {
		this.testTotalNumberOfQuestion = testTotalNumberOfQuestion;
	}

	public String getTestTotalMarks() {
		return testTotalMarks;
	}

	public void setTestTotalMarks(String testTotalMarks) {
		this.testTotalMarks = testTotalMarks;
	}
	
	/**
	 * The same value is stored whether it comes from this setter or from deserialization.
	 */
	public void setTestUserId (String testUserId) {
		this.testUserId = testUserId;
	}
	
	public String getTestUserId() {
		return testUserId;
	}
	
	public void setMnEncryptedId(String mnEncryptedId) {
		this.mnEncryptedId = mnEncryptedId;
	}

	public String getMnEncryptedId() {
		return mnEncryptedId;
	}

}
