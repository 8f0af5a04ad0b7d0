/*
 * Holds one card's fields as plain values: ids and counts as ints, several id lists as arrays, the
 * card's JSON text, and a list of messages whose subclass depends on the kind of card. The nested
 * MessageData subclasses and cardShareDetails are inner classes, so each instance belongs to a
 * FeedCardData. Nothing here checks one field against another or derives one from another. Unset
 * fields keep Java's defaults: null, 0 or false.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;
import java.util.List;

/**
 * One card of the feed as FeedParser reads it, with the messages of its type.
 * cardType tells feed cards (FeedConstants.FEED_CARD) from the system cards mixed in locally.
 */
public class FeedCardData extends AppData {

    /**
     * Kept as text next to the typed fields. This class never parses it, and it doesn't change
     * when the setters change other fields.
     */
    private String jsonstring;
    /**
     * The three arrays are null until set. Their getters return the stored array itself, so
     * writing into it changes this card.
     */
    private String[] mongoId;
    /**
     * Entries are boxed Integers and can be null; unboxing a null entry into an int throws
     * NullPointerException.
     */
    private Integer[] userId;
    private String[] cacheName;
    /**
     * The plain int fields from here to aggregationCount are 0 when never set, and this class
     * can't tell that apart from a real 0.
     */
    private int oType;
    private int action;
    private long timestamp;
    private int featureId;
    private int priority;
    /**
     * Neither aggregation value is checked against the length of messageDatas.
     */
    private int aggregationType;
    private int aggregationCount;
    /**
     * actionLine and actionLineFull are separate strings; neither is built from the other.
     */
    private String actionLine;
    private String actionLineFull;
    private int mnEdgeRank;
    private int shareCounts;
    /**
     * The wildcard lets this field hold a list of any one MessageData subclass. Through this type,
     * elements read as MessageData, and nothing but null can be added.
     */
    private List<? extends MessageData> messageDatas;
    private int videoId;
    private String subjectName;
    private int subjectId;
    /**
     * The field has the same name as its type. In a type position the name means the inner class;
     * in an expression it means this field.
     */
    private cardShareDetails cardShareDetails;
    private int itemId;
    private int postId;
    private int objectId;
    private int activity;
    private int sameSubjectAggregation;
    private int sloId;
    private String url;
    private int affinity;
    private int threadId;
    private boolean showAnswer;
    private int cardType;

    public String getJsonstring() {
        return jsonstring;
    }

    public void setJsonstring(String jsonstring) {
        this.jsonstring = jsonstring;
    }

    public String[] getMongoId() {
        return mongoId;
    }

    public void setMongoId(String[] mongoId) {
        this.mongoId = mongoId;
    }

    public Integer[] getUserId() {
        return userId;
    }

    public void setUserId(Integer[] userId) {
        this.userId = userId;
    }

    public String[] getCacheName() {
        return cacheName;
    }

    public void setCacheName(String[] cacheName) {
        this.cacheName = cacheName;
    }

    public int getoType() {
        return oType;
    }

