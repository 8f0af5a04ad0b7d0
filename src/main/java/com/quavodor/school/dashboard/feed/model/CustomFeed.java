package com.quavodor.school.dashboard.feed.model;

public class CustomFeed {
	/**
	 * Receives the position of the badge whose detail should open.
	 */
	public interface BadgesCallBacks {
		void openBadgeDetail(int pos);
	}
}
