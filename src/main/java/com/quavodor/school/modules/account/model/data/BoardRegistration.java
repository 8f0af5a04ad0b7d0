/*
 * Serializable holder that callers fill with the setters: a board's int id and name plus the list
 * of grades offered under it.
 */
package com.quavodor.school.modules.account.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * A board of the registration form with the grades that can be picked under it.
 */
public class BoardRegistration implements Serializable {

    /**
     * A primitive int, unlike Board's Integer id, so an unset board reads 0 rather than null.
     */
    private int boardId;
    private String boardName;
    /**
     * Stored and returned as the same list reference, so changes a caller makes to the returned
     * list show up here.
     */
    private List<GradeRegistration> gradeRegistrationList;

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public List<GradeRegistration> getGradeRegistrationList() {
        return gradeRegistrationList;
    }

    public void setGradeRegistrationList(List<GradeRegistration> gradeRegistrationList) {
        this.gradeRegistrationList = gradeRegistrationList;
    }
}
