/*
 * Pairs a grade id with a name. Setters return this, so both can be set in one chained expression,
 * and unset fields stay 0 and null.
 */
package com.quavodor.school.modules.youteach.model.data;

public class YouTeachGrades {

    int gradeId;
    String gradeName;

    public int getGradeId() {
        return gradeId;
    }

    public YouTeachGrades setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public String getGradeName() {
        return gradeName;
    }

    public YouTeachGrades setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }
}
