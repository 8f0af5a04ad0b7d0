/*
 * Plain AppData bean with no logic. Every field is 0 or null until its setter runs, so a screen
 * that reads it early shows zeros and blanks.
 */
package com.quavodor.school.modules.olympiad.model;

import com.quavodor.school.application.model.data.AppData;

/**
 * What the instruction screen shows before a test starts: duration, question count and the
 * instruction text, with the ids needed to start the attempt.
 */
public class TestInstructionsData extends AppData {

    /**
     * Kept as text, unlike the int testUserId, so any numeric use needs a parse first.
     */
    private String orgTestId;
    /**
     * A String here, while TestQuestionData keeps feature as an int. Moving the value between the
     * two needs a conversion.
     */
    private String feature;
    /**
     * A plain int with no unit fixed here; the reader decides how to show it.
     */
    private int duration;
    private String instructions;
    private int testUserId;
    private int noOfQuestions;

    public String getOrgTestId() {
        return orgTestId;
    }

    public void setOrgTestId(String orgTestId) {
        this.orgTestId = orgTestId;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getTestUserId() {
        return testUserId;
    }

    public void setTestUserId(int testUserId) {
        this.testUserId = testUserId;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

}
