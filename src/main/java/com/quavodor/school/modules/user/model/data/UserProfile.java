/*
 * Builds the profile that older screens read by converting one NewProfileData into a Profile, a
 * Parent and a UserSchool. Numeric ids become strings or null, verification flags become text, and
 * the birth date becomes formatted text. The update status and the foundation curricula are not
 * stored here; each call reads them from the application object.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.search.model.data.Curriculum;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The user's cached profile: own details, parent details, school, the status of the last
 * update and the foundation curricula of the user.
 */
public class UserProfile implements Serializable {

	private Profile profile;
	private Parent parent;
	private UserSchool school;

	/**
	 * The signed-in user's profile as AuthParser stores it, in the shape of the older screens.
	 * An id of 0 means none and stays null; isActive "2" marks an email that is not verified.
	 */
	public UserProfile(NewProfileData data) {
		profile = new Profile();
		// A user id of 0 gives "0" here, not null, because id() is not used for it.
		profile.setUid(String.valueOf(data.getUserId()));
		profile.setName(data.getFullName());
		profile.setUsername(data.getUsername());
		profile.setFirstName(data.getFirstName());
		// as the server's profile gives it: empty, not missing, when the user has none
		profile.setLastName(data.getLastName() == null ? "" : data.getLastName());
		profile.setEmail(data.getEmail());
		profile.setAlternateEmail(data.getAlternateEmail());
		profile.setMobile(data.getMobileNumber());
		profile.setGender(data.getGender());
		// SimpleDateFormat.format treats the number as milliseconds since the epoch and formats it
		// in the device's default time zone; 0 gives null.
		profile.setDob(data.getDateOfBirth() == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(data.getDateOfBirth()));
		profile.setCurriculumName(data.getBoardName());
		profile.setGradeId(id(data.getGradeId()));
		profile.setGradeName(data.getGradeName());
		profile.setSchoolId(id(data.getSchoolId()));
		profile.setAddress(data.getAddress());
		profile.setCountryId(id(data.getMnCountryId()));
		profile.setCountryName(data.getCountryName());
		profile.setStateId(id(data.getMnStateId()));
		profile.setStateName(data.getStateName());
		profile.setCityId(id(data.getMnCityId()));
		profile.setCityName(data.getCityName());
		// Any value other than 1, 0 included, gives "2".
		profile.setIsActive(data.getIsEmailVerified() == 1 ? "1" : "2");
		profile.setIsMobileVerified(String.valueOf(data.getIsMobileVerified()));
		profile.setUserType(String.valueOf(data.getUserType()));
		// There is no school when its id is 0; getSchool then returns null, so callers must check
		// for it.
		school = data.getSchoolId() == 0 ? null : new UserSchool(data);
		// The Parent is always made, even when all three of its values are null.
		parent = new Parent();
		parent.setFatherName(data.getFatherName());
		parent.setParentEmail(data.getParentEmailId());
		parent.setParentMobile(data.getParentMobileNumber());
	}

	/**
	 * Turns an id into text, keeping 0 out: e.g. 12 gives "12" and 0 gives null.
	 */
	private static String id(int id) {
		return id == 0 ? null : String.valueOf(id);
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Parent getParent() {
		return parent;
	}

	public UserSchool getSchool() {
		return school;
	}

	/** UserParser keeps the status of the last profile update on the app's NewProfileData. */
	public String getUpdateStatus() {
		// Read from the application at each call, not from this object, so it is not part of the
		// serialized profile and shows the current value.
		return QuavodorApplication.getInstance().getNewProfileData().getUpdateStatus();
	}

	/** AuthParser keeps the foundation curricula of the user on the application. */
	public List<Curriculum> getFoundation_user_curriculumList() {
		// Read from the application at each call as well, so it is not part of the serialized
		// profile and shows the current list.
		return QuavodorApplication.getInstance().getFoundation_user_curriculumList();
	}
}
