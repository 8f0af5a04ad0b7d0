package com.quavodor.school.modules.feed.controller;

/**
 * Callback for loading more feed items.
 */
public interface OnLoadMoreListener {
	
	/**
	 * Called when the feed needs its next batch of items.
	 */
	public void onLoadMore();

}
