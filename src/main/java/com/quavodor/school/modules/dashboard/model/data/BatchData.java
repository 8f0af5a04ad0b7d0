/*
 * ORMLite row in mn_batch_info_table, one per weekly slot. Rows of the same batch share batchId,
 * along with courseId and subjectId. Start times and week days are strings, so they order and
 * compare as text unless parsed.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * One weekly slot of a live class batch: the subject, the week day and the start time.
 */
@DatabaseTable(tableName = "mn_batch_info_table")
public class BatchData extends AppData {

    /**
     * Generated on insert, so it identifies the row and not the batch; group slots by batchId
     * instead.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int batchId;
    @DatabaseField
    private int courseId;
    @DatabaseField
    private int subjectId;
    /**
     * Stored as plain text with no format check here, so parse it before comparing times.
     */
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String weekDay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
