/*
 * Carries the figures for one test: identifiers for the SLO, test, mapping and user test record,
 * maximum and secured marks, question count, maxTime, maxAttemt, and the isAttempted and isLastSet
 * markers. Every field has a plain getter and setter, and no method derives or checks a value.
 * Instances pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one field order, and it differs from the declaration order.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TestStatsModel implements Parcelable {

    private String sloId, testId, testStcMapId, testName, testUserId;
    /**
     * Marks are floats, so fractional marks survive the round trip; the counts below are ints.
     */
    private float maxMarks, marksSecured;
    /**
     * isAttempted, like isLastSet, is stored as an int and copied through unchanged; nothing here
     * limits it to 0 or 1.
     */
    private int totalQuestions, maxTime, maxAttemt, isAttempted;
    private int flow, isLastSet;

    public int getIsLastSet() {
        return isLastSet;
    }

    public void setIsLastSet(int isLastSet) {
        this.isLastSet = isLastSet;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getTestUserId() {
        return testUserId;
    }

    public void setTestUserId(String testUserId) {
        this.testUserId = testUserId;
    }

    public String getSloId() {
        return sloId;
    }

    public void setSloId(String sloId) {
        this.sloId = sloId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(String testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public float getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(float maxMarks) {
        this.maxMarks = maxMarks;
    }

    public float getMarksSecured() {
        return marksSecured;
    }

    public void setMarksSecured(float marksSecured) {
        this.marksSecured = marksSecured;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMaxAttemt() {
        return maxAttemt;
    }

    public void setMaxAttemt(int maxAttemt) {
        this.maxAttemt = maxAttemt;
    }

    public int getIsAttempted() {
        return isAttempted;
    }

    public void setIsAttempted(int isAttempted) {
        this.isAttempted = isAttempted;
    }

    public TestStatsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flow);
        dest.writeString(this.sloId);
        dest.writeString(this.testId);
        dest.writeString(this.testStcMapId);
        dest.writeString(this.testName);
        dest.writeString(this.testUserId);
        dest.writeInt(this.isLastSet);
        dest.writeFloat(this.maxMarks);
        dest.writeFloat(this.marksSecured);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.maxTime);
        dest.writeInt(this.maxAttemt);
        dest.writeInt(this.isAttempted);
    }

    /**
     * Mirrors writeToParcel read for read; a Parcel carries no field names, so one missing or
     * misplaced read shifts every later field onto the wrong value.
     */
    protected TestStatsModel(Parcel in) {
        this.flow = in.readInt();
        this.sloId = in.readString();
        this.testId = in.readString();
        this.testStcMapId = in.readString();
        this.testName = in.readString();
        this.testUserId = in.readString();
        this.isLastSet = in.readInt();
        this.maxMarks = in.readFloat();
        this.marksSecured = in.readFloat();
        this.totalQuestions = in.readInt();
        this.maxTime = in.readInt();
        this.maxAttemt = in.readInt();
        this.isAttempted = in.readInt();
    }

    /**
     * The platform looks up this static field by name to rebuild instances; newArray gives an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TestStatsModel> CREATOR = new Parcelable.Creator<TestStatsModel>() {
        public TestStatsModel createFromParcel(Parcel source) {
            return new TestStatsModel(source);
        }

        public TestStatsModel[] newArray(int size) {
            return new TestStatsModel[size];
        }
    };
}
