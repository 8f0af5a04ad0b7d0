/*
 * Serializable row model that holds text for server items and, for cards built locally, a card
 * type, a tag and a layout id.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * One row of the profile activity list: a user activity (title, description) from the server, or a
 * card the adapters add themselves (system prompt, "no activities"), told apart by its card type.
 */
public class ActivityFeed implements Serializable {

	private String title;
	private String description;
	/**
	 * Defaults to 0 when never set, so parsed rows all share that type value unless a caller
	 * assigns another.
	 */
	private int cardType;
	private String cardTag;
	/**
	 * A layout resource id; 0 means none was set.
	 */
	private int inflatingLayoutId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardTag() {
		return cardTag;
	}

	public void setCardTag(String cardTag) {
		this.cardTag = cardTag;
	}

	public int getInflatingLayoutId() {
		return inflatingLayoutId;
	}

	public void setInflatingLayoutId(int inflatingLayoutId) {
		this.inflatingLayoutId = inflatingLayoutId;
	}
}
