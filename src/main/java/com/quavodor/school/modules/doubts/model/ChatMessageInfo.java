/*
 * Maps one row of the ChatMessageInfo table through ORMLite. Each annotated field is a column, and
 * the getters and setters only move values in and out of the object.
 */
package com.quavodor.school.modules.doubts.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message kept while offline; SendMessageIntentService sends and deletes it once the
 * connection is back.
 */
@DatabaseTable(tableName = "ChatMessageInfo")
public class ChatMessageInfo {

    /**
     * ORMLite fills this in when the row is inserted, and it is 0 on a new object before that.
     * There is no setter, so only the database assigns it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String questionId;
    @DatabaseField
    private String chatMsg;
    @DatabaseField
    private String imgFilePath;
    /**
     * Stored apart from imgFilePath; nothing in this class keeps the flag and the path in step.
     */
    @DatabaseField
    private boolean hasImage;
    @DatabaseField
    private long timeStamp;

    public int getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
