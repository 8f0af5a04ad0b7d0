/*
 * Carries values for a test's instruction screen: the instruction HTML, time, question count,
 * maximum marks, attempt counts and identifiers for the user's test record. It extends AppData and
 * overrides the error-code accessors, keeping the code in its own field, while every other member
 * is a plain getter and setter pair. Numeric-looking values such as time, question count and
 * maximum marks are kept as strings exactly as supplied; no parsing or range checks happen here.
 */
package com.quavodor.school.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class InstructionData extends AppData implements Serializable{

	
	/**
	 * Contains data required for instruction activity
	 */
	private static final long serialVersionUID = 5797020993821255846L;
	/**
	 * Backs the overridden getErrorCode and setErrorCode below and stays 0 until set.
	 */
	private int error_code;
	private String error_message;
	
	private String instructionHtml;
	
	private String time;
	
	private String numberofQues;
	
	private String maxMarks;
	
	/**
	 * Held as a string, so how a resume state is encoded is left to whoever sets and reads it.
	 */
	private String testUserIsResume;
	
	private String testUserId;
	
	/**
	 * Both attempt counters default to 0, and the class never compares the current attempt against
	 * maxAttempt.
	 */
	private int testUserCurrentAttempt;
	
	private int maxAttempt;
	
	private String testCurrentQuestion;
	
	private String testName;
	
	private String testExpirationId;
	
	private int blinkTime;
	
	private String tgTime;
	
	private String testFeature;

	
	
	public int getTestUserCurrentAttempt() {
		return testUserCurrentAttempt;
	}

	public void setTestUserCurrentAttempt(int testUserCurrentAttempt) {
		this.testUserCurrentAttempt = testUserCurrentAttempt;
	}

	

	public int getMaxAttempt() {
		return maxAttempt;
	}

	public void setMaxAttempt(int maxAttempt) {
		this.maxAttempt = maxAttempt;
	}

	public int getBlinkTime() {
		return blinkTime;
	}

	public void setBlinkTime(int blinkTime) {
		this.blinkTime = blinkTime;
	}

	public String getTgTime() {
		return tgTime;
	}

	public void setTgTime(String tgTime) {
		this.tgTime = tgTime;
	}

	public String getTestExpirationId() {
		return testExpirationId;
	}

	public void setTestExpirationId(String testExpirationId) {
		this.testExpirationId = testExpirationId;
	}

	public String getTestUserId() {
		return testUserId;
	}

	public void setTestUserId(String testUserId) {
		this.testUserId = testUserId;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}



	public String getInstructionHtml() {
		return instructionHtml;
	}

	public void setInstructionHtml(String instructionHtml) {
		this.instructionHtml = instructionHtml;
	}

	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNumberofQues() {
		return numberofQues;
	}

	public void setNumberofQues(String numberofQues) {
		this.numberofQues = numberofQues;
	}

	public String getMaxMarks() {
		return maxMarks;
	}

	public void setMaxMarks(String maxMarks) {
		this.maxMarks = maxMarks;
	}
	
	public String getTestUserIsResume() {
		return testUserIsResume;
	}

	public void setTestUserIsResume(String testUserIsResume) {
		this.testUserIsResume = testUserIsResume;
	}


	public String getTestCurrentQuestion() {
		return testCurrentQuestion;
	}

	public void setTestCurrentQuestion(String testCurrentQuestion) {
		this.testCurrentQuestion = testCurrentQuestion;
	}

	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	@Override
	public int getErrorCode() {
		return error_code;
	}
	
	@Override
	public InstructionData setErrorCode(int error_code) {
		this.error_code = error_code;
		return this;
	}
	
	public String getTestFeature() {
		return testFeature;
	}

	public void setTestFeature(String testFeature) {
		this.testFeature = testFeature;
	}
	
	
	
}
