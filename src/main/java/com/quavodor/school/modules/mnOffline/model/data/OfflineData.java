/*
 * A mutable bundle of ids and a feature name that describe the current offline context. The fields
 * are set one at a time through setters and read back by whoever needs them. It has no logic or
 * defaults of its own.
 */
package com.quavodor.school.modules.mnOffline.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * What the offline product is showing now: the subject, board, grade and feature of the content
 * being read and the test being taken, so that the parsers can serve images and answers from the
 * card. -1 marks an id that does not apply.
 */
public class OfflineData extends AppData {

    /**
     * All ids start at 0, not -1. A caller that means "does not apply" must set -1 explicitly,
     * because an untouched field reads as 0.
     */
    private int subjectId;
    private int textbookId;
    private int chapterId;
    private int gradeId;
    private int boardId;
    /**
     * feature is the only text field. It is null until set and holds whatever string the caller
     * stores.
     */
    private String feature;
    private int topicId;
    /**
     * testId names the test being taken and is independent of topicId and the content ids above,
     * so setting one does not change the other.
     */
    private int testId;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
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

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }
}
