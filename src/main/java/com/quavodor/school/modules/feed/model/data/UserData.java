/*
 * Holds one user's profile fields and counters as plain get/set properties on an AppData subclass,
 * with no logic of its own. Every field keeps its Java default (0, false or null) until its setter
 * runs, so an unset value cannot be told apart from a real 0, false or null. Nothing links the
 * fields to each other. For example, a curriculum id can be set without its name, or a grade name
 * without its id.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A user shown on feed cards, comments, likes and notifications.
 */
public class UserData extends AppData {

    /**
     * 0 until set, which reads the same as a real user id of 0.
     */
    private int userId;
    private int userType;
    private String fullName;
    private String schoolName;
    private String profileImageLink;
    private int curriculumId;
    private String curriculumName;
    private int gradeId;
    private String gradeName;
    /**
     * isFriend and isFriendRequestReceived are two independent flags. Nothing here keeps them
     * exclusive, so both can be true at once.
     */
    private boolean isFriend;
    private boolean isFriendRequestReceived;
    /**
     * The counters are plain ints with no bounds check, so a negative count is stored and returned
     * as given.
     */
    private int noOfQuestionAsked;
    private int noOfQuestionsAnswered;
    private boolean isBadgeEligible;
    private int noOfBadges;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getProfileImageLink() {
        return profileImageLink;
    }

    public void setProfileImageLink(String profileImageLink) {
        this.profileImageLink = profileImageLink;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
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

    /**
     * The accessor keeps the field's "is" prefix after "get", so it is getIsFriend, not isFriend.
     * Code that looks up these properties by accessor name must use these exact names, as must the
     * other boolean getters and setters.
     */
    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean getIsFriendRequestReceived() {
        return isFriendRequestReceived;
    }

    public void setIsFriendRequestReceived(boolean isFriendRequestReceived) {
        this.isFriendRequestReceived = isFriendRequestReceived;
    }

    public int getNoOfQuestionAsked() {
        return noOfQuestionAsked;
    }

    public void setNoOfQuestionAsked(int noOfQuestionAsked) {
        this.noOfQuestionAsked = noOfQuestionAsked;
    }

    public int getNoOfQuestionsAnswered() {
        return noOfQuestionsAnswered;
    }

    public void setNoOfQuestionsAnswered(int noOfQuestionsAnswered) {
        this.noOfQuestionsAnswered = noOfQuestionsAnswered;
    }

    public boolean getIsBadgeEligible() {
        return isBadgeEligible;
    }

    public void setIsBadgeEligible(boolean isBadgeEligible) {
        this.isBadgeEligible = isBadgeEligible;
    }

    public int getNoOfBadges() {
        return noOfBadges;
    }

    public void setNoOfBadges(int noOfBadges) {
        this.noOfBadges = noOfBadges;
    }
}
