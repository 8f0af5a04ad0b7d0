/*
 * Holds one daily dose test as plain fields with getters and setters, and offers it to the
 * dashboard's top header as a today-test item. Nothing is computed here: whatever fills the object
 * sets each field. The two DashboardTopHeaderItem methods return fixed constants. setTestType is
 * the one setter that returns the object, so it can be chained.
 */
package com.quavodor.school.modules.dashboard.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_FLOW;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;

/**
 * The test of the day from the daily dose API. testType tells which request it answers (0, 1 or
 * 2) and decides what the card shows and opens.
 */
public class DailyDoseTestData extends AppData implements DashboardTopHeaderItem {

    /**
     * Stays 0 until set. Because 0 is also one of the three request values, an object whose type
     * was never set looks like the answer to request 0.
     */
    private int testType;
    /**
     * Like every int id here, it defaults to 0 when it is never set, so a 0 cannot be told apart
     * from a missing id.
     */
    private int testId;
    private String testName;
    private int type;
    /**
     * isPause and isPaid are kept as raw ints; nothing here maps them to true or false.
     */
    private int isPause;
    private int featureId;
    private int isPaid;
    private int subjectId;
    private int textbookId;
    private int chapterId;
    private int courseId;
    private String displayName;
    private int testStcMapId;
    private int testExpirationId;
    private int ltsExamYear;
    private int ltsCourseType;
    private String preNotes;
    private String postNotes;
    private String classId;
    private int difficultyLevel;
    /**
     * SD and ED are kept as strings next to the long startDate and endDate. Nothing in this class
     * converts between them, so each pair must be filled on its own.
     */
    private String SD;
    private String ED;
    private long startDate;
    private long endDate;
    /**
     * A count of seconds with no conversion here; 900 means a 15-minute test.
     */
    private int durationInSeconds;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(int textbookId) {
        this.textbookId = textbookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(int testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public int getTestExpirationId() {
        return testExpirationId;
    }

    public void setTestExpirationId(int testExpirationId) {
        this.testExpirationId = testExpirationId;
    }

    public int getLtsExamYear() {
        return ltsExamYear;
    }

    public void setLtsExamYear(int ltsExamYear) {
        this.ltsExamYear = ltsExamYear;
    }

    public int getLtsCourseType() {
        return ltsCourseType;
    }

    public void setLtsCourseType(int ltsCourseType) {
        this.ltsCourseType = ltsCourseType;
    }

    public String getPreNotes() {
        return preNotes;
    }

    public void setPreNotes(String preNotes) {
        this.preNotes = preNotes;
    }

    public String getPostNotes() {
        return postNotes;
    }

    public void setPostNotes(String postNotes) {
        this.postNotes = postNotes;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getED() {
        return ED;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public int getTestType() {
        return testType;
    }

    /**
     * Returns this rather than void, unlike the other setters, so the type can be set in the same
     * expression that hands the object on.
     */
    public DailyDoseTestData setTestType(int testType) {
        this.testType = testType;
        return this;
    }

    /**
     * Both header methods return the TODAY_TEST constants for every instance, whatever testType
     * holds. From these two methods alone the three requests cannot be told apart; any difference
     * has to be read from the other fields.
     */
    @Override
    public int getDashboardTopHeaderItemType() {
        return TOP_HEADER_ITEM_TYPE.TODAY_TEST;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return TOP_HEADER_ITEM_FLOW.TODAY_TEST;
    }
}
