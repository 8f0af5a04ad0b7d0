/*
 * Holds a curriculum, a grade and a course id as strings, exactly as they were read, with no
 * parsing or validation. All three stay null until their setters run.
 */
package com.quavodor.school.modules.mnOffline.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A board, grade and course found in the offline product on the card, as FileManager reads them
 * from its folders.
 */
public class BoardData extends AppData {

    private String curriculum;
    private String grade;
    /**
     * courseId is text here, whereas ProductAccessData holds courseId as an int, so convert before
     * comparing the two.
     */
    private String courseId;

    public String getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(String curriculum) {
        this.curriculum = curriculum;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
