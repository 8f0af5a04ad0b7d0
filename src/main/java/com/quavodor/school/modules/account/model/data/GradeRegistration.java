/*
 * Serializable holder of one grade's int id and name; BoardRegistration keeps a list of these, and
 * an unset id reads 0 rather than null.
 */
package com.quavodor.school.modules.account.model.data;

import java.io.Serializable;

/**
 * A grade that can be picked on the registration form.
 */
public class GradeRegistration implements Serializable {

    private int gradeId;
    private String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
