/*
 * Describes one test's listing and statistics as a bean that is both an ORMLite table row and an
 * Android Parcelable. The data covers identity, name and titles, limits on time, attempts,
 * questions and marks, access, type, subject, exam naming, start and end times, percentile and
 * attempt history. ORMLite maps the @DatabaseField members to columns of test_stats_table, keyed
 * by testId, while attemptHistory, test_group_percentile and isStrictTime have no annotation and
 * exist only in memory. writeToParcel and the Parcel constructor, reached through CREATOR, carry
 * their own subset of fields in a shared order. The persisted set and the parcelled set are
 * therefore not the same.
 */
package com.quavodor.school.modules.olympiad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "test_stats_table")
public class TestStatsData extends AppData implements Parcelable {

    /**
     * With id = true, testId is the primary key of test_stats_table, so two objects with the same
     * testId refer to the same row.
     */
    @DatabaseField(columnName = "testId", id = true)
    private int testId;
    @DatabaseField
    private int isAttempted;
    @DatabaseField
    private int testStcMapId;
    @DatabaseField
    private String testName;
    @DatabaseField
    private int maxTime;
    @DatabaseField
    private int order;
    @DatabaseField
    private int maxAttempt;
    @DatabaseField
    private int totalQuestions;
    /**
     * A boxed Float so it can be null; writeValue and readValue keep that null intact across a
     * parcel.
     */
    @DatabaseField
    private Float maxMarks;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subtitle;
    @DatabaseField
    private boolean hasTestAccess;
    @DatabaseField
    private int testType;
    @DatabaseField
    private int subjectId;
    @DatabaseField
    private String examName;
    @DatabaseField
    private int examNameId;
    @DatabaseField
    private String examNameType;
    @DatabaseField
    private int examNameTypeId;
    @DatabaseField
    private int testExpirationId;
    @DatabaseField
    private long startDate;
    @DatabaseField
    private long enddate;
    @DatabaseField
    private String percentile;
    private String test_group_percentile;
    private Boolean isStrictTime;

    public Boolean getIsStrictTime() {
        return isStrictTime;
    }

    public void setIsStrictTime(Boolean isStrictTime) {
        this.isStrictTime = isStrictTime;
    }

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public String getTest_group_percentile() {
        return test_group_percentile;
    }

    public void setTest_group_percentile(String test_group_percentile) {
        this.test_group_percentile = test_group_percentile;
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

    public int getExamNameId() {
        return examNameId;
    }

    public void setExamNameId(int examNameId) {
        this.examNameId = examNameId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isHasTestAccess() {
        return hasTestAccess;
    }

    public void setHasTestAccess(boolean hasTestAccess) {
        this.hasTestAccess = hasTestAccess;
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

    private List<AttemptHistoryData> attemptHistory;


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

    public int getTestExpirationId() {
        return testExpirationId;
    }

    public void setTestExpirationId(int testExpirationId) {
        this.testExpirationId = testExpirationId;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields under a fixed ClassPojo label, and attemptHistory is
        // rendered through each element's own toString.
        return "ClassPojo [isAttempted = " + isAttempted + ", testStcMapId = " + testStcMapId + ", testName = " + testName + ", attemptHistory = " + attemptHistory + ", maxTime = " + maxTime + ", maxAttempt = " + maxAttempt + ", testId = " + testId + ", totalQuestions = " + totalQuestions + ", maxMarks = " + maxMarks + "]";
    }

    /**
     * No-arg constructor that ORMLite needs to create instances when reading rows, and that
     * callers use before filling fields through the setters.
     */
    public TestStatsData() {
    }


    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields by position, in an order unrelated to the declaration order, and the Parcel
     * constructor must read the same types in the same sequence. examName, examNameId,
     * test_group_percentile and isStrictTime are not written, so a copy rebuilt from the parcel
     * has them null or zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // The boolean travels as a single byte, 1 for true and 0 for false, and the reader treats
        // any non-zero byte as true.
        dest.writeByte(this.hasTestAccess ? (byte) 1 : (byte) 0);
        dest.writeValue(this.maxMarks);
        // writeList tags each element with its type, which is why the reader passes a class loader
        // able to resolve AttemptHistoryData.
        dest.writeList(this.attemptHistory);
        dest.writeString(this.examNameType);
        dest.writeInt(this.examNameTypeId);
        dest.writeLong(this.startDate);
        dest.writeLong(this.enddate);
        dest.writeString(this.percentile);
        dest.writeInt(this.testExpirationId);
    }

    /**
     * Mirrors writeToParcel field for field; a mismatch in the count or type of any read would
     * misalign every read after it.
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
        // readValue returns Object, so the cast is required; a null written by writeValue comes
        // back as null here.
        this.maxMarks = (Float) in.readValue(Float.class.getClassLoader());
        // readList fills an existing list rather than returning one, so a fresh ArrayList is
        // created first. After unparcelling the field is therefore never null.
        this.attemptHistory = new ArrayList<AttemptHistoryData>();
        in.readList(this.attemptHistory, AttemptHistoryData.class.getClassLoader());
        this.examNameType = in.readString();
        this.examNameTypeId = in.readInt();
        this.startDate = in.readLong();
        this.enddate = in.readLong();
        this.percentile = in.readString();
        this.testExpirationId = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR; createFromParcel delegates to
     * the Parcel constructor, and newArray sizes typed arrays.
     */
    public static final Creator<TestStatsData> CREATOR = new Creator<TestStatsData>() {
        @Override
        public TestStatsData createFromParcel(Parcel source) {
            return new TestStatsData(source);
        }

        @Override
        public TestStatsData[] newArray(int size) {
            return new TestStatsData[size];
        }
    };
}
