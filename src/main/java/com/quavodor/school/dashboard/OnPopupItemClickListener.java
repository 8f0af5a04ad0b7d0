package com.quavodor.school.dashboard;

/**
 * Called on finger lift with the host activity's class, the row's item id and its shown title.
 */
public interface OnPopupItemClickListener {	
	/**
	 * item click listener of the popup window.
	 * @param activityName
	 * @param itemId of the clicked item.
	 */
	public void onItemClick(Class<?> activityName, int itemId, String titleText);
}
