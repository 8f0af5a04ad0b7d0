/*
 * Plain holder with no ORM annotations: getter and setter pairs for a row id, a URL and the user,
 * subject, textbook, chapter and lesson ids that callers copy from a database cursor.
 */
package com.quavodor.school.data;

/**
 * A lesson progress post that is still to be sent, as the cursor database stores it: the URL and
 * the lesson it belongs to.
 */
public class LpProgressSendstatusData {

    /**
     * A long, as SQLite row ids are, while every other id here is an int.
     */
    private long id;

    /**
     * Kept exactly as it is set; nothing here checks or parses it.
     */
    private String url;

    private int mnUserId;

    /**
     * Named subject rather than subjectId, but it is an int like the other ids.
     */
    private int subject;

    private int textbookId;

    private int chapterId;

    private int lessonId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMnUserId() {
        return mnUserId;
    }

    public void setMnUserId(int mnUserId) {
        this.mnUserId = mnUserId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

}
