/*
 * Holds one user's account data as a plain serializable bean. Every field is read and written
 * through a matching getter and setter with no checks, so any value, including null, is accepted.
 * QuavodorUserDAO copies most fields to and from a row of mn_user_table. The two checksum fields
 * have no column there, so it does not persist them.
 */
package com.quavodor.school.data;

import java.io.Serializable;

public class QuavodorUser implements Serializable {
	private static final String TAG = "DEBUG123-QuavodorUser";
	private int quavodorUserId;
	private String userName;
	/**
	 * Boxed, unlike the other ids, so it can hold null.
	 */
	private Long fbUserId;
	private String email;
	private String firstName;
	private String lastName;
	private String fbUserJson;
	private boolean isFbConnected;
	/**
	 * The array is stored and returned by reference, so changes a caller makes to it after
	 * setCookie or getCookie show up in this object.
	 */
	private byte[] cookie;
	private int pushNotificationStatus;
	private String profileImageWebLink;
	private String profileFbImageLink;
	/**
	 * The DAO's add and updateUser call getCode on this value, so it must be set before a user is
	 * written.
	 */
	private DataConstants.USER_TYPE userType;
	private long activeUserprofileId;
	private String passphrase;
	private String contentCheckSum;
	private String profileCheckSum;



	public int getQuavodorUserId() {
		return quavodorUserId;
	}

	public void setQuavodorUserId(int userId) {
		this.quavodorUserId = userId;
	}

	public Long getFbUserId() {
		return fbUserId;
	}

	public void setFbUserId(Long fbUserId) {
		this.fbUserId = fbUserId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public void setFbConnected(boolean isFbConnected) {
		this.isFbConnected = isFbConnected;		
	}
	

	/**
	 * Parses text such as the stored column value: Boolean.parseBoolean gives true only for "true"
	 * in any letter case, and false for anything else, including null.
	 */
	public void setFbConnected(String isFbConnected) {
		setFbConnected(Boolean.parseBoolean(isFbConnected));
	}

	/**
	 * Boxes the primitive field, so the result is never null; the DAO stores its toString, "true"
	 * or "false".
	 */
	public Boolean getFbConnected() {
		return isFbConnected;
	}


	public String getProfileImageWebLink() {
		return profileImageWebLink;
	}

	public void setProfileImageWebLink(String profileImageWebLink) {
		this.profileImageWebLink = profileImageWebLink;
	}

	public DataConstants.USER_TYPE getUserType() {
		return userType;
	}

	public void setUserType(DataConstants.USER_TYPE userType) {
		this.userType = userType;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	public long getActiveUserprofileId() {
		return activeUserprofileId;
	}

	public void setActiveUserprofileId(long activeUserprofileId) {
		this.activeUserprofileId = activeUserprofileId;
	}

	public String getFbUserJson() {
		return fbUserJson;
	}

	public void setFbUserJson(String fbUserJson) {
		this.fbUserJson = fbUserJson;
	}

	public byte[] getCookie() {
		return cookie;
	}

	public void setCookie(byte[] cookie) {
		this.cookie = cookie;
	}

	public String getProfileFbImageLink() {
		return profileFbImageLink;
	}

	public void setProfileFbImageLink(String profileFbImageLink) {
		this.profileFbImageLink = profileFbImageLink;
	}

	public int getPushNotificationStatus() {
		return pushNotificationStatus;
	}

	public void setPushNotificationStatus(int pushNotificationStatus) {
		this.pushNotificationStatus = pushNotificationStatus;
	}

	public String getProfileCheckSum() {
		return profileCheckSum;
	}

	public void setProfileCheckSum(String profileCheckSum) {
		this.profileCheckSum = profileCheckSum;
	}

	public String getContentCheckSum() {
		return contentCheckSum;
	}

	public void setContentCheckSum(String contentCheckSum) {
		this.contentCheckSum = contentCheckSum;
	}

}
