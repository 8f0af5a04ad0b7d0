/*
 * Holds textbook, subject, curriculum and chapter names plus a chapter id, all as strings, in a
 * serializable AppData subclass with only plain getters and setters.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

public class TestSyllabusData extends AppData implements
            Serializable {

    /**
     * Fixed serialVersionUID; changing it stops forms serialized under the old value from being
     * read back.
     */
    private static final long serialVersionUID = 6787459812515019968L;
    private String textbookname;
    private String subjectname;
    private String curriculumname;
    private String chapterId;
    private String chapterName;

    public String getTextbookname() {
        return textbookname;
    }

    public void setTextbookname(String textbookname) {
        this.textbookname = textbookname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getCurriculumname() {
        return curriculumname;
    }

    public void setCurriculumname(String curriculumname) {
        this.curriculumname = curriculumname;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * The argument, named courseId, is stored in chapterId, and getChapterId returns it.
     */
    public void setChapterId(String courseId) {
        this.chapterId = courseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

}
