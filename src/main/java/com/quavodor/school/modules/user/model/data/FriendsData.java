/*
 * Groups two lists of User for the friends screens: received requests and suggestions.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests the user received and the people suggested as friends (FriendsParser reads
 * them from the friends answer for the types suggestion and received).
 */
public class FriendsData implements Serializable {

	/**
	 * Both lists start empty rather than null. The setters accept any list, including null, and
	 * replace the instance outright.
	 */
	private List<User> friendRequestReceived = new ArrayList<User>();
	private List<User> friendSuggestions = new ArrayList<User>();

	public List<User> getFriendRequestReceived() {
		return friendRequestReceived;
	}

	public void setFriendRequestReceived(List<User> friendRequestReceived) {
		this.friendRequestReceived = friendRequestReceived;
	}

	public List<User> getFriendSuggestions() {
		return friendSuggestions;
	}

	public void setFriendSuggestions(List<User> friendSuggestions) {
		this.friendSuggestions = friendSuggestions;
	}
}
