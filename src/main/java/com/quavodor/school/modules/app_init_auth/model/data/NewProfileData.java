/*
 * Keeps a user's profile as one flat ORMLite row in new_profile: every member with @DatabaseField
 * is a column, and only updateStatus lives in memory alone. Values enter through the setters,
 * reach the table only when a DAO saves the object, and come back through the getters when a row
 * is queried. ORMLite builds rows read from the table with the implicit no-argument constructor
 * and then sets the fields directly, so any field left out of a row keeps its Java default of 0,
 * false or null. Types differ between similar-looking columns: the isEmailVerified and
 * isMobileVerified columns are ints, while isUserLoggedIn is a boolean.
 */
package com.quavodor.school.modules.app_init_auth.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

/**
 * Profile of a user who signed in on this device, one row per user id. AuthParser fills it from
 * the login, me and profile answers, and AuthManager keeps the row flagged isUserLoggedIn as the
 * application's current profile. Column names are the field names: AuthManager and the upgrade
 * steps of FrameworkORMDatabaseHelper query and alter them by these names.
 */
@DatabaseTable(tableName = "new_profile")
public class NewProfileData extends AppData {

    /**
     * Primary key set by the caller, not generated: two saves with the same userId address one
     * row, and an object whose id was never set uses key 0.
     */
    @DatabaseField(id = true)
    private int userId;

    /**
     * ORMLite reads the field itself rather than the accessors, so the column keeps the is prefix
     * while isUserLoggedIn() and setUserLoggedIn() drop it.
     */
    @DatabaseField
    private boolean isUserLoggedIn;

    /**
     * False on a new object, so a profile reads as not fetched until setProfileDetailFetched(true)
     * runs and the object is saved.
     */
    @DatabaseField
    private boolean isProfileDetailFetched;

    /**
     * Plain int column that defaults to 0; its values are given meaning by whatever code sets
     * them.
     */
    @DatabaseField
    private int loginType;

    @DatabaseField
    private String password;

    @DatabaseField
    private String email;

    @DatabaseField
    private String alternateEmail;

    /**
     * Int column rather than boolean, unlike isUserLoggedIn, so callers compare numbers here,
     * starting from 0 on a new object.
     */
    @DatabaseField
    private int isEmailVerified;

    @DatabaseField
    private int userType;

    @DatabaseField
    private int userTypeVerification;

    /**
     * Held as text, whereas BoardData and GradeData keep created as a long, so the two kinds of
     * created value cannot be compared without converting one.
     */
    @DatabaseField
    private String created;

    @DatabaseField
    private String gender;

    /**
     * Board and grade are copied in as id plus name, with no foreign link to the board or grade
     * table, so renaming a board there leaves this copy unchanged.
     */
    @DatabaseField
    private int boardId;

    @DatabaseField
    private String boardName;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private String gradeName;

    /**
     * Country, state and city follow the same id-plus-name pattern, and the ids keep their mn
     * prefix as the column names.
     */
    @DatabaseField
    private int mnCountryId;

    @DatabaseField
    private String countryName;

    @DatabaseField
    private int mnStateId;

    @DatabaseField
    private String stateName;

    @DatabaseField
    private int mnCityId;

    @DatabaseField
    private String cityName;

    @DatabaseField
    private String address;

    @DatabaseField
    private String pinCode;

    @DatabaseField
    private String isdCode;

    /**
     * mobile10 and mobileNumber are separate columns, and nothing in this class derives one from
     * the other or keeps the two in step.
     */
    @DatabaseField
    private String mobile10;

    @DatabaseField
    private String mobileNumber;

    @DatabaseField
    private int isMobileVerified;

    /**
     * Defaults to false on a new object, as every boolean column here does.
     */
    @DatabaseField
    private boolean isInternationalUser;

    /**
     * Stored as a long, so an unset date and a stored 0 look the same to a reader.
     */
    @DatabaseField
    private long dateOfBirth;

    /**
     * The cover picture and the three image sizes are independent text columns, and any of them
     * can be null while the others are filled.
     */
    @DatabaseField
    private String coverPicture;

    @DatabaseField
    private String userImageUrlOriginal;

    @DatabaseField
    private String userImageUrlMedium;

    @DatabaseField
    private String userImageUrlSmall;

    @DatabaseField
    private String username;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String fullName;

    /**
     * Both columns stay null on a profile where they were never set.
     */
    @DatabaseField
    private String fbUserId;

    @DatabaseField
    private String fbImageUrl;

    /**
     * The school keeps its own country, state and city ids and names, apart from the user's
     * location columns above, so the two locations can differ.
     */
    @DatabaseField
    private int schoolId;

