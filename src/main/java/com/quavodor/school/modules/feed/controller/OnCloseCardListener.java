package com.quavodor.school.modules.feed.controller;

import com.quavodor.school.modules.feed.model.data.FeedCardData;

/**
 * Implemented by the host of a card to remove that dismissed card.
 */
public interface OnCloseCardListener {
	
	/**
	 * This method is used to remove the card from the parent view
	 */
	public void onCloseCard(FeedCardData cardData);

}
