/*
 * Wraps a list of UserSchool entries as an AppData, starting empty and growing through addFeedList
 * or being replaced whole through setFeed.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.ArrayList;
import java.util.List;

public class Schools extends AppData{
	private List<UserSchool> schoolList;
	
	public Schools()
	{
		schoolList = new ArrayList<UserSchool>();
	}
	
	public List<UserSchool> getSchoolList() {
		return schoolList;
	}

	/**
	 * Keeps the given list by reference; after a null is passed here, addFeedList throws
	 * NullPointerException.
	 */
	public void setFeed(List<UserSchool> schoolList) {
		this.schoolList = schoolList;
	}
	
	public void addFeedList(UserSchool feed) {
		this.schoolList.add( feed);
	}

}
