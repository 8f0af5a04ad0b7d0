/*
 * A serializable value object that holds one user's profile: school, grade and curriculum with
 * their ids, friend and badge counters, two subject lists, a raw JSON string and a checksum. It
 * has no logic of its own; each private field has a getter that returns it and a setter that
 * replaces it, so any validation or syncing between fields is up to the callers.
 */
package com.quavodor.school.modules.user.util;

import com.quavodor.school.modules.askandanswer.model.data.Subject;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing fields makes older serialized instances fail to deserialize. Every non-transient field,
 * including the Subject elements and the list implementations passed in, must itself be
 * serializable.
 */
public class UserProfile implements Serializable {

    /**
     * Being static, TAG is not part of the serialized state.
     */
    private static final String TAG = null;
    private String checksum;
    /**
     * profileSubjects and subjects are independent fields; setting one never changes the other.
     */
    private List<Subject> profileSubjects;
    private String schoolName;
    private int frndsCount;
    private long badgePoints;
    private int badgeRank;
    private int badgeCount;
    private String grade;
    private int gradeId;
    private String curricullum;
    private int curricullumId;
    private long id;
    private String json;
    private int mnUserId;
    private List<Subject> subjects;

    public List<Subject> getProfileSubjects() {
        return profileSubjects;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setProfileSubjects(List<Subject> profileSubjects) {
        this.profileSubjects = profileSubjects;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getFrndsCount() {
        return frndsCount;
    }

    public void setFrndsCount(int frndsCount) {
        this.frndsCount = frndsCount;
    }

    public long getBadgePoints() {
        return badgePoints;
    }

    public void setBadgePoints(long badgePoints) {
        this.badgePoints = badgePoints;
    }

    public int getBadgeRank() {
        return badgeRank;
    }

    public void setBadgeRank(int badgeRank) {
        this.badgeRank = badgeRank;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getCurricullum() {
        return curricullum;
    }

    public void setCurricullum(String curricullum) {
        this.curricullum = curricullum;
    }

    public int getCurricullumId() {
        return curricullumId;
    }

    public void setCurricullumId(int curricullumId) {
        this.curricullumId = curricullumId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public int getMnUserId() {
        return mnUserId;
    }

    public void setMnUserId(int mnUserId) {
        this.mnUserId = mnUserId;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
