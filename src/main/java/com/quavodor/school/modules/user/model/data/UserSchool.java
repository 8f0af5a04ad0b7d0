/*
 * Holds a school, either read by Gson from the school search or built from the signed-in user's
 * NewProfileData. Only the getters are public, so its values come from one of these two paths and
 * do not change after it is made.
 */
package com.quavodor.school.modules.user.model.data;

import com.google.gson.annotations.SerializedName;

import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

import java.io.Serializable;

/**
 * A school as the school search lists it, read by Gson.
 */
public class UserSchool implements Serializable {

	private String id;
	private String name;
	private String address;
	private String image;
	@SerializedName("users_count")
	private String usersCount;
	@SerializedName("city_id")
	private String cityId;
	@SerializedName("state_id")
	private String stateId;
	private String latitude;
	private String longitude;
	@SerializedName("city_name")
	private String cityName;
	@SerializedName("state_name")
	private String stateName;
	@SerializedName("country_name")
	private String countryName;

	/**
	 * Lets Gson create the object before it fills the fields.
	 */
	public UserSchool() {
	}

	/** The signed-in user's school as the profile holds it (UserProfile). */
	UserSchool(NewProfileData data) {
		// usersCount, latitude and longitude have no source on this path and stay null.
		id = String.valueOf(data.getSchoolId());
		name = data.getSchoolName();
		address = data.getSchoolAddress();
		image = data.getSchoolImageUrl();
		// Unlike UserProfile's ids, unset city and state ids become "0" here, not null.
		cityId = String.valueOf(data.getSchoolCityId());
		stateId = String.valueOf(data.getSchoolStateId());
		cityName = data.getSchoolCityName();
		stateName = data.getSchoolStateName();
		countryName = data.getSchoolCountryName();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public String getUsersCount() {
		return usersCount;
	}

	public String getCityId() {
		return cityId;
	}

	public String getStateId() {
		return stateId;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}

	public String getCountryName() {
		return countryName;
	}
}
