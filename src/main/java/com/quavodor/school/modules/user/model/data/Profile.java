/*
 * A plain holder of the user's details, with every value kept as a string, ids and flags included.
 * UserProfile's constructor fills it from NewProfileData and hands it out through getProfile. It
 * is Serializable because it is a field of the Serializable UserProfile, and Java serialization of
 * that profile would fail otherwise.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * The user's own details in the cached profile: name, contact, board and grade, address and
 * verification states ("1" when verified).
 */
public class Profile implements Serializable {

	/**
	 * The user id as text; when it is built from NewProfileData, a user id of 0 still gives "0",
	 * unlike the other id fields, which become null.
	 */
	private String uid;
	private String name;
	private String username;
	private String firstName;
	/**
	 * Empty rather than null when NewProfileData has no last name.
	 */
	private String lastName;
	private String picture;
	private String email;
	private String alternateEmail;
	private String mobile;
	private String gender;
	/**
	 * Date of birth as "yyyy-MM-dd", or null when NewProfileData gives 0.
	 */
	private String dob;
	private String curriculumName;
	private String gradeName;
	/**
	 * schoolId, countryId, stateId, cityId and gradeId hold a number as text, e.g. "12", or null
	 * when UserProfile was given 0.
	 */
	private String schoolId;
	private String address;
	private String countryId;
	private String countryName;
	private String stateId;
	private String stateName;
	private String cityId;
	private String cityName;
	/**
	 * When UserProfile builds the profile, "2" stands for every email state that is not verified.
	 */
	private String isActive;
	/**
	 * isMobileVerified and userType hold the number NewProfileData gives, as text, e.g. 1 becomes
	 * "1".
	 */
	private String isMobileVerified;
	private String userType;
	private String gradeId;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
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

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsMobileVerified() {
		return isMobileVerified;
	}

	public void setIsMobileVerified(String isMobileVerified) {
		this.isMobileVerified = isMobileVerified;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
}
