/*
 * Serializable holder of a board name and its list of Grade objects, so a whole curriculum can be
 * passed between screens at once. Serializing it relies on Grade also being Serializable.
 * gradeList is null until it is set.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * A board the user has a paid foundation subscription for, with its grades.
 */
public class Curriculum implements Serializable {

    private String curriculumName;
    private List<Grade> gradeList;

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }
}
