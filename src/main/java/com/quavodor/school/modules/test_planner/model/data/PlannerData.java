/*
 * Mutable holder for one planned test's figures (question count, duration, average per question
 * and several ids), plus an optional nested ProgressStatsData. It does no computation: each value
 * stays as the caller set it.
 */
package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;

public class PlannerData extends AppData {

    private int totalQ;
    /**
     * The only long field here; every other number is an int.
     */
    private long duration;
    /**
     * Stored as given, so changing duration or totalQ does not update it.
     */
    private int avgPerQuestion;
    /**
     * Read and written through getMockTestID and setMockTestID, whose names differ in case from
     * the field.
     */
    private int mockTestId;
    private int plannerId;
    private int tgTestType;
    private int tgTestStcMapId;
    /**
     * Stays null until setProgressStatsData is called, so readers must check it before use.
     */
    private ProgressStatsData progressStatsData;

    public int getTotalQ() {
        return totalQ;
    }

    public void setTotalQ(int totalQ) {
        this.totalQ = totalQ;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAvgPerQuestion() {
        return avgPerQuestion;
    }

    public void setAvgPerQuestion(int avgPerQuestion) {
        this.avgPerQuestion = avgPerQuestion;
    }

    public int getMockTestID() {
        return mockTestId;
    }

    public void setMockTestID(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public int getPlannerId() {
        return plannerId;
    }

    public void setPlannerId(int plannerId) {
        this.plannerId = plannerId;
    }

    public int getTgTestType() {
        return tgTestType;
    }

    public void setTgTestType(int tgTestType) {
        this.tgTestType = tgTestType;
    }

    public int getTgTestStcMapId() {
        return tgTestStcMapId;
    }

    public void setTgTestStcMapId(int tgTestStcMapId) {
        this.tgTestStcMapId = tgTestStcMapId;
    }

    public ProgressStatsData getProgressStatsData() {
        return progressStatsData;
    }

    public void setProgressStatsData(ProgressStatsData progressStatsData) {
        this.progressStatsData = progressStatsData;
    }
}
