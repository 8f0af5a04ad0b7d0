/*
 * ORMLite row of subject_course_map pairing a subject id with a course id; a subject that belongs
 * to several courses takes one row per course.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Which course a subject belongs to.
 */
@DatabaseTable(tableName = "subject_course_map")
public class SubjectCourseMap extends AppData {

    /**
     * Generated on insert and has no accessor, so rows are found only by their two ids.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int subjectId;

    @DatabaseField
    private int courseId;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
