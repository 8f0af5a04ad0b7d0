/*
 * ORMLite row of the mn_lesson_progress_data table for one lesson, addressed by its subject,
 * textbook, chapter and lesson ids. Callers fill it through the setters, and the ORM stores each
 * annotated field as a column.
 */
package com.quavodor.school.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Progress of one lesson of a chapter: status 1 when it is done. noOfLessons is the number of
 * lessons of the chapter.
 */
@DatabaseTable(tableName = "mn_lesson_progress_data")
public class LessonProgressDataNew {

    /**
     * ORMLite generates this id on insert, so it is 0 on a new object until the object is stored.
     * It has no accessor; only ORMLite reads and sets it through the field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int subjectId;

    @DatabaseField
    private int textbookId;

    @DatabaseField
    private int chapterId;

    @DatabaseField
    private int lessonId;

    /**
     * A plain int that Java starts at 0, so a row stored without calling setStatus is not 1.
     */
    @DatabaseField
    private int status;

    /**
     * Set on every lesson row, so all rows of one chapter repeat the same count. The class has no
     * getter for it.
     */
    @DatabaseField
    private int noOfLessons;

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

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNoOfLessons(int noOfLessons) {
        this.noOfLessons = noOfLessons;
    }

}
