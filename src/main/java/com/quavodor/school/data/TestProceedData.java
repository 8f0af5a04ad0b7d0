/*
 * Holder extending AppData with five int fields that callers set and read back. Each field is 0
 * until it is set, so a fresh object reads as attempt 0 at question 0 with 0 seconds left.
 */
package com.quavodor.school.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Where a paused test stands: its attempt, the question to resume at and the seconds left.
 */
public class TestProceedData extends AppData {

    /**
     * Not interpreted in this class; any int is stored as given.
     */
    private int status;

    private int attempt;

    private int currentQuestion;

    private int testUserId;

    /**
     * An int with no bounds applied here, so whatever the caller sets, negative values included,
     * is read back unchanged.
     */
    private int timeLeft;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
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

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

}
