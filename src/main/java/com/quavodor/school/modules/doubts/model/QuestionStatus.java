/*
 * Stores one record per question in the ORMLite table QuestionStatusTable, holding when the
 * question was posted and whether its chat was accepted.
 */
package com.quavodor.school.modules.doubts.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

@DatabaseTable(tableName="QuestionStatusTable")
public class QuestionStatus extends AppData {

    /**
     * id = true makes questionId the primary key, so the table holds at most one row per question
     * id.
     */
    @DatabaseField(id = true)
    private int questionId;

    @DatabaseField
    private long postedTime;

    @DatabaseField
    private boolean chatAcceptStatus;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public long getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(long postedTime) {
        this.postedTime = postedTime;
    }

    public boolean isChatAcceptStatus() {
        return chatAcceptStatus;
    }

    public void setChatAcceptStatus(boolean chatAcceptStatus) {
        this.chatAcceptStatus = chatAcceptStatus;
    }
}
