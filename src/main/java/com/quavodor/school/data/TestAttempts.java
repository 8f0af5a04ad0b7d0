package com.quavodor.school.data;

import java.io.Serializable;

/**
 * One test attempt. Every value except testisUserPercentile is kept as a String, so marks, rank,
 * percentile and time left all need parsing before numeric use.
 */
public class TestAttempts implements Serializable {
    /**
     * getSerialversionuid repeats this value as a literal, so the two must be kept equal when
     * either is changed.
     */
    private static final long serialVersionUID = 3277413963954641426L;
	/**
	 * pojo class to hold test attempts information
	 */
    /**
     * Gets or sets testExpirationId of the test.
     */
    private String testExpirationId;
    /**
     * Gets or sets the testUserId of the Test(id of current test).
     */
    private String testUserId;
    /**
     * Gets or sets the testUserMarks obtained by student.
     */
    private String testUserMarks;
    /**
     * Gets or sets the string value testUserattempt.
     */
    private String testUserattempt;
    /**
     * Gets or sets the status of test i.e parameter to display on client side.
     */
    private String testUserStatus;
    /**
     * Uses for maintaining test_user_rank.
     */
    private String testUserRank;
    /**
     * gets the percentile for the test opted.
     */
    private String testUserPercentile;
    /**
     * A String with no format enforced here. Comparisons on it are text comparisons unless it is
     * parsed first.
     */
    private String testUserModified;
    /**
     * Gets or set parameter to hold time left after the attempt.
     */
    private String timeLeft;

    /**
     * Gets or sets the testisUserPercentile i.e. checks if test percentile to displayed or not.
     */
    private int testisUserPercentile;

    /**
     * An int flag, separate from the String getTestUserPercentile. The two getter names differ
     * only by "is".
     */
    public int getTestisUserPercentile() {
        return testisUserPercentile;
    }

    public void setTestisUserPercentile(int testisUserPercentile) {
        this.testisUserPercentile = testisUserPercentile;
    }

    public String getTestUserId() {
        return this.testUserId;
    }

    /**
     * Sets the string value to the testUserId . 
     * @param - String testUserId
     */
    public void setTestUserId(String testUserId) {
        this.testUserId = testUserId;
    }

    public String getTestUserMarks() {
        return this.testUserMarks;
    }

    /**
     * Sets the string value to the testUserMarks . 
     * @param - String testUserMarks
     */
    public void setTestUserMarks(String testUserMarks) {
        this.testUserMarks = testUserMarks;
    }

    /**
     * A String, while InstructionData keeps attempt counts as ints. Moving a value between them
     * needs a parse.
     */
    public String getTestUserattempt() {
        return this.testUserattempt;
    }

    /**
     * Sets the string value to the testUserattempt . 
     * @param - String testUserattempt
     */
    public void setTestUserattempt(String testUserattempt) {
        this.testUserattempt = testUserattempt;
    }

    public String getTestUserStatus() {
        return this.testUserStatus;
    }

    /**
     * Sets the string value to the testUserStatus . 
     * @param - String testUserStatus
     */
    public void setTestUserStatus(String testUserStatus) {
        this.testUserStatus = testUserStatus;
    }

    public String getTestUserRank() {
        return this.testUserRank;
    }

    /**
     * Sets the string value to the testUserRank . 
     * @param - String testUserRank
     */
    public void setTestUserRank(String testUserRank) {
        this.testUserRank = testUserRank;
    }

    public String getTestUserPercentile() {
        return this.testUserPercentile;
    }

    /**
     * Sets the string value to the testUserPercentile . 
     * @param - String testUserPercentile
     */
    public void setTestUserPercentile(String testUserPercentile) {
        this.testUserPercentile = testUserPercentile;
    }

    /**
     * Gets the string parameter testUserModified. 
     */
    public String getTestUserModified() {
        return this.testUserModified;
    }

    public void setTestUserModified(String testUserModified) {
        this.testUserModified = testUserModified;
    }

    /**
     * A String, and null until set.
     */
    public String getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * Sets the string value to the timeLeft . 
     * @param - String timeLeft
     */
    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getTestExpirationId() {
        return this.testExpirationId;
    }

    /**
     * Sets the String value to the testExpirationId . 
     * @param - String testExpirationId
     */
    public void setTestExpirationId(String testExpirationId) {
        this.testExpirationId = testExpirationId;
    }

    /**
     * Gets the Long value of variable serialVersionUID.
     */
    public static long getSerialversionuid() {
        // Returns a literal instead of serialVersionUID, so editing only one of them makes them
        // disagree.
        return 3277413963954641426L;
    }

}
