/*
 * Holds a teacher's id, name, profile image and qualification as strings, and is Parcelable so a
 * profile can be passed between Android components. writeToParcel and the Parcel constructor work
 * as a pair, and CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class TeacherProfile extends AppData implements Parcelable {

    private String teacherId;
    private String teacherName;
    private String teacherProfileImage;
    private String teacherQualification;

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

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back; adding or
        // reordering a field on one side without the other shifts values into the wrong fields.
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherProfileImage);
        dest.writeString(this.teacherQualification);
    }

    /**
     * Empty constructor for building a profile and filling it through the setters.
     */
    public TeacherProfile() {
    }

    protected TeacherProfile(Parcel in) {
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.teacherProfileImage = in.readString();
        this.teacherQualification = in.readString();
    }

    public static final Parcelable.Creator<TeacherProfile> CREATOR = new Parcelable.Creator<TeacherProfile>() {
        @Override
        public TeacherProfile createFromParcel(Parcel source) {
            return new TeacherProfile(source);
        }

        @Override
        public TeacherProfile[] newArray(int size) {
            return new TeacherProfile[size];
        }
    };
}
