/*
 * Planner record that Android can pass between components as a Parcelable. writeToParcel writes
 * nine ints, the scheduled date string and two Integer lists, and the protected Parcel constructor
 * reads them back in that same order. CREATOR uses that constructor to rebuild instances.
 * createdDate and plannerStatus are not written to the parcel, so a copy rebuilt from a parcel has
 * them at null and 0.
 */
package com.quavodor.school.modules.test_planner.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;

public class PlannerDetails extends AppData implements Parcelable {

    /**
     * Kept only in memory, because writeToParcel does not write it.
     */
    private String createdDate;
    /**
     * Kept only in memory, because writeToParcel does not write it.
     */
    private int plannerStatus;
    private int id;
    private int userId;
    private int curriculumId;
    private int gradeId;
    private int courseId;
    private int subjectid;
    private int testTypeId;
    private int schoolid;
    private int dTestId;
    /**
     * Reached through getSchedulesdDate and setSchedulesdDate, whose names differ from the field.
     */
    private String scheduledDate;
    private ArrayList<Integer> chapterIdsList;
    private ArrayList<Integer> textbookIdsList;

    public int getPlannerStatus() {
        return plannerStatus;
    }

    public void setPlannerStatus(int plannerStatus) {
        this.plannerStatus = plannerStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<Integer> getChapterIdsList() {
        return chapterIdsList;
    }

    public void setChapterIdsList(ArrayList<Integer> chapterIdsList) {
        this.chapterIdsList = chapterIdsList;
    }

    public ArrayList<Integer> getTextbookIdsList() {
        return textbookIdsList;
    }

    public void setTextbookIdsList(ArrayList<Integer> textbookIdsList) {
        this.textbookIdsList = textbookIdsList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(int testTypeId) {
        this.testTypeId = testTypeId;
    }

    public int getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(int schoolid) {
        this.schoolid = schoolid;
    }

    public int getdTestId() {
        return dTestId;
    }

    public void setdTestId(int dTestId) {
        this.dTestId = dTestId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns scheduledDate despite the spelling of the method name.
     */
    public String getSchedulesdDate() {
        return scheduledDate;
    }

    public void setSchedulesdDate(String schedulesdDate) {
        this.scheduledDate = schedulesdDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.curriculumId);
        dest.writeInt(this.gradeId);
        dest.writeInt(this.courseId);
        dest.writeInt(this.subjectid);
        dest.writeInt(this.testTypeId);
        dest.writeInt(this.schoolid);
        dest.writeInt(this.dTestId);
        dest.writeString(this.scheduledDate);
        // Lists are written with writeList, so the reader has to use readList with a class loader
        // that can load Integer.
        dest.writeList(this.chapterIdsList);
        dest.writeList(this.textbookIdsList);
    }

    public PlannerDetails() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected PlannerDetails(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.curriculumId = in.readInt();
        this.gradeId = in.readInt();
        this.courseId = in.readInt();
        this.subjectid = in.readInt();
        this.testTypeId = in.readInt();
        this.schoolid = in.readInt();
        this.dTestId = in.readInt();
        this.scheduledDate = in.readString();
        // A fresh list is created first because readList appends into an existing list and does
        // not allocate one.
        this.chapterIdsList = new ArrayList<>();
        in.readList(this.chapterIdsList, Integer.class.getClassLoader());
        this.textbookIdsList = new ArrayList<>();
        in.readList(this.textbookIdsList, Integer.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild PlannerDetails from a parcel; newArray
     * supplies typed arrays for parcelled collections.
     */
    public static final Parcelable.Creator<PlannerDetails> CREATOR = new Parcelable.Creator<PlannerDetails>() {
        @Override
        public PlannerDetails createFromParcel(Parcel source) {
            return new PlannerDetails(source);
        }

        @Override
        public PlannerDetails[] newArray(int size) {
            return new PlannerDetails[size];
        }
    };
}
