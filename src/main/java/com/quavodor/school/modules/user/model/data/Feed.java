/*
 * Serializable wrapper around a list of ActivityFeed entries. The constructor starts the list
 * empty, and addFeedList appends to it.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feed extends AppData implements Serializable {
	private static final long serialVersionUID = 343945569017233435L;
	private List<ActivityFeed> feedList;

	/**
	 * Starts with an empty list so addFeedList works before any setFeed call.
	 */
	public Feed() {
		this.feedList = new ArrayList<ActivityFeed>();
	}

	/**
	 * @return the feed
	 */
	public List<ActivityFeed> getFeed() {
		return feedList;
	}

	/**
	 * Replaces the list by reference. Passing null makes a later addFeedList throw
	 * NullPointerException.
	 */
	public void setFeed(List<ActivityFeed> feedList) {
		this.feedList = feedList;
	}

	/**
	 * Appends to whichever list is current, including a list passed in through setFeed.
	 */
	public void addFeedList(ActivityFeed activityFeedobj) {
		feedList.add(activityFeedobj);
	}
}
