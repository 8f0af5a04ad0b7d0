/*
 * Carries a batch's id, name, course id and list of subjects, and moves them between components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order:
 * batch id, name, subjects, course id. The CREATOR builds instances through that constructor.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.account.model.data.SubjectData;

import java.util.ArrayList;

public class BatchDetail extends AppData implements Parcelable {

    private int batchId;
    private String batchName;
    private ArrayList<SubjectData> subjectArrayList;
    private int courseId;

    public ArrayList<SubjectData> getSubjectArrayList() {
        return subjectArrayList;
    }

    public void setSubjectArrayList(ArrayList<SubjectData> subjectArrayList) {
        this.subjectArrayList = subjectArrayList;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.batchId);
        dest.writeString(this.batchName);
        // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null,
        // so a missing subject list survives the round trip.
        dest.writeTypedList(this.subjectArrayList);
        dest.writeInt(this.courseId);
    }

    public BatchDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same place in
     * both.
     */
    protected BatchDetail(Parcel in) {
        this.batchId = in.readInt();
        this.batchName = in.readString();
        // Each subject is rebuilt through SubjectData.CREATOR, so SubjectData must be Parcelable.
        this.subjectArrayList = in.createTypedArrayList(SubjectData.CREATOR);
        this.courseId = in.readInt();
    }

    public static final Parcelable.Creator<BatchDetail> CREATOR = new Parcelable.Creator<BatchDetail>() {
        @Override
        public BatchDetail createFromParcel(Parcel source) {
            return new BatchDetail(source);
        }

        @Override
        public BatchDetail[] newArray(int size) {
            return new BatchDetail[size];
        }
    };
}
