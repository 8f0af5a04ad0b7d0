/*
 * Abstract Serializable base holding values gathered for login-stage API calls: the API type, an
 * Android Context, a passphrase, an email and social-profile strings. Subclasses fill these
 * through plain setters and read them back through the getters, with no checks in between.
 */
package com.quavodor.school.data;

import android.content.Context;

import com.quavodor.school.application.constants.CommonConstants;

import java.io.Serializable;

public abstract class InitApiData implements Serializable{
	
	/**
	 * Base class for data shared for api calls in initialization stage.
	 */
	private static final long serialVersionUID = 2571584249534697597L;
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Null until setApiType runs.
	 */
	private CommonConstants.LOGIN_API_TYPE api_TYPE;
	private Context context;
	private String passphrase;
	
	public CommonConstants.LOGIN_API_TYPE getApiType() {
		return api_TYPE;
	}
	public void setApiType(CommonConstants.LOGIN_API_TYPE api_TYPE) {
		this.api_TYPE = api_TYPE;
	}
	public String getPassphrase() {
		return passphrase;
	}
	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}
	/**
	 * Subclasses such as LoginData keep the user name or email here, reading and writing it
	 * through getEmail and setEmail.
	 */
	private String email;
	private String fbImageurl;
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Kept as a raw JSON string; nothing here parses it.
	 */
	private String fbUserJson;

	public String getFbUserJson() {
		return fbUserJson;
	}
	
	public void setFbUserJson(String fbUserJson) {
		this.fbUserJson = fbUserJson;
	}
	
	public String getFbImageurl() {
		return fbImageurl;
	}
	public void setFbImageurl(String fbImageurl) {
		this.fbImageurl = fbImageurl;
	}
  

}