    public void setoType(int oType) {
        this.oType = oType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getAggregationType() {
        return aggregationType;
    }

    public void setAggregationType(int aggregationType) {
        this.aggregationType = aggregationType;
    }

    public int getAggregationCount() {
        return aggregationCount;
    }

    public void setAggregationCount(int aggregationCount) {
        this.aggregationCount = aggregationCount;
    }

    public String getActionLine() {
        return actionLine;
    }

    public void setActionLine(String actionLine) {
        this.actionLine = actionLine;
    }

    public String getActionLineFull() {
        return actionLineFull;
    }

    public void setActionLineFull(String actionLineFull) {
        this.actionLineFull = actionLineFull;
    }

    public int getMnEdgeRank() {
        return mnEdgeRank;
    }

    public void setMnEdgeRank(int mnEdgeRank) {
        this.mnEdgeRank = mnEdgeRank;
    }

    public int getShareCounts() {
        return shareCounts;
    }

    public void setShareCounts(int shareCounts) {
        this.shareCounts = shareCounts;
    }

    /**
     * Returns the stored list itself, not a copy. Callers cast each element to the subclass they
     * expect.
     */
    public List<? extends MessageData> getMessageDatas() {
        return messageDatas;
    }

    public void setMessageDatas(List<? extends MessageData> messageDatas) {
        this.messageDatas = messageDatas;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Null when the card was filled without share details.
     */
    public cardShareDetails getCardShareDetails() {
        return cardShareDetails;
    }

    public void setCardShareDetails(cardShareDetails cardShareDetails) {
        this.cardShareDetails = cardShareDetails;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getSameSubjectAggregation() {
        return sameSubjectAggregation;
    }

    public void setSameSubjectAggregation(int sameSubjectAggregation) {
        this.sameSubjectAggregation = sameSubjectAggregation;
    }

    public int getSloId() {
        return sloId;
    }

    public void setSloId(int sloId) {
        this.sloId = sloId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAffinity() {
        return affinity;
    }

    public void setAffinity(int affinity) {
        this.affinity = affinity;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Named with get rather than is; it returns false for a card where showAnswer was never set.
     */
    public boolean getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * 0 until setCardType is called.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * One entry of a card's "message" array; the subclasses hold what each card type carries.
     */
    public class MessageData implements Serializable {

    }

    /**
     * Message of an NCERT card: the question it points to.
     */
    public class NcertData extends MessageData {

        /**
         * Like every class nested here, this is an inner class. Outside FeedCardData an instance
         * is made with card.new NcertData(), and it holds a hidden reference to that card, which
         * Java serialization writes along with the message.
         */
        private String url;
        private int questionId;
        /**
         * This url and timestamp belong to the message and are separate from the card's fields of
         * the same names.
         */
        private long timestamp;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Message of an ask-and-answer card: a question and the ids of its answers shown.
     */
    public class AnaData extends MessageData {

        private int questionId;
        /**
         * A primitive array that is null until set, which is not the same as an empty array.
         */
        private int[] answerId;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int[] getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int[] answerId) {
            this.answerId = answerId;
        }
    }

    /**
     * Message of a badge card: who earned which badge and when.
     */
    public class BadgeData extends MessageData {

        /**
         * An int here, while the card's userId holds boxed Integers.
         */
        private int actorId;
        private String badgeName;
        private String badgeImage;
        private String badgeType;
        private long timestamp;

        public int getActorId() {
            return actorId;
        }

        public void setActorId(int actorId) {
            this.actorId = actorId;
        }

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }

        public String getBadgeImage() {
            return badgeImage;
        }

        public void setBadgeImage(String badgeImage) {
            this.badgeImage = badgeImage;
        }

        public String getBadgeType() {
            return badgeType;
        }

        public void setBadgeType(String badgeType) {
            this.badgeType = badgeType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Message of a video card: the video and where it sits in the course.
     */
    public class VideoData extends MessageData {

        /**
         * Each id is an int and is 0 when never set.
         */
        private int actorId;
        private int videoId;
        private int subjectId;
        private int textbookId;
        private int chapterId;
        private int sloId;
        private long timestamp;

        public int getActorId() {
            return actorId;
        }

        public void setActorId(int actorId) {
            this.actorId = actorId;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getTextbookId() {
            return textbookId;
        }

        public void setTextbookId(int textbookId) {
            this.textbookId = textbookId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public int getSloId() {
            return sloId;
        }

        public void setSloId(int sloId) {
            this.sloId = sloId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Who shared a posted card, when, and the line shown for it.
     */
    public class cardShareDetails implements Serializable {

        /**
         * Keeps its own timestamp, actionLine and userId, apart from the card's fields with the
         * same names. Its getUserId also returns the stored array itself.
         */
        private long timestamp;
        private String actionLine;
        private Integer[] userId;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getActionLine() {
            return actionLine;
        }

        public void setActionLine(String actionLine) {
            this.actionLine = actionLine;
        }

        public Integer[] getUserId() {
            return userId;
        }

        public void setUserId(Integer[] userId) {
            this.userId = userId;
        }
    }
}
