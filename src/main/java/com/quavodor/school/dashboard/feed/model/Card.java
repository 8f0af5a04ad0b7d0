/*
 * Serializable model of one feed card: its object type, ids, subject, action lines, messages,
 * share and highlight details, layout id and raw JSON, each reached through a getter and setter.
 * The constructor makes the four lists and the extra-property map non-null, while every other
 * reference field starts as null. ShareDetails and Highlight are non-static inner classes, so each
 * instance belongs to a Card. CustomFeed reads the message list, the action line and the first
 * mongo id when it fills a page. FeedDashBoardUtils matches cards by layoutInflatingId when it
 * removes them.
 */
package com.quavodor.school.dashboard.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Card  implements Serializable {

	/**
	 * Because the lists and the map start empty rather than null, getters return empty collections
	 * and setAdditionalProperty can add without a null check. Only a setter called with null
	 * brings a null back.
	 */
	public Card() {
		mongoId = new ArrayList<String>();
		userId = new ArrayList<Integer>();
		cacheName = new ArrayList<String>();
		message = new ArrayList<Message>();
		additionalProperties = new HashMap<String, Object>();
	}

	/**
	 * This flag is stored on its own and is not worked out from the message list, so setMessage
	 * does not change it.
	 */
	public boolean isMessageListEmpty() {
		return isMessageListEmpty;
	}
	public void setMessageListEmpty(boolean isMessageListEmpty) {
		this.isMessageListEmpty = isMessageListEmpty;
	}
	public boolean isShareDataCalled() {
		return isShareDataCalled;
	}
	public void setShareDataCalled(boolean isShareDataCalled) {
		this.isShareDataCalled = isShareDataCalled;
	}
	public Highlight getHighlight() {
		return highlight;
	}

	public void setHighlight(Highlight highlight) {
		this.highlight = highlight;
	}

	public ShareDetails getShareDetails() {
		return shareDetails;
	}

	public void setShareDetails(ShareDetails shareDetails) {
		this.shareDetails = shareDetails;
	}


	public Integer getOType() {
		return oType;
	}

	public void setOType(Integer oType) {
		this.oType = oType;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}


	public Integer getOnBoardingStatus() {
		return onBoardingStatus;
	}

	public void setOnBoardingStatus(Integer onBoardingStatus) {
		this.onBoardingStatus = onBoardingStatus;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getAction() {
		return action;
	}

	/**
	 * Returns the card's own list, not a copy, so a change made by the caller shows up in the
	 * card. CustomFeed takes element 0 as the id it passes to the share layout.
	 */
	public List<String> getMongoIdList()
	{
		return mongoId;
	}
	/**
	 * Replaces the list reference. A null argument makes getMongoIdList return null, which
	 * CustomFeed checks for before it reads the list.
	 */
	public void setMongoId(List<String> mongoIds) {
		this.mongoId = mongoIds;
	}


	/**
	 * Returns the stored list itself, which setUserId can replace or set to null.
	 */
	public List<Integer> getUserIds() {
		return userId;
	}

	public void setUserId(List<Integer> userId) {
		this.userId = userId;
	}
	/**
	 * As a non-static inner class, an instance can only be created from a Card, for example
	 * card.new ShareDetails(). Java serialization of it also writes that enclosing Card, which is
	 * why Card must be Serializable too.
	 */
	public class ShareDetails implements Serializable {
		private String actionLine;

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getPriority() {
			return priority;
		}

		public void setPriority(String priority) {
			this.priority = priority;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * Here oType is a String, while Card.getOType returns an Integer.
		 */
		public String getOType() {
			return oType;
		}

		public void setOType(String oType) {
			this.oType = oType;
		}

		public String getActionLine() {
			return actionLine;
		}

		public void setActionLine(String actionLine) {
			this.actionLine = actionLine;
		}

		public String getMongoId() {
			return mongoId;
		}

		public void setMongoId(String mongoId) {
			this.mongoId = mongoId;
		}

		public String getCacheName() {
			return cacheName;
		}

		public void setCacheName(String cacheName) {
			this.cacheName = cacheName;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}

		private String timestamp;
		private String  priority;
		private String  userId;
		private String  oType;
		private String  mongoId;
		private String  cacheName;
		private String  isRead;

	}
	public void setAction(Integer action) {
		this.action = action;
	}

	/**
	 * Like ShareDetails, this inner class needs an enclosing Card instance, and it is serialized
	 * together with that Card.
	 */
	public  class  Highlight implements Serializable
	{
		private Integer userId;
		private Integer action;
		private String actionLine;

		public Integer getUserId() {
			return userId;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}

		public Integer getAction() {
			return action;
		}

		public void setAction(Integer action) {
			this.action = action;
		}

		public String getActionLine() {
			return actionLine;
		}

		public void setActionLine(String actionLine) {
			this.actionLine = actionLine;
		}
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer id) {
		this.itemId = id;
	}
	public Integer getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Integer subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}
	public void  setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getActionAge() {
		return actionAge;
	}

	public void setActionAge(String actionAge) {
		this.actionAge = actionAge;
	}
	public Integer getFeatureId() {
		return featureId;
	}

	public void setFeatureId(Integer featureId) {
		this.featureId = featureId;
	}

	public List<String> getCacheName() {
		return cacheName;
	}

	public void setCacheName(List<String> cacheName) {
		this.cacheName = cacheName;
	}

	public List<Message> getMessage() {
		return message;
	}

	public void setMessage(List<Message> message) {
		this.message = message;
	}

	public Integer getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(Integer aggregationType) {
		this.aggregationType = aggregationType;
	}

	public Integer getAggregationCount() {
		return aggregationCount;
	}

	public void setAggregationCount(Integer aggregationCount) {
		this.aggregationCount = aggregationCount;
	}

	public String getActionLine() {
		return actionLine;
	}

	public void setActionLine(String actionLine) {
		this.actionLine = actionLine;
	}

	public String getActionLineFull() { return actionLineFull; }

	public void setActionLineFull(String actionLineFull) {
		this.actionLineFull = actionLineFull;
	}

	public Integer getShareCounts() {
		return shareCounts;
	}
	/**
	 * The total passed in is stored as shareCounts.
	 */
	public void setShareCounts(Integer totalCounts) {
		this.shareCounts = totalCounts;
	}

	public Integer getThreadId() {
		return threadId;
	}
	public void setThreadId(Integer threadId) {
		this.threadId = threadId;
	}

	public Integer getShowAnswer() {
		return showAnswer;
	}

	public void setShowAnswer(Integer showAnswer) {
		this.showAnswer = showAnswer;
	}

	/**
	 * Returns the live map, not a copy, so entries added by the caller become part of the card.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * A second call with the same name overwrites the earlier value. HashMap accepts a null name
	 * and null values.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public Integer getAffinity() {
		return affinity;
	}

	public void setAffinity(Integer mAffinity) {
		this.affinity = mAffinity;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardTag() {
		return cardTag;
	}

	public void setCardTag(String cardTag) {
		this.cardTag = cardTag;
	}

	public String getCardAnswerType() {
		return cardAnswerType;
	}

	public void setCardAnswerType(String cardAnswerType) {
		this.cardAnswerType = cardAnswerType;
	}

	/**
	 * This is 0 until it is set. FeedDashBoardUtils.refreshAdapterToRemoveVerifiedCard compares it
	 * with layout resource ids to decide which cards to remove.
	 */
	public int getLayoutInflatingId() {
		return layoutInflatingId;
	}

	public void setLayoutInflatingId(int layoutInflatingId) {
		this.layoutInflatingId = layoutInflatingId;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	/**
	 * Public and not reached through any accessor. It stays -1 until some caller assigns it.
	 */
	public int pageIndex = -1;

	private Highlight highlight;
	private ShareDetails shareDetails;
	private String cardType, cardTag;
	private String cardAnswerType;
	private int layoutInflatingId;
	private String jsonString;
	/**
	 * These Integers stay null until they are set, so unboxing a getter result such as getAction()
	 * into an int throws a NullPointerException on an unset card.
	 */
	private Integer oType, action, itemId, subjectId, featureId, threadId, showAnswer,aggregationType, aggregationCount;
	private String subjectName , timestamp, actionAge, actionLine, actionLineFull;
	private List<String> mongoId;
	private List<Integer> userId;
	private List<String> cacheName;
	private List<Message> message;
	/**
	 * The annotation pins the JSON key to "affinity", which is the same as the field name.
	 */
	@SerializedName("affinity")
	private Integer affinity;
	private Map<String, Object> additionalProperties;
	private String schoolId;
	private Integer onBoardingStatus;
	private String banner;
	private String url;
	private String title;
	private boolean isMessageListEmpty;
	private boolean isShareDataCalled;
	private Integer shareCounts;
}
