/*
 * Holds one live class for both the live class list and the dashboard header, exposes its fields
 * through getters and setters, and passes them between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same 31 values in the same order, and the CREATOR rebuilds
 * instances through that constructor. The list type and flow both come from cardType, while the
 * dashboard header type and flow are fixed at 0. The class-start flag, the current and end times
 * and the student mapping count are not part of the parcel.
 */
package com.quavodor.school.modules.live_class.freemium.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderItem;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;

import java.io.Serializable;

public class FreemiumLiveClassData extends AppData implements Parcelable ,
        DashboardTopHeaderItem, LiveClassItem , Serializable{


    /**
     * Not written by writeToParcel nor read by the Parcel constructor, so an instance rebuilt from
     * a parcel has false here.
     */
    private boolean isClassStared;

    /**
     * Like isClassStared, these three values are left out of the parcel and come back as 0 after a
     * round trip.
     */
    private long currentTimeInMillis;
    private long classEndTimeInMillis;
    private int studentMapToClass;

    public boolean isClassStared() {
        return isClassStared;
    }

    public void setClassStared(boolean classStared) {
        isClassStared = classStared;
    }

    public long getCurrentTimeInMillis() {
        return currentTimeInMillis;
    }

    public void setCurrentTimeInMillis(long currentTimeInMillis) {
        this.currentTimeInMillis = currentTimeInMillis;
    }

    public long getClassEndTimeInMillis() {
        return classEndTimeInMillis;
    }

    public void setClassEndTimeInMillis(long classEndTimeInMillis) {
        this.classEndTimeInMillis = classEndTimeInMillis;
    }

    public int getStudentMapToClass() {
        return studentMapToClass;
    }

    public void setStudentMapToClass(int studentMapToClass) {
        this.studentMapToClass = studentMapToClass;
    }

    /**
     * Starts at -1, meaning no card type has been set; getLiveClassItemType and
     * getLiveClassItemFlow report such a value as 0.
     */
    private int cardType = -1;

    private int smapId;
    private int smapClassId;
    private String smapAttendeeUrl;
    private String image;
    private String desktopThumbnailUrl;
    private String guestUrl;
    private int professorId;
    private int chapterId;
    private int courseId;
    private int subjectId;
    private int classId;
    private String chapterName;
    private int duration;
    private String description;
    private String title;
    private String mnRecordingUrl;
    private String notesUrl;
    private String resRecordingUrl;
    private boolean hasMnRecording;
    private long startTime;
    private int batchId;
    private int interestedStudentCount;
    private int attendeeLimit;
    /**
     * quizId is a string, unlike the other ids here, so it is parcelled with writeString and may
     * be null.
     */
    private String quizId;
    private int classAttendedStatus;
    private String grad1Color;
    private String grad2Color;
    private String classLanguage;
    private String batchName;
    /**
     * Nested professor details; ProfessorData must implement Parcelable for writeParcelable and
     * readParcelable to carry it.
     */
    private ProfessorData professorData;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesktopThumbnailUrl() {
        return desktopThumbnailUrl;
    }

    public void setDesktopThumbnailUrl(String desktopThumbnailUrl) {
        this.desktopThumbnailUrl = desktopThumbnailUrl;
    }

    public String getGuestUrl() {
        return guestUrl;
    }

    public void setGuestUrl(String guestUrl) {
        this.guestUrl = guestUrl;
    }

    public int getProfessorId() {
        return professorId;
    }

    public void setProfessorId(int professorId) {
        this.professorId = professorId;
    }



    public int getSmapId() {
        return smapId;
    }

    public void setSmapId(int smapId) {
        this.smapId = smapId;
    }

    public int getSmapClassId() {
        return smapClassId;
    }

    public void setSmapClassId(int smapClassId) {
        this.smapClassId = smapClassId;
    }

    public String getSmapAttendeeUrl() {
        return smapAttendeeUrl;
    }

    public void setSmapAttendeeUrl(String smapAttendeeUrl) {
        this.smapAttendeeUrl = smapAttendeeUrl;
    }

    public String getClassLanguage() {
        return classLanguage;
    }

    public void setClassLanguage(String classLanguage) {
        this.classLanguage = classLanguage;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public int getClassAttendedStatus() {
        return classAttendedStatus;
    }

    public void setClassAttendedStatus(int classAttendedStatus) {
        this.classAttendedStatus = classAttendedStatus;
    }

    public String getGrad1Color() {
        return grad1Color;
    }

    public void setGrad1Color(String grad1Color) {
        this.grad1Color = grad1Color;
    }

    public String getGrad2Color() {
        return grad2Color;
    }

    public void setGrad2Color(String grad2Color) {
        this.grad2Color = grad2Color;
    }

    public int getInterestedStudentCount() {
        return interestedStudentCount;
    }

    public void setInterestedStudentCount(int interestedStudentCount) {
        this.interestedStudentCount = interestedStudentCount;
    }

    public int getAttendeeLimit() {
        return attendeeLimit;
    }

    public void setAttendeeLimit(int attendeeLimit) {
        this.attendeeLimit = attendeeLimit;
    }

    public FreemiumLiveClassData() {
    }

    /**
     * Must read each value in exactly the order and type that writeToParcel writes it; a mismatch
     * shifts every later read, so a new field goes at the same place in both methods.
     */
    protected FreemiumLiveClassData(Parcel in) {
        this.smapId = in.readInt();
        this.smapClassId = in.readInt();
        this.smapAttendeeUrl = in.readString();
        this.chapterId = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.courseId = in.readInt();
        this.professorId = in.readInt();
        this.mnRecordingUrl = in.readString();
        this.image = in.readString();
        this.resRecordingUrl = in.readString();
        this.batchId = in.readInt();
        this.duration = in.readInt();
        this.classId = in.readInt();
        // startTime is the only long in the parcel and must be read with readLong to match
        // writeLong.
        this.startTime = in.readLong();
        this.chapterName = in.readString();
        this.subjectId = in.readInt();
        this.cardType = in.readInt();
        // The flag travels as a byte, and any non-zero value is read as true.
        this.hasMnRecording = in.readByte() != 0;
        this.desktopThumbnailUrl = in.readString();
        this.guestUrl = in.readString();
        this.notesUrl = in.readString();
        this.interestedStudentCount = in.readInt();
        this.attendeeLimit = in.readInt();
        this.quizId = in.readString();
        this.classAttendedStatus = in.readInt();
        this.grad1Color = in.readString();
        this.grad2Color = in.readString();
        this.classLanguage = in.readString();
        this.batchName = in.readString();
        // ProfessorData's class loader is passed so readParcelable can find its CREATOR; a null
        // professor written by writeParcelable comes back as null.
        this.professorData = (ProfessorData) in.readParcelable(ProfessorData.class.getClassLoader());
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

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getNotesUrl() {
        return notesUrl;
    }

    public void setNotesUrl(String notesUrl) {
        this.notesUrl = notesUrl;
    }

    public String getMnRecordingUrl() {
        return mnRecordingUrl;
    }

    public void setMnRecordingUrl(String mnRecordingUrl) {
        this.mnRecordingUrl = mnRecordingUrl;
    }

    public String getResRecordingUrl() {
        return resRecordingUrl;
    }

    public void setResRecordingUrl(String resRecordingUrl) {
        this.resRecordingUrl = resRecordingUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean getHasMnRecording() {
        return hasMnRecording;
    }

    public void setHasMnRecording(boolean hasMnRecording) {
        this.hasMnRecording = hasMnRecording;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Any negative cardType, including the default -1, becomes 0, so a card type of 3 reports 3
     * and an unset one reports 0.
     */
    @Override
    public int getLiveClassItemType() {
        return this.cardType >= 0 ? cardType : 0;
    }

    /**
     * Uses the same rule as getLiveClassItemType, so the item's type and flow are always equal.
     */
    @Override
    public int getLiveClassItemFlow() {
        return this.cardType >= 0 ? cardType : 0;
    }

    /**
     * Always 0 whatever the card type, unlike LiveClassData, which reports its own item type here.
     */
    @Override
    public int getDashboardTopHeaderItemType() {
        return 0;
    }

    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return 0;
    }

    public ProfessorData getProfessorData() {
        return professorData;
    }

    public void setProfessorData(ProfessorData professorData) {
        this.professorData = professorData;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes 31 values whose order and types must match the Parcel constructor; flags are passed
     * on to the nested professor data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.smapId);
        dest.writeInt(this.smapClassId);
        dest.writeString(this.smapAttendeeUrl);
        dest.writeInt(this.chapterId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.courseId);
        dest.writeInt(this.professorId);
        dest.writeString(this.mnRecordingUrl);
        dest.writeString(this.image);
        dest.writeString(this.resRecordingUrl);
        dest.writeInt(this.batchId);
        dest.writeInt(this.duration);
        dest.writeInt(this.classId);
        dest.writeLong(this.startTime);
        dest.writeString(this.chapterName);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.cardType);
        // The boolean is stored as 1 or 0 because it is written as a single byte.
        dest.writeByte(this.hasMnRecording ? (byte) 1 : (byte) 0);
        dest.writeString(this.desktopThumbnailUrl);
        dest.writeString(this.guestUrl);
        dest.writeString(this.notesUrl);
        dest.writeInt(this.interestedStudentCount);
        dest.writeInt(this.attendeeLimit);
        dest.writeString(this.quizId);
        dest.writeInt(this.classAttendedStatus);
        dest.writeString(this.grad1Color);
        dest.writeString(this.grad2Color);
        dest.writeString(this.classLanguage);
        dest.writeString(this.batchName);
        dest.writeParcelable(this.professorData, flags);
    }



    /**
     * Required by Parcelable; builds instances through the protected Parcel constructor and sizes
     * arrays for typed lists.
     */
    public static final Parcelable.Creator<FreemiumLiveClassData> CREATOR = new Parcelable.Creator<FreemiumLiveClassData>() {
        @Override
        public FreemiumLiveClassData createFromParcel(Parcel source) {
            return new FreemiumLiveClassData(source);
        }

        @Override
        public FreemiumLiveClassData[] newArray(int size) {
            return new FreemiumLiveClassData[size];
        }
    };
}
