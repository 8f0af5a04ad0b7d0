/*
 * Report payload for one test planner. It combines ids and dates with the list of chapters covered
 * and a list of PlannerData entries for mock tests. Nothing is computed or validated here, and
 * both lists stay null until they are set.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.account.model.data.ChapterData;

import java.util.List;

public class PlannerReportData extends AppData {

    /**
     * Read and written through getdTestId and setdTestId.
     */
    private int dTestId;
    private String passedTestCreatedDate;
    private int testPlannerId;
    private int passedSubjectId;
    private int passedTestypeId;
    private String passedTestDate;
    /**
     * Holds ChapterData from the account module; the setter keeps the list reference it receives.
     */
    private List<ChapterData> chapterDataList;
    /**
     * Each entry is a PlannerData, which can carry its own ProgressStatsData.
     */
    private List<PlannerData> mockTestDataList;

    public int getdTestId() {
        return dTestId;
    }

    public void setdTestId(int dTestId) {
        this.dTestId = dTestId;
    }

    public String getPassedTestCreatedDate() {
        return passedTestCreatedDate;
    }

    public void setPassedTestCreatedDate(String passedTestCreatedDate) {
        this.passedTestCreatedDate = passedTestCreatedDate;
    }

    public int getTestPlannerId() {
        return testPlannerId;
    }

    public void setTestPlannerId(int testPlannerId) {
        this.testPlannerId = testPlannerId;
    }

    public int getPassedSubjectId() {
        return passedSubjectId;
    }

    public void setPassedSubjectId(int passedSubjectId) {
        this.passedSubjectId = passedSubjectId;
    }

    public int getPassedTestypeId() {
        return passedTestypeId;
    }

    public void setPassedTestypeId(int passedTestypeId) {
        this.passedTestypeId = passedTestypeId;
    }

    public String getPassedTestDate() {
        return passedTestDate;
    }

    public void setPassedTestDate(String passedTestDate) {
        this.passedTestDate = passedTestDate;
    }

    public List<ChapterData> getChapterDataList() {
        return chapterDataList;
    }

    /**
     * Stores the reference it is given, so later changes to that list show through here.
     */
    public void setChapterDataList(List<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    public List<PlannerData> getMockTestDataList() {
        return mockTestDataList;
    }

    public void setMockTestDataList(List<PlannerData> mockTestDataList) {
        this.mockTestDataList = mockTestDataList;
    }
}
