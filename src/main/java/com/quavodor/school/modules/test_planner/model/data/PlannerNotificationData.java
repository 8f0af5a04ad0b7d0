/*
 * ORMLite entity stored in the table PlannerNotification, one row per plannerId, which is the
 * primary key. It keeps what a planner reminder needs: schedule date, subject, test type, test
 * dates, textbook and chapter data as text, and a notify time.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.Date;

@DatabaseTable(tableName = "PlannerNotification")
public class PlannerNotificationData extends AppData {

    @DatabaseField
    private Date scheduleDate = new Date();
    @DatabaseField
    private int subjectId;
    @DatabaseField
    private int testypeId;
    @DatabaseField
    private String testDate;
    @DatabaseField
    private String testCreatedDate;
    @DatabaseField
    private String textbooksIds;
    @DatabaseField
    private String textbookChapters;
    @DatabaseField
    private String subjectName;

    @DatabaseField
    private int dTestId;
    @DatabaseField
    private int notifyTime = 30;

    public int getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(int notifyTime) {
        this.notifyTime = notifyTime;
    }

    public int getdTestId() {
        return dTestId;
    }

    public void setdTestId(int dTestId) {
        this.dTestId = dTestId;
    }

    public String getTextbookChapters() {
        return textbookChapters;
    }

    public void setTextbookChapters(String textbookChapters) {
        this.textbookChapters = textbookChapters;
    }

    /**
     * Marked id = true, so ORMLite uses this as the primary key even though it is declared after
     * other members. Two objects with the same plannerId refer to the same row.
     */
    @DatabaseField(id = true)
    private int plannerId; // primary and should be unique

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTestypeId() {
        return testypeId;
    }

    public void setTestypeId(int testypeId) {
        this.testypeId = testypeId;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getTestCreatedDate() {
        return testCreatedDate;
    }

    public void setTestCreatedDate(String testCreatedDate) {
        this.testCreatedDate = testCreatedDate;
    }

    public String getTextbooksIds() {
        return textbooksIds;
    }

    public void setTextbooksIds(String textbooksIds) {
        this.textbooksIds = textbooksIds;
    }

    public int getPlannerId() {
        return plannerId;
    }

    public void setPlannerId(int plannerId) {
        this.plannerId = plannerId;
    }

    public Date getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(Date scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
