package com.quavodor.school.data;

import java.io.Serializable;

/**
 *
 * Extends {@link InitApiData}
 * Contains data required for login and registration in the application.
 */


public class LoginData extends InitApiData implements Serializable{

	
	private static final long serialVersionUID = -4417491240159092713L;
	private String fbId;

	/**
	 * Username and email share the email field of InitApiData, so setting one overwrites the
	 * other.
	 */
	public String getUserNameOrEmail() {
		return getEmail();
	}
	public void setUserNameOrEmail(String userNameOrEmail) {
		this.setEmail(userNameOrEmail);
	}
	
	public String getFbId() {
		return fbId;
	}
	public void setFbId(String fbId) {
		this.fbId = fbId;
	}
	
}
