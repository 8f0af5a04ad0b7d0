/*
 * Stores one course and subject pair as an ORMLite row with a database-generated int key. The two
 * string lists travel only in memory, since they carry no @DatabaseField.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.List;

/**
 * A course and subject the user has live classes for, kept in its own table. The id lists are
 * not stored: the purchase parser hands them back to the dashboard in one object.
 */
@DatabaseTable(tableName = "mn_live_class_course_map_table")
public class LiveClassCourseMap extends AppData {

    /**
     * The database assigns this key on insert. Two rows with the same course and subject are both
     * kept, each under its own id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int courseId;
    @DatabaseField
    private int subjectId;
    private List<String> courseIdList;
    private List<String> subjectIdList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public List<String> getCourseIdList() {
        return courseIdList;
    }

    public void setCourseIdList(List<String> courseIdList) {
        this.courseIdList = courseIdList;
    }

    public List<String> getSubjectIdList() {
        return subjectIdList;
    }

    public void setSubjectIdList(List<String> subjectIdList) {
        this.subjectIdList = subjectIdList;
    }
}
