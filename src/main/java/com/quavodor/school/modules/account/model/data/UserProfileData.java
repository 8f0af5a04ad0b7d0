/*
 * An ORMLite-mapped row holding one user's profile, with one row per quavodorUserID in the table
 * named on the class. Each annotated field becomes a column named after the field, and the class
 * adds no logic beyond plain getters and setters. The user type is stored as a raw int and read
 * back as a DataConstants.USER_TYPE through getQuavodorUserType. Facebook link state, profile
 * activity and push notification status are also kept as ints, and the class places no limit on
 * their values.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.DataConstants;

@DatabaseTable(tableName = "mn_user_profile_table")
public class UserProfileData extends AppData {
    /**
     * The primary key, so ORMLite looks rows up by this value, and saving two profiles with the
     * same ID addresses the same row; as an int it defaults to 0 until set.
     */
    @DatabaseField(id = true, columnName = "quavodorUserID")
    private int quavodorUserID;

    /**
     * Kept as an int rather than a boolean; nothing here restricts which numbers are stored.
     */
    @DatabaseField
    private int userIsFbConneceted;

    /**
     * An annotation on a multi-variable declaration applies to every variable in it, so each of
     * these five strings is its own column.
     */
    @DatabaseField
    private String userName, fullName, userPfofileImageWeblink, foundationCourseDetails, email;

    /**
     * The raw number is what gets persisted; callers read it as an enum through
     * getQuavodorUserType.
     */
    @DatabaseField
    private int userType;

    @DatabaseField
    private int userProfileActive;

    @DatabaseField
    private String schoolName, mobileNumber, fb_id;

    @DatabaseField
    private String section;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private int badgeGoldCount;
    @DatabaseField
    private int badgeSilverCount;
    @DatabaseField
    private int badgeBrownzeCount;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * These five ints are each a column; being declared after some methods does not matter,
     * because ORMLite scans every annotated field.
     */
    @DatabaseField
    private int userFriendsCount, userBadgePoints, userBadgeRank, badgeCount, pushNotificationStatus;

    public int getBadgeGoldCount() {
        return badgeGoldCount;
    }

    public void setBadgeGoldCount(int badgeGoldCount) {
        this.badgeGoldCount = badgeGoldCount;
    }

    public int getBadgeSilverCount() {
        return badgeSilverCount;
    }

    public void setBadgeSilverCount(int badgeSilverCount) {
        this.badgeSilverCount = badgeSilverCount;
    }

    public int getBadgeBrownzeCount() {
        return badgeBrownzeCount;
    }

    public void setBadgeBrownzeCount(int badgeBrownzeCount) {
        this.badgeBrownzeCount = badgeBrownzeCount;
    }

    public int getQuavodorUserID() {
        return quavodorUserID;
    }

    public void setQuavodorUserID(int quavodorUserID) {
        this.quavodorUserID = quavodorUserID;
    }

    public int getPushNotificationStatus() {
        return pushNotificationStatus;
    }

    public void setPushNotificationStatus(int pushNotificationStatus) {
        this.pushNotificationStatus = pushNotificationStatus;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * These three strings are separate columns, as with the other grouped declarations.
     */
    @DatabaseField
    private String userFirstName, userLastName, fbJson;

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getFbJson() {
        return fbJson;
    }

    public void setFbJson(String fbJson) {
        this.fbJson = fbJson;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserIsFbConneceted() {
        return userIsFbConneceted;
    }

    public void setUserIsFbConneceted(int userIsFbConneceted) {
        this.userIsFbConneceted = userIsFbConneceted;
    }

    public String getUserPfofileImageWeblink() {
        return userPfofileImageWeblink;
    }

    public void setUserPfofileImageWeblink(String userPfofileImageWeblink) {
        this.userPfofileImageWeblink = userPfofileImageWeblink;
    }

    /**
     * Private so callers get the typed value from getQuavodorUserType, while the column still
     * stores the raw int.
     */
    private int getUserType() {
        return userType;
    }

    /**
     * Every read maps the stored int through USER_TYPE.getValue, so the enum itself is never
     * persisted; the result for a number with no matching constant depends on getValue.
     */
    public DataConstants.USER_TYPE getQuavodorUserType() {
        return DataConstants.USER_TYPE.getValue(getUserType());
    }

    /**
     * Takes the raw int, not the enum, so callers must pass the number that USER_TYPE.getValue
     * expects to map back.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserProfileActive() {
        return userProfileActive;
    }

    public void setUserProfileActive(int userProfileActive) {
        this.userProfileActive = userProfileActive;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getUserFriendsCount() {
        return userFriendsCount;
    }

    public void setUserFriendsCount(int userFriendsCount) {
        this.userFriendsCount = userFriendsCount;
    }

    public int getUserBadgePoints() {
        return userBadgePoints;
    }

    public void setUserBadgePoints(int userBadgePoints) {
        this.userBadgePoints = userBadgePoints;
    }

    public int getUserBadgeRank() {
        return userBadgeRank;
    }

    public void setUserBadgeRank(int userBadgeRank) {
        this.userBadgeRank = userBadgeRank;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoundationCourseDetails() {
        return foundationCourseDetails;
    }

    public void setFoundationCourseDetails(String foundationCourseDetails) {
        this.foundationCourseDetails = foundationCourseDetails;
    }

}
