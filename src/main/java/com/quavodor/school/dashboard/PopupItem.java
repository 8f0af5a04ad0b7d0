package com.quavodor.school.dashboard;

/**
 * One menu row. Click callbacks get the host activity's class, not activityClassName.
 */
public class PopupItem {

	private int itemId;

	private String titleText;

	private Class<?> activityClassName;
	
	/**
	 * A null value makes addItemAskAnswer build a single-text row.
	 */
	private String titleTextSecond;
	

	public String getTitleTextSecond() {
		return titleTextSecond;
	}

	public void setTitleTextSecond(String titleTextSecond) {
		this.titleTextSecond = titleTextSecond;
	}

	/**
	 * Constructor for popup item.
	 * @param itemId
	 * @param titleText
	 * @param activityClassName
	 */
	public PopupItem(int itemId, String titleText, Class<?> activityClassName) {
		this.itemId = itemId;

		this.titleText = titleText;

		this.activityClassName = activityClassName;
	}
	
	/**
	 * Constructor for popup item.
	 * @param itemId
	 * @param titleText
	 * @param titleTextSecond
	 * @param activityClassName
	 */
	public PopupItem(int itemId, String titleText,String titleTextSecond, Class<?> activityClassName) {
		this.itemId = itemId;

		this.titleText = titleText;

		this.activityClassName = activityClassName;
		this.titleTextSecond = titleTextSecond;
	}

	/**
	 * getItemId()
	 * @return itemId
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * getTitleText()
	 * @return titleText
	 */
	public String getTitleText() {
		return titleText;
	}

	/**
	 * getActivityClassName()
	 * @return activityClassName
	 */
	public Class<?> getActivityClassName() {
		return activityClassName;
	}
}
