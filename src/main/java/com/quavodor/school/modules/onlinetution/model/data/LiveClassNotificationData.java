/*
 * ORMLite-mapped row, one per live class. Every @DatabaseField becomes a column named after its
 * field. classId is the primary key, so no two rows share one, and saving an existing classId
 * through createOrUpdate overwrites that row.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Reminder state of one live class: the push times and messages ("~" separated), the time of
 * the reminder last scheduled and whether the user already joined.
 */
@DatabaseTable(tableName = "live_class_notification_table")
public class LiveClassNotificationData extends AppData {

    /**
     * With id = true, the key is supplied by the caller rather than generated, so it must be set
     * before the row is saved.
     */
    @DatabaseField(id = true)
    private int classId;
    @DatabaseField
    private int courseId;
    @DatabaseField
    private int userId;
    /**
     * pushTime and pushMsg are each one stored string. "10~30".split("~") gives ["10", "30"], so
     * each must be split before use.
     */
    @DatabaseField
    private String pushTime;
    @DatabaseField
    private String pushMsg;
    /**
     * One int value, not a list like pushTime.
     */
    @DatabaseField
    private int notifyTime;
    /**
     * Defaults to false, so a newly made row reads as not joined.
     */
    @DatabaseField
    private boolean hasJoinedLiveClass;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public int getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(int notifyTime) {
        this.notifyTime = notifyTime;
    }

    public boolean isHasJoinedLiveClass() {
        return hasJoinedLiveClass;
    }

    public void setHasJoinedLiveClass(boolean hasJoinedLiveClass) {
        this.hasJoinedLiveClass = hasJoinedLiveClass;
    }

}
