/*
 * Describes one teacher: id, name, profile image and qualification, plus about text, experience
 * and an int subject value. ORMLite maps the four @DatabaseField fields to the table named in the
 * annotation, with teacherId as the primary key. The other three fields live only in memory and in
 * parcels. The class is also Parcelable, with the Parcel constructor and writeToParcel moving all
 * seven fields in one order. As a LiveClassItem it returns the constant 1 for both type and flow.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;

@DatabaseTable(tableName = "mn_professor_detail_table")
public class ProfessorData extends AppData implements Parcelable, LiveClassItem {

    @DatabaseField
    private String teacherQualification;

    /**
     * id = true makes teacherId the table's primary key, so two objects with the same teacherId
     * map to the same row.
     */
    @DatabaseField(id = true)
    private String teacherId;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String teacherProfileImage;


    private String profAbout;
    private String experience;
    private int profExpertInSubject;

    public String getProfAbout() {
        return profAbout;
    }

    public void setProfAbout(String profAbout) {
        this.profAbout = profAbout;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getProfExpertInSubject() {
        return profExpertInSubject;
    }

    public void setProfExpertInSubject(int profExpertInSubject) {
        this.profExpertInSubject = profExpertInSubject;
    }

    /**
     * ORMLite needs a no-argument constructor to create objects when it reads rows from the table.
     */
    public ProfessorData() {

    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherProfileImage() {
        return teacherProfileImage;
    }

    public void setTeacherProfileImage(String teacherProfileImage) {
        this.teacherProfileImage = teacherProfileImage;
    }

    public String getTeacherQualification() {
        return teacherQualification;
    }

    public void setTeacherQualification(String teacherQualification) {
        this.teacherQualification = teacherQualification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, name, image, qualification, about,
        // experience, then the subject int.
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherProfileImage);
        dest.writeString(this.teacherQualification);
        dest.writeString(this.profAbout);
        dest.writeString(this.experience);
        dest.writeInt(this.profExpertInSubject);
    }

    /**
     * Mirrors writeToParcel: each read takes the next value in the parcel, so this sequence must
     * stay identical to the writes.
     */
    protected ProfessorData(Parcel in) {
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.teacherProfileImage = in.readString();
        this.teacherQualification = in.readString();
        this.profAbout = in.readString();
        this.experience = in.readString();
        this.profExpertInSubject = in.readInt();
    }

    /**
     * Rebuilds a ProfessorData from a parcel through the protected constructor and sizes typed
     * arrays for Parcel's array helpers.
     */
    public static final Parcelable.Creator<ProfessorData> CREATOR = new Parcelable.Creator<ProfessorData>() {
        @Override
        public ProfessorData createFromParcel(Parcel source) {
            return new ProfessorData(source);
        }

        @Override
        public ProfessorData[] newArray(int size) {
            return new ProfessorData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the constant 1 as the LiveClassItem type; getLiveClassItemFlow below returns the
     * same value.
     */
    @Override
    public int getLiveClassItemType() {
        return 1;
    }

    @Override
    public int getLiveClassItemFlow() {
        return 1;
    }
}
