/*
 * Serializable holder of a board's id, its name and its grades. The id is a boxed Integer, so it
 * is null until set rather than 0.
 */
package com.quavodor.school.modules.account.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * A board with the grades it offers, as the board and grade lists of the filters and dialogs show
 * it.
 */
public class Board implements Serializable {

    private Integer id;
    private String name;
    /**
     * Holds whatever list it is given. Serializing a Board needs the list implementation to be
     * serializable as well; Grade itself is.
     */
    private List<Grade> gradeList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }
}
