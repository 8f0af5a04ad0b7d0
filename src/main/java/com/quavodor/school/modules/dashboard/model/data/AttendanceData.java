/*
 * ORMLite row in mn_attendance_table for one course and subject, holding total classes, classes
 * held till date and classes attended. The counts are strings, so any percentage needs them parsed
 * first. As a DashboardTopHeaderItem, every instance reports the attendance card type and flow,
 * whatever its fields hold.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

/**
 * Classes held and attended. The totals of the course live in preferences (SharedPrefUtils); the
 * per subject rows till date are kept in this table. Shown as the attendance card.
 */
@DatabaseTable(tableName = "mn_attendance_table")
public class AttendanceData extends AppData implements DashboardTopHeaderItem {

    /**
     * ORMLite assigns this id on insert, so leave it unset on new rows. Nothing here keys on
     * courseId plus subjectId, so each insert adds a row rather than replacing one.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int courseId;
    @DatabaseField
    private int subjectId;
    @DatabaseField
    private String totalClasses;
    @DatabaseField
    private String totalClassesTillDate;
    @DatabaseField
    private String attendedClasses;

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

    public String getTotalClasses() {
        return totalClasses;
    }

    public void setTotalClasses(String totalClasses) {
        this.totalClasses = totalClasses;
    }

    public String getTotalClassesTillDate() {
        return totalClassesTillDate;
    }

    public void setTotalClassesTillDate(String totalClassesTillDate) {
        this.totalClassesTillDate = totalClassesTillDate;
    }

    public String getAttendedClasses() {
        return attendedClasses;
    }

    public void setAttendedClasses(String attendedClasses) {
        this.attendedClasses = attendedClasses;
    }

    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.ATTENDANCE_CARD;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.ATTENDANCE;
    }
}
