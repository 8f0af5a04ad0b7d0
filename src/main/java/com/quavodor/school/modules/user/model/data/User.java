/*
 * Models one user as shown in friend lists: id, name, board, grade, school, image, mutual friends
 * and whether they are a friend, plus two mutable UI flags for a sent request and selection. The
 * constructor sets the descriptive fields once and has no setters for them, while the two flags
 * can change. Users sort by name, and toString returns the name.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.Calendar;

public class User implements Comparable<User>,Serializable{
	
	private int id;
	private String name;
	private String grade;
	private String board;
	private String image;
	private String mutualFriends;
	private String schoolname;
	/**
	 * A boxed Boolean that is set only by the full constructor, so with the no-argument
	 * constructor it stays null, and unboxing it then throws.
	 */
	private Boolean isFriend;
	private boolean isRequestSend;
	private boolean isSelected;

	public boolean isRequestSend() {
		return isRequestSend;
	}

	public void setRequestSend(boolean isRequestSend) {
		this.isRequestSend = isRequestSend;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
		/**
		 * Leaves every field at its default: id 0, the strings and isFriend null, and both flags
		 * false.
		 */
		public User() {
	}
	
	public User(int id, String name,String board,String grade,String image,String mutualFriends,String schoolname,Boolean isFriend) {
		this.id=id;
		this.name = name;
		this.board= board;
		this.grade=grade;
		this.image= image;
		this.mutualFriends= mutualFriends;
		this.schoolname=schoolname;
		this.isFriend=isFriend;
	}
	

	public String getSchoolname() {
		return schoolname;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBoard() {
		return board;
	}

	public String getGrade() {
		return grade;
	}

	/** Image URL with the current date appended as a cache-busting query. */
	public String getImage() {
		// Calendar.MONTH is zero-based and the three numbers are joined with no padding or
		// separators, so the suffix changes from day to day in the device's default time zone.
		Calendar instance = Calendar.getInstance();
		int year = instance.get(Calendar.YEAR);
		int month = instance.get(Calendar.MONTH);
		int day = instance.get(Calendar.DAY_OF_MONTH);
		return image+"?"+year+""+month+""+day;
	}

	public String getMutualFriends() {
		return mutualFriends;
	}
	
	public Boolean getIsFriend() {
		return isFriend;
	}
	
	

	/**
	 * List adapters use the default toString implementation to show this value.
	 */
	@Override
	public String toString() {
		return name;
	}
	/**
	 * Ordering uses String.compareTo, which is case-sensitive and throws NullPointerException when
	 * this user's name is null or when another is null.
	 */
	public int compareTo(User another) {
		return getName().compareTo(another.getName());
	}
}
