/*
 * Holds the figures of one test attempt as plain fields, each with a getter and setter, on top of
 * whatever AppData adds. No method computes or checks anything, so every value is exactly what the
 * caller last set. Counts, times, ids and the attempt date read 0 until set. marksSecured,
 * mnEncryptedId and formattedTimeLeft read null until set, so callers can tell an unset mark from
 * a zero mark.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.quavodor.school.application.model.data.AppData;

public class AttemptHistoryData extends AppData {

    private int skippedQues;
    private int incorrectQues;
    /**
     * Kept as a long and passed through untouched; no conversion or unit is applied here.
     */
    private long attempDate;
    private int testUserId;
    private int skippedTime;
    private int correctTime;
    private int inCorrectTime;
    /**
     * time_left and formattedTimeLeft are independent fields: setting one never updates the other,
     * so a caller that changes the remaining time must set both to keep them in step.
     */
    private int time_left;
    private int status;
    private String formattedTimeLeft;

    private int order;
    private int testId;
    /**
     * A boxed Float so that an absent mark can be null; unboxing it into a float without a null
     * check would throw NullPointerException.
     */
    private Float marksSecured;
    private String mnEncryptedId;
    private int totalQuesAttempt;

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

    /**
     * Declared after its accessors, which has no effect in Java; like the other ints it starts at
     * 0.
     */
    private int attempt;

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

    /**
     * Stored as given, with no check against the other counts such as skippedQues or
     * incorrectQues.
     */
    public void setTotalQuesAttempt(int TotalQuesAttempt) {
        this.totalQuesAttempt = TotalQuesAttempt;
    }


    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    private int currentQuestion;


    public int getTestUserId() {
        return testUserId;
    }

    public void setTestUserId(int testUserId) {
        this.testUserId = testUserId;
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

    public int getTime_left() {
        return time_left;
    }

    public void setTime_left(int time_left) {
        this.time_left = time_left;
    }

    public String getFormattedTimeLeft() {
        return formattedTimeLeft;
    }

    public void setFormattedTimeLeft(String formattedTimeLeft) {
        this.formattedTimeLeft = formattedTimeLeft;
    }
}
