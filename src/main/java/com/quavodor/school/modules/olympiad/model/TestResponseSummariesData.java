/*
 * Holds one test-response summary record as a plain bean with getters and setters. The record
 * covers correct, attempted and total question counts, time totals split into correct, incorrect
 * and skipped, the matching topper figures, two strength scores, three text labels, a start time
 * and a hotness score. It travels between Android components as a Parcelable: writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Its natural ordering sorts by hotness, highest first, so
 * sorting a list of summaries puts the hottest at the front.
 */
package com.quavodor.school.modules.olympiad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class TestResponseSummariesData extends AppData implements Parcelable, Comparable<TestResponseSummariesData> {

    private int ectrsId;
    private int classId;
    private int batchId;
    private int subjectId;
    private int userId;
    private int correctQuestionCount;
    private int attemptedQuestionCount;
    private int totalQuestionCount;
    private int totalCorrectQuestionTime;
    private int totalInCorrectQuestionTime;
    private int totalSkippedQuestionTime;
    private int topperAttemptedQuestionCount;
    private int totalTopperCorrectQuestionTime;
    private int totalTopperInCorrectQuestionTime;
    private int totalTopperSkippedQuestionTime;
    private float ectrStrength;
    private float toppersStrength;
    private String title;
    private String chapterName;
    private String description;
    private long startDateTime;
    /**
     * The only value compareTo looks at; a larger hotness orders earlier.
     */
    private double hotness;

    public double getHotness() {
        return hotness;
    }

    public void setHotness(double hotness) {
        this.hotness = hotness;
    }

    public int getTopperAttemptedQuestionCount() {
        return topperAttemptedQuestionCount;
    }

    public void setTopperAttemptedQuestionCount(int topperAttemptedQuestionCount) {
        this.topperAttemptedQuestionCount = topperAttemptedQuestionCount;
    }

    public int getTotalTopperCorrectQuestionTime() {
        return totalTopperCorrectQuestionTime;
    }

    public void setTotalTopperCorrectQuestionTime(int totalTopperCorrectQuestionTime) {
        this.totalTopperCorrectQuestionTime = totalTopperCorrectQuestionTime;
    }

    public int getTotalTopperInCorrectQuestionTime() {
        return totalTopperInCorrectQuestionTime;
    }

    public void setTotalTopperInCorrectQuestionTime(int totalTopperInCorrectQuestionTime) {
        this.totalTopperInCorrectQuestionTime = totalTopperInCorrectQuestionTime;
    }

    public int getTotalTopperSkippedQuestionTime() {
        return totalTopperSkippedQuestionTime;
    }

    public void setTotalTopperSkippedQuestionTime(int totalTopperSkippedQuestionTime) {
        this.totalTopperSkippedQuestionTime = totalTopperSkippedQuestionTime;
    }

    public float getToppersStrength() {
        return toppersStrength;
    }

    public void setToppersStrength(float toppersStrength) {
        this.toppersStrength = toppersStrength;
    }

    public float getEctrStrength() {
        return ectrStrength;
    }

    public void setEctrStrength(float ectrStrength) {
        this.ectrStrength = ectrStrength;
    }

    public int getEctrsId() {
        return ectrsId;
    }

    public void setEctrsId(int ectrsId) {
        this.ectrsId = ectrsId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCorrectQuestionCount() {
        return correctQuestionCount;
    }

    public void setCorrectQuestionCount(int correctQuestionCount) {
        this.correctQuestionCount = correctQuestionCount;
    }

    public int getAttemptedQuestionCount() {
        return attemptedQuestionCount;
    }

    public void setAttemptedQuestionCount(int attemptedQuestionCount) {
        this.attemptedQuestionCount = attemptedQuestionCount;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public int getTotalCorrectQuestionTime() {
        return totalCorrectQuestionTime;
    }

    public void setTotalCorrectQuestionTime(int totalCorrectQuestionTime) {
        this.totalCorrectQuestionTime = totalCorrectQuestionTime;
    }

    public int getTotalInCorrectQuestionTime() {
        return totalInCorrectQuestionTime;
    }

    public void setTotalInCorrectQuestionTime(int totalInCorrectQuestionTime) {
        this.totalInCorrectQuestionTime = totalInCorrectQuestionTime;
    }

    public int getTotalSkippedQuestionTime() {
        return totalSkippedQuestionTime;
    }

    public void setTotalSkippedQuestionTime(int totalSkippedQuestionTime) {
        this.totalSkippedQuestionTime = totalSkippedQuestionTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors
     * that would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field by position, with no names or tags, so the Parcel constructor must read
     * the same types in exactly this sequence. Inserting, removing or reordering a write here
     * without the same change there shifts every later value into the wrong field. Only this
     * class's own fields are written, nothing inherited from AppData, and the flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ectrsId);
        dest.writeInt(this.classId);
        dest.writeInt(this.batchId);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.userId);
        dest.writeInt(this.correctQuestionCount);
        dest.writeInt(this.attemptedQuestionCount);
        dest.writeInt(this.totalQuestionCount);
        dest.writeInt(this.totalCorrectQuestionTime);
        dest.writeInt(this.totalInCorrectQuestionTime);
        dest.writeInt(this.totalSkippedQuestionTime);
        dest.writeInt(this.topperAttemptedQuestionCount);
        dest.writeInt(this.totalTopperCorrectQuestionTime);
        dest.writeInt(this.totalTopperInCorrectQuestionTime);
        dest.writeInt(this.totalTopperSkippedQuestionTime);
        // The two floats come right after the fifteen ints, and the reader must call readFloat at
        // the same point.
        dest.writeFloat(this.ectrStrength);
        dest.writeFloat(this.toppersStrength);
        // Three strings follow the floats, then one long and one double close the record.
        dest.writeString(this.title);
        dest.writeString(this.chapterName);
        dest.writeString(this.description);
        dest.writeLong(this.startDateTime);
        dest.writeDouble(this.hotness);
    }

    /**
     * No-arg constructor for building an empty summary and filling it through the setters; until
     * then every number is zero and every string is null.
     */
    public TestResponseSummariesData() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, mirroring its layout: fifteen
     * ints, two floats, three strings, one long, one double. It is protected, so outside code goes
     * through CREATOR.
     */
    protected TestResponseSummariesData(Parcel in) {
        this.ectrsId = in.readInt();
        this.classId = in.readInt();
        this.batchId = in.readInt();
        this.subjectId = in.readInt();
        this.userId = in.readInt();
        this.correctQuestionCount = in.readInt();
        this.attemptedQuestionCount = in.readInt();
        this.totalQuestionCount = in.readInt();
        this.totalCorrectQuestionTime = in.readInt();
        this.totalInCorrectQuestionTime = in.readInt();
        this.totalSkippedQuestionTime = in.readInt();
        this.topperAttemptedQuestionCount = in.readInt();
        this.totalTopperCorrectQuestionTime = in.readInt();
        this.totalTopperInCorrectQuestionTime = in.readInt();
        this.totalTopperSkippedQuestionTime = in.readInt();
        this.ectrStrength = in.readFloat();
        this.toppersStrength = in.readFloat();
        this.title = in.readString();
        this.chapterName = in.readString();
        this.description = in.readString();
        this.startDateTime = in.readLong();
        this.hotness = in.readDouble();
    }

    /**
     * Android's Parcelable machinery finds this public static field by the name CREATOR in order
     * to unparcel instances. createFromParcel delegates to the Parcel constructor, and newArray
     * supplies correctly typed arrays for array reads.
     */
    public static final Creator<TestResponseSummariesData> CREATOR = new Creator<TestResponseSummariesData>() {
        @Override
        public TestResponseSummariesData createFromParcel(Parcel source) {
            return new TestResponseSummariesData(source);
        }

        @Override
        public TestResponseSummariesData[] newArray(int size) {
            return new TestResponseSummariesData[size];
        }
    };

    /**
     * The arguments are swapped from the usual order, which gives descending hotness. With this at
     * 2.5 and another at 1.0, Double.compare(1.0, 2.5) returns -1, so this sorts first.
     * Double.compare ranks NaN above every number, so a NaN hotness sorts ahead of all real
     * values. Two different summaries with equal hotness compare as 0, so a TreeSet or TreeMap
     * built on this ordering keeps only one of them.
     */
    @Override
    public int compareTo(TestResponseSummariesData another) {
        return Double.compare(another.getHotness(),this.getHotness());
    }
}
