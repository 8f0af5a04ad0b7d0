/*
 * Holds one class session record, which is stored in a local ORMLite table, handed between Android
 * components as a Parcelable and shown as a dashboard header item and a live class item. An
 * instance is built in one of two ways: the no-arg constructor followed by setters, which ORMLite
 * also uses when it loads a row, or the Parcel constructor reading what writeToParcel wrote. Both
 * ways set the same defaults first. Only fields marked as database fields become columns, with
 * classId as the key. All other fields travel only in parcels or Java serialization, so the parcel
 * reader and writer must handle every field in the same order.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderItem;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.olympiad.model.TestStatsData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Maps to the table session_info_table, one row per classId. The interfaces let the same object
 * sit in dashboard header lists and live class lists. Parcelable and Serializable let it be passed
 * through intents and bundles.
 */
@DatabaseTable(tableName = "session_info_table")
public class SessionData extends AppData implements Parcelable, DashboardTopHeaderItem, LiveClassItem, Serializable {

    /**
     * ORMLite needs this no-arg constructor to create an object before filling its annotated
     * fields from a row. The field initializers for cardType, noDeadline and hasMnRecording run
     * after super() and before this body, and the body then assigns the same values. A row loaded
     * from the table therefore starts with cardType -1 and an empty test list.
     */
    public SessionData(){
        super();
        hasTestAccess=false;
        cardType = -1;
        noDeadline  = false;
        hasMnRecording = false;
        // A fresh empty list means getTestDetailsList returns a list rather than null for a new or
        // table-loaded object, since the list is not a column and ORMLite never sets it.
        testDetailsList = new ArrayList<TestDetailData>();
    }
    public boolean getHasMnRecording() {
        return hasMnRecording;
    }

    public void setHasMnRecording( boolean hasMnRecording ) {
        this.hasMnRecording = hasMnRecording;
    }


    /**
     * batchName is not a table column. A SessionData read back from the table returns null here
     * even if the name was set before saving. Only parcel and serialized copies keep it.
     */
    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getClassLanguage() {
        return classLanguage;
    }

    public void setClassLanguage(String classLanguage) {
        this.classLanguage = classLanguage;
    }

    public String getViewNotesUrl() {
        return viewNotesUrl;
    }

    public void setViewNotesUrl(String viewNotesUrl) {
        this.viewNotesUrl = viewNotesUrl;
    }

    public String getDesktopThumbnailUrl() {
        return desktopThumbnailUrl;
    }

    public void setDesktopThumbnailUrl(String desktopThumbnailUrl) {
        this.desktopThumbnailUrl = desktopThumbnailUrl;
    }

    public String getNotesUrl() {
        return notesUrl;
    }

