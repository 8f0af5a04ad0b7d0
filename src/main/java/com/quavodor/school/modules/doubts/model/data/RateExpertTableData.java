/*
 * Maps one pending rating to a row of RateExpertTableData through ORMLite. It holds the answer and
 * expert ids plus the name and picture shown on the rating screen.
 */
package com.quavodor.school.modules.doubts.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An expert rating still owed for a closed chat, keyed by question id. The dashboard opens the
 * rating screen for it until it is sent or tried three times.
 */
@DatabaseTable(tableName = "RateExpertTableData")
public class RateExpertTableData {

    /**
     * As the primary key, this allows one row per question id. Saving again for the same question,
     * for example with createOrUpdate, replaces that row instead of adding another.
     */
    @DatabaseField(id = true)
    private String questionId;
    @DatabaseField
    private String answerId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String displayName;
    @DatabaseField
    private String profileImageUrl;
    /**
     * Kept as an int while userId is a String; the two are separate values.
     */
    @DatabaseField
    private int loggedInUserId;
    /**
     * 0 on a new object, and only setTrials changes it. A caller counting attempts must read it,
     * add one and save the row back.
     */
    @DatabaseField
    private int trials;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public int getLoggedInUserId() {
        return loggedInUserId;
    }

    public void setLoggedInUserId(int loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public int getTrials() {
        return trials;
    }

    public void setTrials(int trials) {
        this.trials = trials;
    }
}
