/*
 * ORMLite row of mn_user_course keyed by a String courseId that the caller sets. Each annotated
 * field, including the paid flag and the tag string, becomes a column.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * A course of the user's board and grade. Tags are kept as one string of #id# entries, which
 * AccountManager matches with LIKE and contains().
 */
@DatabaseTable(tableName = "mn_user_course")
public class CourseData extends AppData {

    /**
     * A String primary key, while mapping tables such as SubjectCourseMap hold courseId as an int.
     * Lookups across them must therefore convert one side.
     */
    @DatabaseField(id = true)
    private String courseId;

    @DatabaseField
    private String courseName;

    @DatabaseField
    private String courseType;

    /**
     * An int code that is 0 until set; its values are not interpreted here.
     */
    @DatabaseField
    private int courseFlow;

    /**
     * Wrapping each tag in # keeps matches exact. For example, in "#4##12#" a search for "#1#"
     * does not match, while a bare "1" would match inside 12.
     */
    @DatabaseField
    private String courseTags;

    /**
     * ORMLite takes the column name from the field, isPaidCourse, even though the accessors are
     * isPaidCourse() and setPaidCourse().
     */
    @DatabaseField
    private boolean isPaidCourse;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getCourseFlow() {
        return courseFlow;
    }

    public void setCourseFlow(int courseFlow) {
        this.courseFlow = courseFlow;
    }

    public String getCourseTags() {
        return courseTags;
    }

    public void setCourseTags(String courseTags) {
        this.courseTags = courseTags;
    }

    public boolean isPaidCourse() {
        return isPaidCourse;
    }

    public void setPaidCourse(boolean isPaidCourse) {
        this.isPaidCourse = isPaidCourse;
    }
}
