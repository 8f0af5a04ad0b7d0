/*
 * Serializable value object for one featured subject from a search answer. It holds the
 * curriculum, grade and subject it sits under, the feature it came from, the textbook it opens,
 * and a display title. Every id is a String, unlike SearchSubject's int subjectId, so comparing it
 * with an int id needs a conversion. Any field missing from the answer stays null.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;

/**
 * A featured subject the search answers with: where it belongs and the textbook it opens.
 */
public class FeatureSubject implements Serializable {

    private String curriculumId;
    private String featureId;
    private String gradeId;
    private String subjectId;
    private String subjectName;
    private String textbookId;
    private String textbookName;
    /**
     * title is kept separately from subjectName and textbookName. Nothing here derives one from
     * another.
     */
    private String title;

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(String textbookId) {
        this.textbookId = textbookId;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
