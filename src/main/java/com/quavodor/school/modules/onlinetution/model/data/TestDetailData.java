/*
 * Maps one row of test_detail_table through ORMLite, recording a single test tied to a class. Each
 * row holds the test's int id and a separate string form of it, the test type, the chapter and
 * subject it belongs to, and two time values. Every column is a plain field with a matching getter
 * and setter, so a row is filled field by field before ORMLite writes it.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * A test attached to a live class, saved with the class, chapter and session times.
 */
@DatabaseTable(tableName = "test_detail_table")
public class TestDetailData extends AppData {

    /**
     * ORMLite assigns this on insert. A new row keeps it at 0 so the database picks the value.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int classId;
    /**
     * The int id and testIdEncrypted are independent columns, and nothing in this class keeps them
     * consistent with each other.
     */
    @DatabaseField
    private int testId;
    @DatabaseField
    private String testIdEncrypted;
    @DatabaseField
    private int testType;
    @DatabaseField
    private int chapterId;
    @DatabaseField
    private int subjectId;
    /**
     * Both time columns are long because a millisecond timestamp is larger than the int range of
     * about 2.1 billion, so narrowing either one to int would overflow.
     */
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long sessionFinishTimeInMilies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getTestIdEncrypted() {
        return testIdEncrypted;
    }

    public void setTestIdEncrypted(String testIdEncrypted) {
        this.testIdEncrypted = testIdEncrypted;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSessionFinishTimeInMilies() {
        return sessionFinishTimeInMilies;
    }

    public void setSessionFinishTimeInMilies(long sessionFinishTimeInMilies) {
        this.sessionFinishTimeInMilies = sessionFinishTimeInMilies;
    }

}
