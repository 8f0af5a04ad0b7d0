/*
 * One entry of a report's attempt list, holding the user id, the attempt date and the attempt
 * number. All three are strings stored exactly as set, with nothing parsed or checked.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

public class TestAttempt implements Serializable {

	/**
	 * The fixed value keeps serialized forms matching across builds while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -7657413168207982300L;

	private String testUserId;
	private String testAttemptDate;
	private String currentTestAttemptNumber;

	public String getTestUserId() {
		return testUserId;
	}

	public void setTestUserId(String testUserId) {
		this.testUserId = testUserId;
	}

	public String getTestAttemptDate() {
		return testAttemptDate;
	}

	public void setTestAttemptDate(String testAttemptDate) {
		this.testAttemptDate = testAttemptDate;
	}

	public String getCurrentTestAttemptNumber() {
		return currentTestAttemptNumber;
	}

	public void setCurrentTestAttemptNumber(String currentTestAttemptNumber) {
		this.currentTestAttemptNumber = currentTestAttemptNumber;
	}

}
