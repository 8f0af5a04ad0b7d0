/*
 * Model of a social-network contact. Gson maps first_name and grade_id through annotations and the
 * other fields by their names, and the setters let the screen update the friend status, the mutual
 * count and requestSent.
 */
package com.quavodor.school.modules.user.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A friend from a social network who also uses the app: the "profile" block read by Gson, plus
 * whether they are already a friend and the mutual friend count. Sorted by first name.
 */
public class FrndsFromSocialMedia implements Serializable, Comparable<FrndsFromSocialMedia> {

	private String uid;
	@SerializedName("first_name")
	private String firstName;
	private String picture;
	@SerializedName("grade_id")
	private String gradeId;
	/**
	 * is_friend and mutual_friend_count use the reply's key spelling as field names, so Gson maps
	 * them without annotations; renaming them would break parsing.
	 */
	private String is_friend;
	private String mutual_friend_count;
	private boolean requestSent;

	public String getUid() {
		return uid;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getPicture() {
		return picture;
	}

	public String getGradeId() {
		return gradeId;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getMutual_friend_count() {
		return mutual_friend_count;
	}

	public void setMutual_friend_count(String mutual_friend_count) {
		this.mutual_friend_count = mutual_friend_count;
	}

	public boolean isRequestSent() {
		return requestSent;
	}

	public void setRequestSent(boolean requestSent) {
		this.requestSent = requestSent;
	}

	/**
	 * Orders by first name, ignoring case, with a null name treated as empty so it sorts first.
	 * For example, "ann" sorts before "Bob", which sorts before "carl".
	 */
	@Override
	public int compareTo(FrndsFromSocialMedia another) {
		String name = firstName == null ? "" : firstName;
		String otherName = another.firstName == null ? "" : another.firstName;
		return name.compareToIgnoreCase(otherName);
	}
}
