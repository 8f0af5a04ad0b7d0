/*
 * Describes one test together with its list of past attempts, and lets Android pass it between
 * components through Parcelable. writeToParcel writes the fields one by one in a fixed order, and
 * the Parcel constructor reads them back in exactly that order. CREATOR is the entry point the
 * framework calls to rebuild an object. Any field added to or moved in one of the two methods must
 * be matched in the other, and timeLeft is not part of the parcel, so a rebuilt copy has it null.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.List;

public class TestStatsData extends AppData implements Parcelable {

    private int isAttempted;

    private int testStcMapId;

    private String testName;

    /**
     * Can be null on an object built with the no-argument constructor; after a round trip through
     * a parcel it is a list, empty when null was written.
     */
    private List<AttemptHistoryData> attemptHistory;

    private int maxTime;

    private int order;
    private int maxAttempt;

    private int testId;

    private int totalQuestions;

    private int testType;

    private int subjectId;

    private Float maxMarks;

    public String getExamNameType() {
        return examNameType;
    }

    public void setExamNameType(String examNameType) {
        this.examNameType = examNameType;
    }

    public int getExamNameTypeId() {
        return examNameTypeId;
    }

    public void setExamNameTypeId(int examNameTypeId) {
        this.examNameTypeId = examNameTypeId;
    }

    private String title;
    private String subtitle;
    private boolean hasTestAccess;
    private String examNameType;
    private int examNameTypeId;
    private long startDate;
    /**
     * Held only in memory: writeToParcel and the Parcel constructor both skip it.
     */
    private String timeLeft;

    private long enddate;
    private String percentile;

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String mSubtitle) {
        this.subtitle = mSubtitle;
    }

    public boolean isHasTestAccess() {
        return hasTestAccess;
    }

    public void setHasTestAccess(boolean mHasTestAccess) {
        this.hasTestAccess = mHasTestAccess;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getIsAttempted() {
        return isAttempted;
    }

    public void setIsAttempted(int isAttempted) {
        this.isAttempted = isAttempted;
    }

    public int getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(int testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public List<AttemptHistoryData> getAttemptHistory() {
        return attemptHistory;
    }

    public void setAttemptHistory(List<AttemptHistoryData> attemptHistory) {
        this.attemptHistory = attemptHistory;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMaxAttempt() {
        return maxAttempt;
    }

    public void setMaxAttempt(int maxAttempt) {
        this.maxAttempt = maxAttempt;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public Float getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(Float maxMarks) {
        this.maxMarks = maxMarks;
    }

    @Override
    public String toString() {
        // Covers only the core test fields; title, subtitle, dates, access flag, percentile and
        // the exam name fields are left out of the text.
        return "ClassPojo [isAttempted = " + isAttempted + ", testStcMapId = " + testStcMapId + ", testName = " + testName + ", attemptHistory = " + attemptHistory + ", maxTime = " + maxTime + ", maxAttempt = " + maxAttempt + ", testId = " + testId + ", totalQuestions = " + totalQuestions + ", maxMarks = " + maxMarks + "]";
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors; only primitives, strings, a
        // Float and a list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: a Parcel has no field names, so the constructor must
        // read the same types in the same sequence, and one mismatch shifts every later read.
        dest.writeInt(this.isAttempted);
        dest.writeInt(this.testStcMapId);
        dest.writeInt(this.maxTime);
        dest.writeInt(this.order);
        dest.writeInt(this.maxAttempt);
        dest.writeInt(this.testId);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.testType);
        dest.writeInt(this.subjectId);
        dest.writeString(this.testName);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // The flag goes out as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.hasTestAccess ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type so that a null maxMarks survives the trip, which
        // writeFloat could not do.
        dest.writeValue(this.maxMarks);
        // writeList writes the size and then each element through writeValue; a null list is
        // written as size -1.
        dest.writeList(this.attemptHistory);
        dest.writeString(this.examNameType);
        dest.writeInt(this.examNameTypeId);
        dest.writeLong(this.startDate);
        dest.writeLong(this.enddate);
        dest.writeString(this.percentile);
    }

    /**
     * Empty constructor for code that fills the object through setters; every field starts at 0,
     * false or null.
     */
    public TestStatsData() {
    }

    /**
     * Rebuilds an object from a parcel produced by writeToParcel, reading each field with the
     * matching reader in the order it was written.
     */
    protected TestStatsData(Parcel in) {
        this.isAttempted = in.readInt();
        this.testStcMapId = in.readInt();
        this.maxTime = in.readInt();
        this.order = in.readInt();
        this.maxAttempt = in.readInt();
        this.testId = in.readInt();
        this.totalQuestions = in.readInt();
        this.testType = in.readInt();
        this.subjectId = in.readInt();
        this.testName = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.hasTestAccess = in.readByte() != 0;
        // readValue returns whatever writeValue stored, so this is null when maxMarks was null.
        this.maxMarks = (Float) in.readValue(Float.class.getClassLoader());
        // The list is created first because readList fills an existing list rather than returning
        // one; a stored size of -1 adds nothing, so a null list comes back empty.
        this.attemptHistory = new ArrayList<AttemptHistoryData>();
        in.readList(this.attemptHistory, AttemptHistoryData.class.getClassLoader());
        this.examNameType = in.readString();
        this.examNameTypeId = in.readInt();
        this.startDate = in.readLong();
        this.enddate = in.readLong();
        this.percentile = in.readString();
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild one object and
     * newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<TestStatsData> CREATOR = new Parcelable.Creator<TestStatsData>() {
        @Override
        public TestStatsData createFromParcel(Parcel source) {
            return new TestStatsData(source);
        }

        @Override
        public TestStatsData[] newArray(int size) {
            return new TestStatsData[size];
        }
    };

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}