    public void setNotesUrl(String notesUrl) {
        this.notesUrl = notesUrl;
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

    public int getClassAttendedStatus() {
        return classAttendedStatus;
    }

    public void setClassAttendedStatus(int classAttendedStatus) {
        this.classAttendedStatus = classAttendedStatus;
    }

    public String getGuestUrl() {
        return guestUrl;
    }

    public void setGuestUrl(String guestUrl) {
        this.guestUrl = guestUrl;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public int getStudentMapToClass() {
        return studentMapToClass;
    }

    public void setStudentMapToClass(int studentMapToClass) {
        this.studentMapToClass = studentMapToClass;
    }

    public int getAttendeeLimit() {
        return attendeeLimit;
    }

    public void setAttendeeLimit(int attendeeLimit) {
        this.attendeeLimit = attendeeLimit;
    }

    public int getInterestedStudentCount() {
        return interestedStudentCount;
    }

    public void setInterestedStudentCount(int interestedStudentCount) {
        this.interestedStudentCount = interestedStudentCount;
    }

    /**
     * The ids are kept as one raw comma-separated string. Nothing in this class splits it, so
     * callers must parse it themselves.
     */
    public String getCommaSepSloIds() {
        return commaSepSloIds;
    }

    public void setCommaSepSloIds(String commaSepSloIds) {
        this.commaSepSloIds = commaSepSloIds;
    }

    /**
     * The getter and setter use the names classStared and isClassStared, but both read and write
     * the single field isClassStared.
     */
    public boolean isClassStared() {
        return isClassStared;
    }

    public void setClassStared(boolean classStared) {
        isClassStared = classStared;
    }

    public ProfessorData getProfessorData() {
        return professorData;
    }

    public void setProfessorData(ProfessorData professorData) {
        this.professorData = professorData;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * object and what writeToParcel will later write.
     */
    public List<TestDetailData> getTestDetailsList() {
        return testDetailsList;
    }

    /**
     * Stores the given reference as it is. Passing null replaces the empty list set by the
     * constructors, so later callers of the getter receive null.
     */
    public void setTestDetailsList(List<TestDetailData> testDetailsList) {
        this.testDetailsList = testDetailsList;
    }

    public TestStatsData getTestStatsData() {
        return testStatsData;
    }

    public void setTestStatsData(TestStatsData testStatsData) {
        this.testStatsData = testStatsData;
    }

    public TeacherProfile getTeacherProfile() {
        return teacherProfile;
    }

    public void setTeacherProfile(TeacherProfile teacherProfile) {
        this.teacherProfile = teacherProfile;
    }

    public boolean isNoDeadline() {
        return noDeadline;
    }

    public void setNoDeadline(boolean noDeadline) {
        this.noDeadline = noDeadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getIshotnessUpdated() {
        return ishotnessUpdated;
    }

    public void setIshotnessUpdated(int ishotnessUpdated) {
        this.ishotnessUpdated = ishotnessUpdated;
    }

    public int getSmapId() {
        return smapId;
    }

    public void setSmapId(int smapId) {
        this.smapId = smapId;
    }

    public int getSmapStudentId() {
        return smapStudentId;
    }

    public void setSmapStudentId(int smapStudentId) {
        this.smapStudentId = smapStudentId;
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

    public int getSmapIsAttended() {
        return smapIsAttended;
    }

    public void setSmapIsAttended(int smapIsAttended) {
        this.smapIsAttended = smapIsAttended;
    }

    public int getSmapIsComplete() {
        return smapIsComplete;
    }

    public void setSmapIsComplete(int smapIsComplete) {
        this.smapIsComplete = smapIsComplete;
    }

    public long getSmapStartTime() {
        return smapStartTime;
    }

    public void setSmapStartTime(long smapStartTime) {
        this.smapStartTime = smapStartTime;
    }

    public long getSmapEndTime() {
        return smapEndTime;
    }

    public void setSmapEndTime(long smapEndTime) {
        this.smapEndTime = smapEndTime;
    }

    public int getSmapActivityType() {
        return smapActivityType;
    }

    public void setSmapActivityType(int smapActivityType) {
        this.smapActivityType = smapActivityType;
    }

    public int getSmapTimeSpent() {
        return smapTimeSpent;
    }

    public void setSmapTimeSpent(int smapTimeSpent) {
        this.smapTimeSpent = smapTimeSpent;
    }

    
    /**
     * Returns the raw value, which is -1 when no card type was set or when the object came from
     * the table. The two live class item getters below clamp this to 0.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
    
    public long getSessionFinishTimeInMilies() {
        return sessionFinishTimeInMilies;
    }

    public void setSessionFinishTimeInMilies(long sessionFinishTimeInMilies) {
        this.sessionFinishTimeInMilies = sessionFinishTimeInMilies;
    }

    public double getHottness() {
        return hottness;
    }

    public void setHottness(double hottness) {
        this.hottness = hottness;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHottnessType() {
        return hottnessType;
    }

    public void setHottnessType(String hottnessType) {
        this.hottnessType = hottnessType;
    }
    
    
    public boolean isHasTestAccess() {
        return hasTestAccess;
    }

    public void setHasTestAccess(boolean hasTestAccess) {
        this.hasTestAccess = hasTestAccess;
    }
    
    
    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * This is the only Date field, and it may be null. Parcels cannot carry a null long, so a
     * sentinel value stands in for the missing date there.
     */
    public Date getStimeInfo() {
        return stimeInfo;
    }

    public void setStimeInfo(Date stimeInfo) {
        this.stimeInfo = stimeInfo;
    }

    public int getDisplayTimeDuration() {
        return displayTimeDuration;
    }

    public void setDisplayTimeDuration(int displayTimeDuration) {
        this.displayTimeDuration = displayTimeDuration;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    /**
     * The wrapper Boolean can be null, unlike the other flags. A caller that unboxes it in a
     * condition will throw NullPointerException when it is unset. The parcel code keeps null
     * distinct from false.
     */
    public Boolean getIsFreeClass() {
        return isFreeClass;
    }

    public void setIsFreeClass(Boolean isFreeClass) {
        this.isFreeClass = isFreeClass;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getProfessorId() {
        return professorId;
    }

    public void setProfessorId(int professorId) {
        this.professorId = professorId;
    }

    public String getMnRecordingUrl() {
        return mnRecordingUrl;
    }

    public void setMnRecordingUrl(String mnRecordingUrl) {
        this.mnRecordingUrl = mnRecordingUrl;
    }

    public int getConClassId() {
        return conClassId;
    }

    public void setConClassId(int conClassId) {
        this.conClassId = conClassId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResRecordingUrl() {
        return resRecordingUrl;
    }

    public void setResRecordingUrl(String resRecordingUrl) {
        this.resRecordingUrl = resRecordingUrl;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * classId is the table's primary key. Saving two sessions with the same classId addresses the
     * same row.
     */
    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTeacherDisplayName() {
        return teacherDisplayName;
    }

    public void setTeacherDisplayName(String teacherDisplayName) {
        this.teacherDisplayName = teacherDisplayName;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public long getCurrentTimeInMillis() {
        return currentTimeInMillis;
    }

    public void setCurrentTimeInMillis(long currentTimeInMillis) {
        this.currentTimeInMillis = currentTimeInMillis;
    }
    public long getTestStartTimeInMillis() {
        return testStartTimeInMillis;
    }

    public void setTestStartTimeInMillis(long testStartTimeInMillis) {
        this.testStartTimeInMillis = testStartTimeInMillis;
    }

    /**
     * Prints fields as name=value pairs, with string fields wrapped in single quotes. A null
     * string therefore prints as 'null', the same as the literal text. Nested objects and the list
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "SessionData{" +
                "deliveryType=" + deliveryType +
                ", smapId=" + smapId +
                ", smapStudentId=" + smapStudentId +
                ", smapClassId=" + smapClassId +
                ", smapAttendeeUrl='" + smapAttendeeUrl + '\'' +
                ", smapIsAttended=" + smapIsAttended +
                ", smapIsComplete=" + smapIsComplete +
                ", smapStartTime=" + smapStartTime +
                ", smapEndTime=" + smapEndTime +
                ", smapActivityType=" + smapActivityType +
                ", smapTimeSpent=" + smapTimeSpent +
                ", stimeInfo=" + stimeInfo +
                ", displayTimeDuration=" + displayTimeDuration +
                ", chapterId=" + chapterId +
                ", flow=" + flow +
                ", isFreeClass=" + isFreeClass +
                ", timezone='" + timezone + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", courseId=" + courseId +
                ", professorId=" + professorId +
                ", mnRecordingUrl='" + mnRecordingUrl + '\'' +
                ", conClassId=" + conClassId +
                ", image='" + image + '\'' +
                ", resRecordingUrl='" + resRecordingUrl + '\'' +
                ", batchId=" + batchId +
                ", videoThumbnail='" + videoThumbnail + '\'' +
                ", duration=" + duration +
                ", classId=" + classId +
                ", teacherDisplayName='" + teacherDisplayName + '\'' +
                ", classType=" + classType +
                ", startTime=" + startTime +
                ", chapterName='" + chapterName + '\'' +
                ", teacherId=" + teacherId +
                ", subjectId=" + subjectId +
                ", hasTestAccess=" + hasTestAccess +
                ", currentTimeInMillis=" + currentTimeInMillis +
                ", hottness=" + hottness +
                ", imageUrl='" + imageUrl + '\'' +
                ", hottnessType='" + hottnessType + '\'' +
                ", testStartTimeInMillis=" + testStartTimeInMillis +
                ", sessionFinishTimeInMilies=" + sessionFinishTimeInMilies +
                ", ishotnessUpdated=" + ishotnessUpdated +
                ", cardType=" + cardType +
                ", deadline=" + deadline +
                ", subSujectId=" + subSujectId +
                ", noDeadline=" + noDeadline +
                ", hasMnRecording=" + hasMnRecording +
                ", desktopThumbnailUrl='" + desktopThumbnailUrl + '\'' +
                ", guestUrl='" + guestUrl + '\'' +
                ", notesUrl='" + notesUrl + '\'' +
                ", commaSepSloIds='" + commaSepSloIds + '\'' +
                ", interestedStudentCount=" + interestedStudentCount +
                ", attendeeLimit=" + attendeeLimit +
                ", studentMapToClass=" + studentMapToClass +
                ", quizId='" + quizId + '\'' +
                ", classAttendedStatus=" + classAttendedStatus +
                ", grad1Color='" + grad1Color + '\'' +
                ", grad2Color='" + grad2Color + '\'' +
                ", viewNotesUrl='" + viewNotesUrl + '\'' +
                ", isClassStared=" + isClassStared +
                ", detailedSessionDescription='" + detailedSessionDescription + '\'' +
                ", testDetailsList=" + testDetailsList +
                ", testStatsData=" + testStatsData +
                ", teacherProfile=" + teacherProfile +
                ", professorData=" + professorData +
                '}';
    }

    public String getDetailedSessionDescription() {
        return detailedSessionDescription;
    }

    public void setDetailedSessionDescription(String detailedSessionDescription) {
        this.detailedSessionDescription = detailedSessionDescription;
    }

    public int getSubSujectId() {
        return subSujectId;
    }

    public void setSubSujectId(int subSujectId) {
        this.subSujectId = subSujectId;
    }

    /**
     * Clamps an unset card type to 0. For example, cardType -1 gives 0, while cardType 3 gives 3.
     */
    @Override
    public int getLiveClassItemType() {
        return cardType<0?0:cardType;
    }

    /**
     * Always 0, whatever the field values. Every SessionData reports the same dashboard header
     * type.
     */
    @Override
    public int getDashboardTopHeaderItemType() {
        return 0;
    }

    /**
     * Always 0, the same as the header type, independent of the flow field.
     */
    @Override
    public int getDashBoardTopHeaderItemFlow() {
        return 0;
    }

    /**
     * Returns the same clamped value as getLiveClassItemType, so the item's type and flow in live
     * class lists never differ.
     */
    @Override
    public int getLiveClassItemFlow() {
        return cardType<0?0:cardType;
    }

    /**
     * Android finds this static field by its exact name CREATOR when it rebuilds the object from a
     * Parcel. createFromParcel hands the parcel to the protected constructor below.
     */
    public static final Creator<SessionData> CREATOR = new Creator<SessionData>() {
        @Override
        public SessionData createFromParcel(Parcel in) {
            return new SessionData(in);
        }

        @Override
        public SessionData[] newArray(int size) {
            return new SessionData[size];
        }
    };

    /**
     * Implicitly calls AppData's no-arg constructor, then sets the same defaults as the public
     * constructor. It then reads values in exactly the order writeToParcel wrote them. Parcel has
     * no field names, so moving, adding or dropping one read without the matching write shifts
     * every later field onto the wrong bytes.
     */
    protected SessionData(Parcel in) {
        hasTestAccess=false;
        cardType = -1;
        noDeadline  = false;
        hasMnRecording = false;
        testDetailsList = new ArrayList<TestDetailData>();

        deliveryType = in.readInt();
        smapId = in.readInt();
        smapStudentId = in.readInt();
        smapClassId = in.readInt();
        smapAttendeeUrl = in.readString();
        smapIsAttended = in.readInt();
        smapIsComplete = in.readInt();
        smapStartTime = in.readLong();
        smapEndTime = in.readLong();
        smapActivityType = in.readInt();
        smapTimeSpent = in.readInt();
        // -1 stands for a null date
        long date = in.readLong();
        // With a Date at time 1000, the writer sends 1000 and this line rebuilds new Date(1000).
        // With a null date, the writer sends -1 and this line gives null. A Date whose getTime()
        // is exactly -1 also comes back as null.
        stimeInfo = date == -1 ? null : new Date(date);
        displayTimeDuration = in.readInt();
        chapterId = in.readInt();
        flow = in.readInt();
        // readValue returns null, TRUE or FALSE, matching what writeValue recorded, so the null
        // state of isFreeClass survives the trip.
        isFreeClass = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timezone = in.readString();
        title = in.readString();
        description = in.readString();
        courseId = in.readInt();
        professorId = in.readInt();
        mnRecordingUrl = in.readString();
        conClassId = in.readInt();
        image = in.readString();
        resRecordingUrl = in.readString();
        batchId = in.readInt();
        videoThumbnail = in.readString();
        duration = in.readInt();
        classId = in.readInt();
        teacherDisplayName = in.readString();
        classType = in.readInt();
        startTime = in.readLong();
        chapterName = in.readString();
        teacherId = in.readInt();
        subjectId = in.readInt();
        // Booleans travel as one byte. The writer sends 1 or 0, and any nonzero byte reads as
        // true.
        hasTestAccess = in.readByte() != 0;
        currentTimeInMillis = in.readLong();
        hottness = in.readDouble();
        imageUrl = in.readString();
        hottnessType = in.readString();
        testStartTimeInMillis = in.readLong();
        sessionFinishTimeInMilies = in.readLong();
        ishotnessUpdated = in.readInt();
        // Overwrites the -1 default set above with the written value. That value is itself -1 when
        // the sender never set a card type.
        cardType = in.readInt();
        deadline =  in.readLong();
        subSujectId = in.readInt();
        noDeadline=in.readByte() != 0;
        hasMnRecording = in.readByte() != 0;
        desktopThumbnailUrl=in.readString();
        guestUrl=in.readString();
        notesUrl=in.readString();
        commaSepSloIds=in.readString();
        interestedStudentCount=in.readInt();
        attendeeLimit=in.readInt();
        studentMapToClass=in.readInt();
        quizId=in.readString();
        classAttendedStatus  = in.readInt();
        grad1Color = in.readString();
        grad2Color = in.readString();
        // classLanguage and batchName are read here, between grad2Color and viewNotesUrl, matching
        // the order of the two writes in writeToParcel.
        classLanguage = in.readString();
        batchName = in.readString();
        viewNotesUrl = in.readString();
        isClassStared = in.readByte() != 0;
        detailedSessionDescription  = in.readString();
        // readList adds the parcelled elements into the list it is given. That is why the empty
        // list must be created at the top of this constructor before this line runs.
        in.readList(testDetailsList, TestDetailData.class.getClassLoader() );
        // Each nested Parcelable is read with its own class's loader and comes back null if null
        // was written.
        testStatsData = (TestStatsData) in.readParcelable( TestStatsData.class.getClassLoader() );
        teacherProfile = (TeacherProfile) in.readParcelable( TeacherProfile.class.getClassLoader() );
        professorData = (ProfessorData) in.readParcelable( ProfessorData.class.getClassLoader() );
    }

    /**
     * Returning 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deliveryType);
        dest.writeInt(smapId);
        dest.writeInt(smapStudentId) ;
        dest.writeInt(smapClassId) ;
        dest.writeString(smapAttendeeUrl) ;
        dest.writeInt(smapIsAttended) ;
        dest.writeInt(smapIsComplete) ;
        dest.writeLong(smapStartTime) ;
        dest.writeLong(smapEndTime) ;
        dest.writeInt(smapActivityType) ;
        dest.writeInt(smapTimeSpent) ;
        // Encodes a null stimeInfo as the sentinel -1L, because writeLong cannot carry null. The
        // constructor turns -1 back into null.
        dest.writeLong( stimeInfo != null ? stimeInfo.getTime() : -1L );
        dest.writeInt(displayTimeDuration);
        dest.writeInt(chapterId);
        dest.writeInt(flow);
        // writeValue tags the value's type before the value, which lets a null Boolean be written
        // and read back as null instead of false.
        dest.writeValue(isFreeClass);
        dest.writeString(timezone);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(courseId);
        dest.writeInt(professorId);
        dest.writeString(mnRecordingUrl);
        dest.writeInt(conClassId);
        dest.writeString(image);
        dest.writeString(resRecordingUrl);
        dest.writeInt(batchId);
        dest.writeString(videoThumbnail);
        dest.writeInt(duration);
        dest.writeInt(classId);
        dest.writeString(teacherDisplayName);
        dest.writeInt(classType);
        dest.writeLong(startTime);
        dest.writeString(chapterName);
        dest.writeInt(teacherId);
        dest.writeInt(subjectId);
        dest.writeByte((byte) (hasTestAccess ? 1 : 0));
        dest.writeLong(currentTimeInMillis);
        dest.writeDouble(hottness);
        dest.writeString(imageUrl);
        dest.writeString(hottnessType);
        dest.writeLong( testStartTimeInMillis );
        dest.writeLong( sessionFinishTimeInMilies );
        dest.writeInt( ishotnessUpdated );
        dest.writeInt(cardType);
        dest.writeLong(deadline);
        dest.writeInt(subSujectId);
        dest.writeByte((byte) (noDeadline ? 1 : 0));
        dest.writeByte((byte) (hasMnRecording ? 1 : 0));
        dest.writeString(desktopThumbnailUrl);
        dest.writeString(guestUrl);
        dest.writeString(notesUrl);
        dest.writeString(commaSepSloIds);
        dest.writeInt(interestedStudentCount);
        dest.writeInt(attendeeLimit);
        dest.writeInt(studentMapToClass);
        dest.writeString(quizId);
        dest.writeInt(classAttendedStatus);
        dest.writeString( grad1Color );
        dest.writeString( grad2Color );
        dest.writeString(classLanguage);
        dest.writeString(batchName);
        dest.writeString(viewNotesUrl);
        dest.writeByte((byte) (isClassStared ? 1 : 0));
        dest.writeString(detailedSessionDescription);
        // writeList writes the list length and then each element through writeValue. Each
        // TestDetailData must therefore be a type Parcel knows how to write.
        dest.writeList(testDetailsList);
        // The flags given by the caller are passed on, so nested objects are written under the
        // same conditions as this one.
        dest.writeParcelable(testStatsData, flags);
        dest.writeParcelable(teacherProfile, flags);
        dest.writeParcelable(professorData, flags);
    }


    /**
     * Fields from here to hasMnRecording are ORMLite columns, each named after its field unless a
     * column name is given.
     */
    @DatabaseField
    private  int deliveryType;

    /**
     * An annotation on a multi-variable declaration applies to each variable, so smapId,
     * smapStudentId and smapClassId each become their own column.
     */
    @DatabaseField
    private int smapId, smapStudentId, smapClassId;
    @DatabaseField
    private String smapAttendeeUrl;
    @DatabaseField
    private int smapIsAttended;
    @DatabaseField
    private int smapIsComplete;
    @DatabaseField
    private long smapStartTime;
    @DatabaseField
    private long smapEndTime;
    @DatabaseField
    private int smapActivityType;
    @DatabaseField
    private int smapTimeSpent;
    
    /**
     * Stored as a date column and may be null, both in the table and in parcels.
     */
    @DatabaseField
    private Date    stimeInfo;
    @DatabaseField
    private int     displayTimeDuration;
    @DatabaseField
    private int     chapterId;
    @DatabaseField
    private int     flow;
    /**
     * A nullable column, so a stored row can come back with isFreeClass unset rather than false.
     */
    @DatabaseField
    private Boolean isFreeClass;
    @DatabaseField
    private String timezone;
    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    @DatabaseField
    private int     courseId;
    @DatabaseField
    private int     professorId;
    @DatabaseField
    private String  mnRecordingUrl;
    @DatabaseField
    private int     conClassId;
    @DatabaseField
    private String  image;
    @DatabaseField
    private String  resRecordingUrl;
    @DatabaseField
    private int     batchId;
    @DatabaseField
    private String  videoThumbnail;
    @DatabaseField
    private int     duration;
    /**
     * id = true makes classId the primary key, stored under the explicit column name classId. Rows
     * are looked up and updated by this value.
     */
    @DatabaseField(columnName = "classId", id = true)
    private int     classId;
    @DatabaseField
    private String  teacherDisplayName;
    @DatabaseField
    private int     classType;
    @DatabaseField
    private long    startTime;
    @DatabaseField
    private String  chapterName;
    @DatabaseField
    private int     teacherId;
    @DatabaseField
    private int     subjectId;
    @DatabaseField
    private long    currentTimeInMillis;
    @DatabaseField
    private boolean hasTestAccess;
    @DatabaseField
    private double hottness;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String hottnessType;
    @DatabaseField
    private long testStartTimeInMillis;
    @DatabaseField
    private long sessionFinishTimeInMilies;
    @DatabaseField
    private int ishotnessUpdated;
    
    @DatabaseField
    private long deadline;
    @DatabaseField
    private int subSujectId;
    /**
     * Not a column. Every object loaded from the table starts at -1, which the live class item
     * getters report as 0.
     */
    private int cardType = -1;
    /**
     * A column with default false. Unlike cardType, its value survives a save and reload.
     */
    @DatabaseField
    private boolean noDeadline = false;
    /**
     * Persisted like noDeadline, with default false until set from the server data or a parcel.
     */
    @DatabaseField
    private boolean hasMnRecording = false;
    /**
     * From here to the end, fields carry no column annotation. After a save and reload from the
     * table, the strings are null, the ints are 0, isClassStared is false and the list is empty.
     * Only parcel and serialized copies keep their values.
     */
    private String desktopThumbnailUrl;
    private String guestUrl;
    private String notesUrl;
    private String commaSepSloIds;
    private int interestedStudentCount;
    private int attendeeLimit;
    private int studentMapToClass;
    private String quizId;
    private int classAttendedStatus;
    private String grad1Color;
    private String grad2Color;
    private String classLanguage;
    private String batchName;
    private String viewNotesUrl;
    private boolean isClassStared;
    private String detailedSessionDescription;

    /**
     * Both constructors start this list empty, so it stays non-null unless a caller passes null to
     * setTestDetailsList.
     */
    private List<TestDetailData> testDetailsList;
    /**
     * testStatsData, teacherProfile and professorData are written and read as nested Parcelables
     * at the end of the parcel, after the test list. Any of them may be null.
     */
    private TestStatsData testStatsData;
    private TeacherProfile teacherProfile;
    private ProfessorData professorData;

}
