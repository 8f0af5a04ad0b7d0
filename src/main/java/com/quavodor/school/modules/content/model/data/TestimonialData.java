/*
 * Serializable set of optional fields for two kinds of card: the testimonial group (name, school,
 * desc, profilePic) and the app group (appName, appIcon, appPackageName). Nothing ties the groups
 * together. A card fills the fields it needs, and unset Strings stay null while appIcon stays 0.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;

/**
 * A testimonial card (name, school, text, picture URL) or an app card (name, icon, package).
 */
public class TestimonialData implements Serializable {

	/**
	 * A fixed serial id, so only change it when older serialized cards no longer need to be read
	 * back.
	 */
	private static final long serialVersionUID = -5360298573322961587L;
	private String name;
	private String school;
	private String desc;
	private String profilePic;
	private String appName;
	/**
	 * Held as an int, unlike the other card fields, and 0 when never set.
	 */
	private int appIcon;
	private String appPackageName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

}
