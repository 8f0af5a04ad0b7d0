/*
 * Serializable pair of an int subject id and its name, so a list of them can travel between
 * screens. subjectId reads 0 until it is set, and that cannot be told apart from a real id of 0.
 */
package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;

/**
 * A subject of the current board and grade, offered when a search finds nothing.
 */
public class SearchSubject implements Serializable {

    private int subjectId;
    private String subjectName;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
