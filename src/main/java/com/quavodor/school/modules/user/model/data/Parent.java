/*
 * Serializable bean of three strings for the user's parent: a name, an email and a mobile number.
 * The setters do no validation or formatting.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * The parent details of the user's cached profile.
 */
public class Parent implements Serializable {

	private String fatherName;
	private String parentEmail;
	/**
	 * Kept as a string, so leading zeros and a plus sign survive.
	 */
	private String parentMobile;

	public String getFatherName() {
		return fatherName;
	}

	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}

	public String getParentEmail() {
		return parentEmail;
	}

	public void setParentEmail(String parentEmail) {
		this.parentEmail = parentEmail;
	}

	public String getParentMobile() {
		return parentMobile;
	}

	public void setParentMobile(String parentMobile) {
		this.parentMobile = parentMobile;
	}
}
