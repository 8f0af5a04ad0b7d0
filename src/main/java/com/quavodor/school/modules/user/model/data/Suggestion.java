/*
 * Gson target for one suggested user. @SerializedName maps the answer's snake_case keys onto
 * camelCase fields, and fields without it are read under their own names, e.g. "uid" and "email".
 * A key the answer leaves out leaves its field null, or 0 for the mutual friend count.
 */
package com.quavodor.school.modules.user.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person suggested as a friend, as the friends answer lists them ("suggestion" array).
 */
public class Suggestion implements Serializable {

	private String uid;
	/**
	 * The annotation alone sets the JSON key: renaming the field keeps the mapping, but changing
	 * the string breaks it.
	 */
	@SerializedName("user_type")
	private String userType;
	private String email;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	private String username;
	private String name;
	/**
	 * isActive and isAvatar keep the server's text as it is, not as booleans.
	 */
	@SerializedName("is_active")
	private String isActive;
	private String link;
	private String picture;
	@SerializedName("is_avatar")
	private String isAvatar;
	private String avatar;
	@SerializedName("curriculum_name")
	private String curriculumName;
	@SerializedName("grade_name")
	private String gradeName;
	@SerializedName("school_name")
	private String schoolName;
	/**
	 * Read as an int here, while FriendsParser reads the same key as text with optString; Gson
	 * fails on this field if the value is not numeric.
	 */
	@SerializedName("mutual_friends_count")
	private int mutual_friend;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIsAvatar() {
		return isAvatar;
	}

	public void setIsAvatar(String isAvatar) {
		this.isAvatar = isAvatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCurriculumName() {
		return curriculumName;
	}

	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getMutual_friend() {
		return mutual_friend;
	}

	public void setMutual_friend(int mutual_friend) {
		this.mutual_friend = mutual_friend;
	}
}
