package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.modules.search.model.data.Curriculum;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cached profile: own details, parent details, school, the status of the last
 * update and the foundation curricula of the user.
 */
public class UserProfile implements Serializable {

	private Profile profile;
	private Parent parent;
	private UserSchool school;
	private String updateStatus;
	private List<Curriculum> foundation_user_curriculumList;

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public UserSchool getSchool() {
		return school;
	}

	public void setSchool(UserSchool school) {
		this.school = school;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

	public List<Curriculum> getFoundation_user_curriculumList() {
		return foundation_user_curriculumList;
	}

	public void setFoundation_user_curriculumList(List<Curriculum> foundation_user_curriculumList) {
		this.foundation_user_curriculumList = foundation_user_curriculumList;
	}
}