    @DatabaseField
    private String schoolName;

    @DatabaseField
    private String section;

    @DatabaseField
    private String schoolAddress;

    @DatabaseField
    private String schoolImageUrl;

    @DatabaseField
    private int schoolCountryId;

    @DatabaseField
    private String schoolCountryName;

    @DatabaseField
    private int schoolStateId;

    @DatabaseField
    private String schoolStateName;

    @DatabaseField
    private int schoolCityId;

    @DatabaseField
    private String schoolCityName;

    /**
     * Counter columns start at 0 on a new object; badgeCount is stored on its own and is not
     * computed here from goldCount, silverCount and bronzeCount.
     */
    @DatabaseField
    private int points;

    @DatabaseField
    private int rank;

    @DatabaseField
    private int badgeCount;

    @DatabaseField
    private int goldCount;

    @DatabaseField
    private int silverCount;

    @DatabaseField
    private int bronzeCount;

    @DatabaseField
    private int friendCount;

    /**
     * Int column defaulting to 0; its values are interpreted by the code that sets them.
     */
    @DatabaseField
    private int subscriptionStatus;

    /**
     * Kept as a single text column; any structure inside it is up to the code that writes and
     * reads it.
     */
    @DatabaseField
    private String foundationCourseDetails;

    /**
     * Mother, father and guardian each get their own name, email and mobile columns.
     */
    @DatabaseField
    private String motherName;

    @DatabaseField
    private String motherEmail;

    @DatabaseField
    private String motherMobileNumber;

    @DatabaseField
    private String fatherName;

    @DatabaseField
    private String fatherEmail;

    @DatabaseField
    private String fatherMobileNumber;

    @DatabaseField
    private String guardianName;

    @DatabaseField
    private String guardianEmail;

    @DatabaseField
    private String guardianMobileNumber;

    /**
     * parentMobileNumber and parentEmailId are separate again from the per-parent columns, and
     * nothing here fills one group from another.
     */
    @DatabaseField
    private String parentMobileNumber;

    @DatabaseField
    private String parentEmailId;

    /**
     * The one member whose column name differs from its field name: queries and ALTER statements
     * must use onBoardLiveClass, not numberOfTimeLiveClassOnBoarded.
     */
    @DatabaseField(columnName = "onBoardLiveClass")
    private int numberOfTimeLiveClassOnBoarded;

    /**
     * Int column that defaults to 0 until set.
     */
    @DatabaseField
    private int nuuOfferStatus;

    private String updateStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    /**
     * Changes only this object; moving the logged-in flag from one profile to another takes a save
     * of both objects before the table reflects it.
     */
    public void setUserLoggedIn(boolean isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }

    public boolean isProfileDetailFetched() {
        return isProfileDetailFetched;
    }

