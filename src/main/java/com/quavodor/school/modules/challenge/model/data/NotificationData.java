/*
 * One notification record, persisted by ORMLite in table mn_notification_data_table and also
 * passed between Android components as a Parcel. ORMLite maps each @DatabaseField to a column.
 * notificationId is the primary key, so two objects with the same id refer to the same row. The
 * Parcel path writes fourteen values in a fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

@DatabaseTable(tableName = "mn_notification_data_table")
public class NotificationData extends AppData implements Parcelable {
    /**
     * The primary key, with an explicit column name. The other columns take their field names as
     * column names.
     */
    @DatabaseField(id = true, columnName = "notificationId")
    private int notificationId;
    /**
     * An int type code, stored separately from the string mNotificationType below. Each is set
     * only through its own setter.
     */
    @DatabaseField
    private int notificationType;
    @DatabaseField
    private String notifiedByUserSloId;
    @DatabaseField
    private String notificationText;
    @DatabaseField
    private String notifiedByUserId;
    @DatabaseField
    private int notifiedByUserTextBookId;
    /**
     * This timestamp and the created and modified fields are plain strings; nothing in this class
     * parses or compares them.
     */
    @DatabaseField
    private String notificationTimeStamp;
    @DatabaseField
    private int testId;
    @DatabaseField
    private String testStcMapId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userAvatarUrl;
    @DatabaseField
    private String created;
    @DatabaseField
    private String modified;
    /**
     * Read status is an int. The getter and setter store it with no range check.
     */
    @DatabaseField
    private int notificationReadStatus;
    @DatabaseField
    private String mNotificationType;

    public String getMNotificationType() {
        return mNotificationType;
    }

    public void setMNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getNotificationType() {
        return this.notificationType;
    }

    public int getNotificationReadStatus() {
        return this.notificationReadStatus;
    }

    public String getNotificationText() {
        return this.notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotifiedByUserId() {
        return this.notifiedByUserId;
    }

    public void setNotifiedByUserId(String notifiedByUserId) {
        this.notifiedByUserId = notifiedByUserId;
    }

    public int getNotifiedByUserTextBookId() {
        return this.notifiedByUserTextBookId;
    }

    public void setNotifiedByUserTextBookId(int notifiedByUserTextBookId) {
        this.notifiedByUserTextBookId = notifiedByUserTextBookId;
    }

    public String getNotificationTimeStamp() {
        return this.notificationTimeStamp;
    }

    public void setNotificationTimeStamp(String notificationTimeStamp) {
        this.notificationTimeStamp = notificationTimeStamp;
    }

    public void setNotificationReadStatus(int notificationReadStatus) {
        this.notificationReadStatus = notificationReadStatus;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotifiedByUserSloId() {
        return notifiedByUserSloId;
    }

    public void setNotifiedByUserSloId(String notifiedByUserSloId) {
        this.notifiedByUserSloId = notifiedByUserSloId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(String testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows from the
     * table.
     */
    public NotificationData() {

    }


    // Parcelable's Creator.
    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {

        // Android calls this, for example when reading typed lists, to rebuild instances through
        // the Parcel constructor.
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. Several neighbouring
        // fields share a type, such as the strings notifiedByUserSloId, notificationText and
        // notifiedByUserId, so a swap would decode without error but put values in the wrong
        // fields.
        dest.writeInt(notificationId);
        dest.writeInt(notificationType);
        dest.writeString(notifiedByUserSloId);
        dest.writeString(notificationText);
        dest.writeString(notifiedByUserId);
        dest.writeInt(notifiedByUserTextBookId);
        dest.writeString(notificationTimeStamp);
        dest.writeInt(testId);
        dest.writeString(testStcMapId);
        dest.writeString(userId);
        dest.writeString(userAvatarUrl);
        dest.writeString(created);
        dest.writeString(modified);
        dest.writeInt(notificationReadStatus);

    }

    /**
     * Reads the same fourteen values in writeToParcel's order. Adding or removing a value on
     * either side shifts every later read.
     */
    protected NotificationData(Parcel in) {
        notificationId = in.readInt();
        notificationType = in.readInt();
        notifiedByUserSloId = in.readString();
        notificationText = in.readString();
        notifiedByUserId = in.readString();
        notifiedByUserTextBookId = in.readInt();
        notificationTimeStamp = in.readString();
        testId = in.readInt();
        testStcMapId = in.readString();
        userId = in.readString();
        userAvatarUrl = in.readString();
        created = in.readString();
        modified = in.readString();
        notificationReadStatus = in.readInt();
    }
}
