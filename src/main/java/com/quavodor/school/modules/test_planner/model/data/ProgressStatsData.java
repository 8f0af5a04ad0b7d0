/*
 * Per-test progress counts: total, attempted, correct, incorrect and skipped questions, plus
 * percentage, status and total time taken. Every value is stored as set. Nothing here checks that
 * the counts add up, for example that correctQ plus incorrectQ equals attemptQ, or that attemptQ
 * plus skippedQ equals totalQ.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;

public class ProgressStatsData extends AppData {

    private int totalQ;
    private int attemptQ;
    private int correctQ;
    private int incorrectQ;
    private int skippedQ;
    /**
     * Not derived from correctQ and totalQ. With 8 correct out of 10, this stays 0 until a caller
     * sets it to 80.
     */
    private int percentage;
    private int status;
    /**
     * A plain int; no unit is given here.
     */
    private int totalTimeTaken;

    public int getTotalTimeTaken() {
        return totalTimeTaken;
    }

    public void setTotalTimeTaken(int totalTimeTaken) {
        this.totalTimeTaken = totalTimeTaken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalQ() {
        return totalQ;
    }

    public void setTotalQ(int totalQ) {
        this.totalQ = totalQ;
    }

    public int getAttemptQ() {
        return attemptQ;
    }

    public void setAttemptQ(int attemptQ) {
        this.attemptQ = attemptQ;
    }

    public int getCorrectQ() {
        return correctQ;
    }

    public void setCorrectQ(int correctQ) {
        this.correctQ = correctQ;
    }

    public int getIncorrectQ() {
        return incorrectQ;
    }

    public void setIncorrectQ(int incorrectQ) {
        this.incorrectQ = incorrectQ;
    }

    public int getSkippedQ() {
        return skippedQ;
    }

    public void setSkippedQ(int skippedQ) {
        this.skippedQ = skippedQ;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