    /**
     * As with every setter here, the stored row changes only after the object is saved.
     */
    public void setProfileDetailFetched(boolean isProfileDetailFetched) {
        this.isProfileDetailFetched = isProfileDetailFetched;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlternateEmail() {
        return alternateEmail;
    }

    public void setAlternateEmail(String alternateEmail) {
        this.alternateEmail = alternateEmail;
    }

    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    /**
     * Takes the raw int stored in the column; no conversion to or from a boolean happens here.
     */
    public void setIsEmailVerified(int isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserTypeVerification() {
        return userTypeVerification;
    }

    public void setUserTypeVerification(int userTypeVerification) {
        this.userTypeVerification = userTypeVerification;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getMnCountryId() {
        return mnCountryId;
    }

    public void setMnCountryId(int mnCountryId) {
        this.mnCountryId = mnCountryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getMnStateId() {
        return mnStateId;
    }

    public void setMnStateId(int mnStateId) {
        this.mnStateId = mnStateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getMnCityId() {
        return mnCityId;
    }

    public void setMnCityId(int mnCityId) {
        this.mnCityId = mnCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getMobile10() {
        return mobile10;
    }

    public void setMobile10(String mobile10) {
        this.mobile10 = mobile10;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(int isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public boolean isInternationalUser() {
        return isInternationalUser;
    }

    public void setInternationalUser(boolean isInternationalUser) {
        this.isInternationalUser = isInternationalUser;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * The long is stored as given, and this class does no conversion on it.
     */
    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getUserImageUrlOriginal() {
        return userImageUrlOriginal;
    }

    public void setUserImageUrlOriginal(String userImageUrlOriginal) {
        this.userImageUrlOriginal = userImageUrlOriginal;
    }

    public String getUserImageUrlMedium() {
        return userImageUrlMedium;
    }

    public void setUserImageUrlMedium(String userImageUrlMedium) {
        this.userImageUrlMedium = userImageUrlMedium;
    }

    public String getUserImageUrlSmall() {
        return userImageUrlSmall;
    }

    public void setUserImageUrlSmall(String userImageUrlSmall) {
        this.userImageUrlSmall = userImageUrlSmall;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public String getFbImageUrl() {
        return fbImageUrl;
    }

    public void setFbImageUrl(String fbImageUrl) {
        this.fbImageUrl = fbImageUrl;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolImageUrl() {
        return schoolImageUrl;
    }

    public void setSchoolImageUrl(String schoolImageUrl) {
        this.schoolImageUrl = schoolImageUrl;
    }

    public int getSchoolCountryId() {
        return schoolCountryId;
    }

    public void setSchoolCountryId(int schoolCountryId) {
        this.schoolCountryId = schoolCountryId;
    }

    public String getSchoolCountryName() {
        return schoolCountryName;
    }

    public void setSchoolCountryName(String schoolCountryName) {
        this.schoolCountryName = schoolCountryName;
    }

    public int getSchoolStateId() {
        return schoolStateId;
    }

    public void setSchoolStateId(int schoolStateId) {
        this.schoolStateId = schoolStateId;
    }

    public String getSchoolStateName() {
        return schoolStateName;
    }

    public void setSchoolStateName(String schoolStateName) {
        this.schoolStateName = schoolStateName;
    }

    public int getSchoolCityId() {
        return schoolCityId;
    }

    public void setSchoolCityId(int schoolCityId) {
        this.schoolCityId = schoolCityId;
    }

    public String getSchoolCityName() {
        return schoolCityName;
    }

    public void setSchoolCityName(String schoolCityName) {
        this.schoolCityName = schoolCityName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getSilverCount() {
        return silverCount;
    }

    public void setSilverCount(int silverCount) {
        this.silverCount = silverCount;
    }

    public int getBronzeCount() {
        return bronzeCount;
    }

    public void setBronzeCount(int bronzeCount) {
        this.bronzeCount = bronzeCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getFoundationCourseDetails() {
        return foundationCourseDetails;
    }

    public void setFoundationCourseDetails(String foundationCourseDetails) {
        this.foundationCourseDetails = foundationCourseDetails;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getMotherEmail() {
        return motherEmail;
    }

    public void setMotherEmail(String motherEmail) {
        this.motherEmail = motherEmail;
    }

    public String getMotherMobileNumber() {
        return motherMobileNumber;
    }

    public void setMotherMobileNumber(String motherMobileNumber) {
        this.motherMobileNumber = motherMobileNumber;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFatherEmail() {
        return fatherEmail;
    }

    public void setFatherEmail(String fatherEmail) {
        this.fatherEmail = fatherEmail;
    }

    public String getFatherMobileNumber() {
        return fatherMobileNumber;
    }

    public void setFatherMobileNumber(String fatherMobileNumber) {
        this.fatherMobileNumber = fatherMobileNumber;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianEmail() {
        return guardianEmail;
    }

    public void setGuardianEmail(String guardianEmail) {
        this.guardianEmail = guardianEmail;
    }

    public String getGuardianMobileNumber() {
        return guardianMobileNumber;
    }

    public void setGuardianMobileNumber(String guardianMobileNumber) {
        this.guardianMobileNumber = guardianMobileNumber;
    }

    public String getParentMobileNumber() {
        return parentMobileNumber;
    }

    public void setParentMobileNumber(String parentMobileNumber) {
        this.parentMobileNumber = parentMobileNumber;
    }

    public String getParentEmailId() {
        return parentEmailId;
    }

    public void setParentEmailId(String parentEmailId) {
        this.parentEmailId = parentEmailId;
    }

    /**
     * The accessors follow the field name, while the table column is named onBoardLiveClass.
     */
    public int getNumberOfTimeLiveClassOnBoarded() {
        return numberOfTimeLiveClassOnBoarded;
    }

    public void setNumberOfTimeLiveClassOnBoarded(int numberOfTimeLiveClassOnBoarded) {
        this.numberOfTimeLiveClassOnBoarded = numberOfTimeLiveClassOnBoarded;
    }

    public int getNuuOfferStatus() {
        return nuuOfferStatus;
    }

    public void setNuuOfferStatus(int nuuOfferStatus) {
        this.nuuOfferStatus = nuuOfferStatus;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Sets a value that lives only as long as this object does; saving the object does not store
     * it.
     */
    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }
}
