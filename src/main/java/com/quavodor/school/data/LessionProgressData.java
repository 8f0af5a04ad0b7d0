/*
 * Plain model of one lesson's progress row: four ids that locate the lesson, plus its status.
 */
package com.quavodor.school.data;

/**
 * Progress of one lesson as the cursor database (QuavodorDatabaseHelper) stores it; status 1 when
 * it is done.
 */
public class LessionProgressData {

    /**
     * The int ids and status read 0 when never set, so an unset status counts as not done.
     */
    private int subjectid;

    private int textbookid;

    private int chapterId;

    private int lessionId;

    private int status;

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getTextbookid() {
        return textbookid;
    }

    public void setTextbookid(int textbookid) {
        this.textbookid = textbookid;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getLessionId() {
        return lessionId;
    }

    public void setLessionId(int lessionId) {
        this.lessionId = lessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
