package com.quavodor.school.data;

import java.io.Serializable;

public class PushNotificationData  implements Serializable {
	/**
	 * Pojo class to hold notification data 
	 */
	private static final long serialVersionUID = 2962747913062278334L;
	/**
	 * Gets or sets the Message.
	 */
	private String message;
	/**
	 * Gets or sets the Parameter discriminating the type of notification.
	 */
	private String mNotificationType;
	
	/**
	 * Gets or sets the openPage Parameter discriminating the type of page to be opened.
	 */
	private String openPage;
	
	/**
	 * Gets or sets the hasEvent Parameter of integer type discriminating the type of  notification.
	 */
	private int hasEvent;
	
	/**
	 * Gets or sets the subjectId of integer type.
	 */
	private int subjectId;
	
	/**
	 * Gets or sets the textBookId of integer type  .
	 */
	private int textBookId;
	
	/**
	 * Gets or sets currId of integer type  .
	 */
	private int currId;

	/**
	 * Gets or sets gradeId of integer type  .
	 */
	private int gradeId;
	
	
	/**
	 * Gets or sets the Url.
	 */
	private String Url;
	
	/**
	 * Gets or sets the testId of integer type  .
	 */
	private int testId;
	/**
	 * messageId (int) and messageIdStr (String) are separate fields. Neither setter updates the
	 * other.
	 */
	private int messageId;
	public int getCurrId() {
		return currId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getOpenPage() {
		return openPage;
	}

	public void setOpenPage(String openPage) {
		this.openPage = openPage;
	}

	/**
	 * Sets  the currId of integer type. 
	 * @param - int currId
	 */
	public void setCurrId(int currId) {
		this.currId = currId;
	}

	public int getGradeId() {
		return gradeId;
	}

	/**
	 * Sets  the gradeId of integer type. 
	 * @param - int gradeId
	 */
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	/**
	 * Sets  the subjectId of integer type. 
	 * @param - int subjectId
	 */
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getTextBookId() {
		return textBookId;
	}

	/**
	 * Sets  the textBookId of integer type. 
	 * @param - int textBookId
	 */
	public void setTextBookId(int textBookId) {
		this.textBookId = textBookId;
	}
	
	/**
	 * The getter is named getEvent, but the setter is setHasEvent. Bean-style tools that pair
	 * getters with setters by name will not treat them as one property.
	 */
	public int getEvent() {
		return hasEvent;
	}

	/**
	 * Sets value of integer type to the hasEvent parameter. . 
	 * @param - int hasEvent
	 */
	public void setHasEvent(int hasEvent) {
		this.hasEvent = hasEvent;
	}
 
	/**
	 * Backed by the capitalised field Url. The accessors still use the name getUrl/setUrl.
	 */
	public String getUrl() {
		return Url;
	}

	/**
	 * Sets url string to the url parameter. . 
	 * @param - String url
	 */
	public void setUrl(String url) {
		this.Url = url;
	}
	
	
	public int getTestId() {
		return testId;
	}

	/**
	 * Sets  the testId of integer type. 
	 * @param - int testId
	 */
	public void setTestId(int testId) {
		this.testId = testId;
	}

	/**
	 * @return the messageIdStr
	 */
	public String getMessageIdStr() {
		return messageIdStr;
	}

	/**
	 * @param messageIdStr the messageIdStr to set
	 */
	public void setMessageIdStr(String messageIdStr) {
		this.messageIdStr = messageIdStr;
	}

	/**
	 * @return the receiverId
	 */
	public int getReceiverId() {
		return receiverId;
	}

	/**
	 * @param receiverId the receiverId to set
	 */
	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	/**
	 * @return the notificationType
	 */
	public int getNotificationType() {
		return notificationType;
	}

	/**
	 * @param notificationType the notificationType to set
	 */
	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	/**
	 * @return the senderUserId
	 */
	public String getSenderUserId() {
		return senderUserId;
	}

	/**
	 * @param senderUserId the senderUserId to set
	 */
	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	/**
	 * @return the testStcMapId
	 */
	public String getTestStcMapId() {
		return testStcMapId;
	}

	/**
	 * @param testStcMapId the testStcMapId to set
	 */
	public void setTestStcMapId(String testStcMapId) {
		this.testStcMapId = testStcMapId;
	}

	/**
	 * @return the sloId
	 */
	public String getSloId() {
		return sloId;
	}

	/**
	 * @param sloId the sloId to set
	 */
	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	private String messageIdStr;


	private int receiverId;


	/**
	 * notificationType is an int that defaults to 0. It is independent of the String
	 * mNotificationType.
	 */
	private int notificationType;


	private String senderUserId;


	private String testStcMapId;


	private String sloId;

	/**
	 * The String notification type, distinct from the int getNotificationType. Setting one never
	 * changes the other.
	 */
	public String getMNotificationType() {
		return mNotificationType;
	}

	/**
	 * Sets  the strings to the mNotificationType parameter.
	 * @param - String mNotificationType
	 */
	public void setMNotificationType(String mNotificationType) {
		this.mNotificationType = mNotificationType;
	}

	/**
	 * @return the isSingleFlag
	 */
	public boolean getIsSingleFlag() {
		return isSingleFlag;
	}

	/**
	 * @param isSingleFlag the isSingleFlag to set
	 */
	public void setIsSingleFlag(boolean isSingleFlag) {
		this.isSingleFlag = isSingleFlag;
	}

	/**
	 * Defaults to false. The getter is named getIsSingleFlag rather than isSingleFlag.
	 */
	private boolean isSingleFlag = false;

	/**
	 * @return the messageId
	 */
	public int getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the notificationReadStatus
	 */
	public int getNotificationReadStatus() {
		return notificationReadStatus;
	}

	/**
	 * @param notificationReadStatus the notificationReadStatus to set
	 */
	public void setNotificationReadStatus(int notificationReadStatus) {
		this.notificationReadStatus = notificationReadStatus;
	}

	/**
	 * Defaults to 0 until setNotificationReadStatus is called.
	 */
	private int notificationReadStatus;

	/**
	 * Exposes the serial id. Changing the constant changes this value and breaks deserializing
	 * previously stored instances.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
