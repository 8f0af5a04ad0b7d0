/*
 * Turns the JSON bodies of feed-related API responses into model objects wrapped in AppData, with
 * the request tag choosing the parser. parseApiResponse dispatches on the tag. The main feed path,
 * parseUserActivity, builds a FeedData from a "cards" array, where each card goes to a card-type
 * parser chosen by its oType, plus optional lookup maps of questions, answers, users, NCERT items,
 * videos and posts keyed by integer id. Comment, like and notification responses become lists, and
 * the count and delete responses are passed on as strings. Each call builds fresh objects and
 * keeps nothing between calls; JSON errors propagate as JSONException, and the Integer.parseInt
 * calls can also throw NumberFormatException.
 */
package com.quavodor.school.modules.user.model.parser;

import android.content.Context;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.feed.model.data.AnAData;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.feed.model.data.FeedItemComment;
import com.quavodor.school.modules.feed.model.data.FeedNotificationData;
import com.quavodor.school.modules.feed.model.data.NCERTData;
import com.quavodor.school.modules.feed.model.data.Notification;
import com.quavodor.school.modules.feed.model.data.PostDetailData;
import com.quavodor.school.modules.feed.model.data.PostUserObjectResource;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.feed.model.data.VideoDetailData;
import com.quavodor.school.modules.user.model.data.AnswerData;
import com.quavodor.school.modules.user.model.data.QuestionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All parsing state is local to each method call, so one instance can be reused for successive
 * responses; the only field is the optional Context.
 */
public class FeedParser implements ApiParser {

    /**
     * Set only by the one-argument constructor; an instance made with the no-argument constructor
     * keeps it null, and no method in this class reads it.
     */
    Context context;

    public FeedParser(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, which is enough for every parse method shown here because none of them
     * touches the context.
     */
    public FeedParser() {

    }

    /**
     * Entry point from the networking layer: requestUrl is ignored and only the tag decides how
     * response is read. A tag not listed below falls to the default branch and makes the method
     * return null, so callers must handle a null AppData.
     */
    @Override
    public AppData parseApiResponse(String requestUrl, String response, String tag)
            throws JSONException {
        // The first five tags share one response shape, an object with a "cards" array and
        // optional detail maps, so they all go through parseUserActivity.
        switch (tag) {
            case "GET_USER_FEED":
            case "GET_USER_ACTIVITY":
            case "USER_UPDATE_PROFILE_TAG":
            case "ADD_SCHOOL_MANUALLY_TAG":
            case "feed_item_info":
                return parseUserActivity(response);
            case "GET_CARD_COMMENT":
                return parseFeedItemCommentResponse(response);
            case "GET_CARD_LIKE":
                return parseFeedItemLikeResponse(response);
            case "feed_notifications_request_tag":
                return parseFeedNotifications(response);
            case "DELETE_FEED_CARD":
                return parseDeleteCardResponse(response);
            // The notification count is not parsed here; the raw response text is stored as the
            // data, and converting it to a number is left to the consumer.
            case "feed_notifications_count_request_tag":
                AppData appData = new AppData();
                appData.setData(response);
                return appData;
            case "CREATE_POST":
                return parseCreatePostResponse(response);
            // Breaking out instead of throwing means an unknown tag is reported only through the
            // null return below.
            default:
                break;
        }
        return null;
    }

    /**
     * A successful create-post response wraps the new post in the same shape as a feed response,
     * so the nested "post" object is serialised back to text and run through parseUserActivity.
     */
    private AppData parseCreatePostResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject responseObj = new JSONObject(response);
        // All three conditions must hold, for example {"created":true,"post":{...}}; with
        // "created" false or "post" missing, the empty AppData from above is returned with no data
        // set. getBoolean throws if "created" is present but not a boolean or a "true"/"false"
        // string.
        if(responseObj.has("created") && responseObj.getBoolean("created") && responseObj.has("post")) {
            appData = parseUserActivity(responseObj.optJSONObject("post").toString());
        }
        return appData;
    }

    /**
     * Builds a FeedNotificationData holding the notification list and an id-to-user map, both read
     * from the "data" object of the response.
     */
    private AppData parseFeedNotifications(String response) throws JSONException {
        AppData appData = new AppData();
        FeedNotificationData feedNotificationData = new FeedNotificationData();
        JSONObject dataJsonObj = new JSONObject(response);
        JSONObject dataObj = dataJsonObj.optJSONObject("data");
        // optJSONArray yields null when "notifications" is missing or is not an array, which the
        // next check handles.
        JSONArray jsonArrayCards = dataObj.optJSONArray("notifications");
        // An empty or missing array leaves the notification list unset rather than setting an
        // empty list.
        if (jsonArrayCards != null && jsonArrayCards.length() > 0) {
            feedNotificationData.setNotificationList(getNotificationData(jsonArrayCards));
        }
        // The tokener test parses the text of "userDetails" and accepts it only when it is a JSON
        // object, so a value such as an empty array [] is skipped instead of failing the object
        // constructor below.
        if (dataObj.has("userDetails") && new JSONTokener(dataObj.optString("userDetails")).nextValue() instanceof JSONObject) {
            JSONObject userDetailsObj = new JSONObject(dataObj.optString("userDetails"));
            if (userDetailsObj.length() > 0) {
                feedNotificationData.setUserData(parseUserDetails(userDetailsObj));
            }
        }
        appData.setData(feedNotificationData);
        return appData;
    }

    /**
     * Maps each array element to a Notification in array order. getJSONObject throws if any
     * element is not an object, which aborts the whole notification parse.
     */
    private List<Notification> getNotificationData(JSONArray notificationsArray) throws JSONException {
        Notification notificationData = null;
        JSONObject notificationObj = null;
        List<Notification> listData = new ArrayList();
        for (int i = 0; i < notificationsArray.length(); i++) {
            notificationObj = notificationsArray.getJSONObject(i);
            notificationData = new Notification();
            notificationData.setId(notificationObj.optString("id"));
            notificationData.setUserId(notificationObj.optString("userId"));
            notificationData.setStory(notificationObj.optString("story"));
            notificationData.setImage(notificationObj.optString("image"));
            notificationData.setActivityTime(notificationObj.optString("activityTime"));
            notificationData.setoType(notificationObj.optString("oType"));
            notificationData.setItemId(notificationObj.optString("itemId"));
            // The three int fields use optInt, so a missing or non-numeric value becomes 0; the
            // string fields become the empty string when absent.
            notificationData.setFeature(notificationObj.optInt("feature"));
            notificationData.setActivity(notificationObj.optInt("activity"));
            notificationData.setIsRead(notificationObj.optInt("isRead"));
            listData.add(notificationData);
        }
        return listData;
    }

    /**
     * Reads a keyed map of users into a HashMap keyed by the id stored inside each entry, not by
     * the JSON key. Only id, name and picture are read here, a smaller set than parseUserData
     * reads for feed responses.
     */
    private HashMap<Integer, UserData> parseUserDetails(JSONObject userDetailsJsonObj) throws JSONException {
        UserData userData = null;
        Iterator<String> iter = userDetailsJsonObj.keys();
        JSONObject userObj = null;
        HashMap<Integer, UserData> userMap = new HashMap();
        int userId;
        while (iter.hasNext()) {
            String key = iter.next();
            // Each entry's value is turned to text and parsed again, so a value that is not a JSON
            // object makes the constructor throw JSONException.
            userObj = new JSONObject(userDetailsJsonObj.optString(key));
            userId = Utils.parseInt(userObj.optString("id"), -1);
            userData = new UserData();
            userData.setUserId(userId);
            userData.setFullName(userObj.optString("name"));
            userData.setProfileImageLink(userObj.optString("picture"));
            // Two entries that carry the same id collapse into one map entry, and the one iterated
            // last wins.
            userMap.put(userId, userData);
        }
        return userMap;
    }

    /**
     * Parses a feed or activity response into a FeedData. The card list is always set; each detail
     * block (messageDetails, userDetails, ncertDetails, videoDetails, postDetails) is parsed only
     * when it is present, is a JSON object and has at least one key, so an empty {} or an array
     * leaves that map unset.
     */
    public AppData parseUserActivity(String response) throws JSONException {
        AppData appData = new AppData();
        FeedData feedData = new FeedData();
        JSONObject dataJsonObj = new JSONObject(response);
        // "cards" is required: when it is missing, optString returns the empty string and the
        // JSONArray constructor throws, which aborts the parse. The text route also accepts a card
        // array stored as a JSON string.
        JSONArray jsonArrayCards = new JSONArray(dataJsonObj.optString("cards"));
        feedData.setCards(parseCardData(jsonArrayCards));
        // Same guard pattern as the other detail blocks: has() first, then the tokener check that
        // the value is an object, then the length check.
        if (dataJsonObj.has("messageDetails") && new JSONTokener(dataJsonObj.optString("messageDetails")).nextValue() instanceof JSONObject) {
            JSONObject ansObj = new JSONObject(dataJsonObj.optString("messageDetails"));
            if (ansObj.length() > 0) {
                feedData.setAnaData(parseAnAData(ansObj));
            }
        }
        if (dataJsonObj.has("userDetails") && new JSONTokener(dataJsonObj.optString("userDetails")).nextValue() instanceof JSONObject) {
            JSONObject userDetailsObj = new JSONObject(dataJsonObj.optString("userDetails"));
            if (userDetailsObj.length() > 0) {
                feedData.setUserData(parseUserData(userDetailsObj));
            }
        }

        if (dataJsonObj.has("ncertDetails") && new JSONTokener(dataJsonObj.optString("ncertDetails")).nextValue() instanceof JSONObject) {
            JSONObject ncertObj = new JSONObject(dataJsonObj.optString("ncertDetails"));
            if (ncertObj.length() > 0) {
                feedData.setNcertData(parseNCERTData(ncertObj));
            }
        }

        if (dataJsonObj.has("videoDetails") && new JSONTokener(dataJsonObj.optString("videoDetails")).nextValue() instanceof JSONObject) {
            JSONObject videoObj = new JSONObject(dataJsonObj.optString("videoDetails"));
            if (videoObj.length() > 0) {
                feedData.setVideoDetailData(parseVideoDetailData(videoObj));
            }
        }

        if (dataJsonObj.has("postDetails") && new JSONTokener(dataJsonObj.optString("postDetails")).nextValue() instanceof JSONObject) {
            JSONObject postObj = new JSONObject(dataJsonObj.optString("postDetails"));
            if (postObj.length() > 0) {
                feedData.setPostDetailData(parsePostDetailData(postObj));
            }
        }

        // optInt gives 0 when "cards_count" is absent, so the count can disagree with the number
        // of cards actually parsed.
        feedData.setCardCount(dataJsonObj.optInt("cards_count"));
        appData.setData(feedData);
        return appData;
    }

    /**
     * Converts the raw card array into FeedCardData objects, choosing a parser by the card's
     * oType. A card whose oType matches none of the branches is dropped, so the result can be
     * shorter than the input array.
     */
    private List<FeedCardData> parseCardData(JSONArray jsonArrayCards) throws JSONException {
        JSONObject cardObj = null;
        List<FeedCardData> listCardData = new ArrayList();
        FeedCardData cardData;
        // Every element must be a JSON object; getJSONObject throws otherwise and no cards are
        // returned.
        for (int i = 0; i < jsonArrayCards.length(); i++) {
            cardObj = jsonArrayCards.getJSONObject(i);
            cardData = new FeedCardData();
            int oType = cardObj.optInt("oType");
            // The checks run in this order and the first match wins, so an oType listed in more
            // than one Constants group is parsed as NCERT before AnA and before post. A missing
            // oType reads as 0 and is matched like any other value.
            if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(oType)) {
                listCardData.add(parseNcertCard(cardObj));
            } else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(oType)) {
                listCardData.add(parseAnACard(cardObj));
            } else if (oType == 31) {
                listCardData.add(parseBadgeCard(cardObj));
            } else if (oType == 309) {
                listCardData.add(parseVideoCard(cardObj));
            } else if (Arrays.asList(Constants.OTYPE_GROUP_POST).contains(oType)) {
                listCardData.add(parseUserPostCard(cardObj));
            }
        }
        return listCardData;
    }

    /**
     * Builds a badge card: the shared card fields plus a list of BadgeData built from the
     * "message" array. mongoId, userId, cacheName, message and a numeric timestamp are all
     * required, and each missing one throws JSONException.
     */
    private FeedCardData parseBadgeCard(JSONObject cardObj) throws JSONException {
        FeedCardData cardData = new FeedCardData();
        List<FeedCardData.MessageData> listMessage = new ArrayList();
        // The message list is parsed before any field is set, so a missing or malformed "message"
        // array fails here before the rest of the card is read.
        List<FeedCardData.BadgeData> listBadgeMessageDatas = parseBadgeCardMessageData(cardObj, cardData);
        // The full card JSON text is kept on the object alongside the parsed fields.
        cardData.setJsonstring(cardObj.toString());
        cardData.setMongoId(parseMongoIds(cardObj));
        cardData.setUserId(parseCardUserIds(cardObj));
        cardData.setCacheName(parseCacheName(cardObj));
        cardData.setoType(cardObj.optInt("oType"));
        cardData.setAction(cardObj.optInt("action"));
        // Unlike the optInt reads around it, getLong makes "timestamp" mandatory for this card
        // type.
        cardData.setTimestamp(cardObj.getLong("timestamp"));
        cardData.setFeatureId(cardObj.optInt("featureId"));
        cardData.setPriority(cardObj.optInt("priority"));
        cardData.setAggregationType(cardObj.optInt("aggregationType"));
        cardData.setAggregationCount(cardObj.optInt("aggregationCount"));
        cardData.setActionLine(cardObj.optString("actionLine"));
        cardData.setActionLineFull(cardObj.optString("actionLineFull"));
        cardData.setMnEdgeRank(cardObj.optInt("mnEdgeRank"));
        cardData.setShareCounts(cardObj.optInt("shareCounts"));
        cardData.setMessageDatas(listBadgeMessageDatas);
        return cardData;
    }

    /**
     * Builds a video card with the same required arrays and timestamp as the badge card, plus
     * video-specific fields (videoId, subjectName, sloId, sameSubjectAggregation) read with opt
     * defaults of 0 or the empty string.
     */
    private FeedCardData parseVideoCard(JSONObject cardObj) throws JSONException {
        FeedCardData cardData = new FeedCardData();
        List<FeedCardData.MessageData> listMessage = new ArrayList();
        // The message entries for this card type are VideoData, parsed first so a bad "message"
        // array fails before the card is filled.
        List<FeedCardData.VideoData> listBadgeMessageDatas = parseVideoCardMessageData(cardObj, cardData);
        cardData.setJsonstring(cardObj.toString());
        cardData.setMongoId(parseMongoIds(cardObj));
        cardData.setUserId(parseCardUserIds(cardObj));
        cardData.setCacheName(parseCacheName(cardObj));
        cardData.setoType(cardObj.optInt("oType"));
        cardData.setAction(cardObj.optInt("action"));
        cardData.setTimestamp(cardObj.getLong("timestamp"));
        cardData.setVideoId(cardObj.optInt("videoId"));
        cardData.setSubjectName(cardObj.optString("subjectName"));
        cardData.setSameSubjectAggregation(cardObj.optInt("sameSubjectAggregation"));
        cardData.setSloId(cardObj.optInt("sloId"));
        cardData.setFeatureId(cardObj.optInt("featureId"));
        cardData.setPriority(cardObj.optInt("priority"));
        cardData.setAggregationType(cardObj.optInt("aggregationType"));
        cardData.setAggregationCount(cardObj.optInt("aggregationCount"));
        cardData.setActionLine(cardObj.optString("actionLine"));
        cardData.setActionLineFull(cardObj.optString("actionLineFull"));
        cardData.setMnEdgeRank(cardObj.optInt("mnEdgeRank"));
        cardData.setShareCounts(cardObj.optInt("shareCounts"));
        cardData.setMessageDatas(listBadgeMessageDatas);
        return cardData;
    }

    /**
     * Builds a user-post card. Unlike the other card types it reads no "message" array and
     * tolerates a missing timestamp, but mongoId, userId and cacheName are still required arrays.
     */
    private FeedCardData parseUserPostCard(JSONObject cardObj) throws JSONException {
        FeedCardData cardData = new FeedCardData();
        cardData.setJsonstring(cardObj.toString());
        cardData.setMongoId(parseMongoIds(cardObj));
        cardData.setUserId(parseCardUserIds(cardObj));
        cardData.setCacheName(parseCacheName(cardObj));
        // A share-details object is always attached, even when the card has no "shareDetails"; in
        // that case its fields are left at their defaults.
        cardData.setCardShareDetails(parsePostedCardShareDetails(cardObj, cardData));
        cardData.setoType(cardObj.optInt("oType"));
        cardData.setAction(cardObj.optInt("action"));
        // optLong makes the timestamp optional here: a post card without one gets 0 instead of
        // aborting the parse.
        cardData.setTimestamp(cardObj.optLong("timestamp"));
        cardData.setItemId(cardObj.optInt("itemId"));
        cardData.setPostId(cardObj.optInt("postId"));
        cardData.setObjectId(cardObj.optInt("objectId"));
        cardData.setActivity(cardObj.optInt("activity"));
        cardData.setVideoId(cardObj.optInt("videoId"));
        cardData.setSubjectName(cardObj.optString("subjectName"));
        cardData.setSameSubjectAggregation(cardObj.optInt("sameSubjectAggregation"));
        cardData.setSloId(cardObj.optInt("sloId"));
        cardData.setFeatureId(cardObj.optInt("featureId"));
        cardData.setPriority(cardObj.optInt("priority"));
        cardData.setAggregationType(cardObj.optInt("aggregationType"));
        cardData.setAggregationCount(cardObj.optInt("aggregationCount"));
        cardData.setActionLine(cardObj.optString("actionLine"));
        cardData.setActionLineFull(cardObj.optString("actionLineFull"));
        cardData.setMnEdgeRank(cardObj.optInt("mnEdgeRank"));
        cardData.setShareCounts(cardObj.optInt("shareCounts"));
        return cardData;
    }

    /**
     * Builds an NCERT card: shared fields plus url, subject id and name, itemId, affinity and a
     * list of NcertData from the "message" array, with timestamp required.
     */
    private FeedCardData parseNcertCard(JSONObject cardObj) throws JSONException {
        FeedCardData cardData = new FeedCardData();
        List<FeedCardData.MessageData> listMessage = new ArrayList();
        List<FeedCardData.NcertData> listNcertMessageDatas = parseNcertCardMessageData(cardObj, cardData);
        cardData.setJsonstring(cardObj.toString());
        cardData.setMongoId(parseMongoIds(cardObj));
        cardData.setUserId(parseCardUserIds(cardObj));
        cardData.setCacheName(parseCacheName(cardObj));
        cardData.setoType(cardObj.optInt("oType"));
        cardData.setAction(cardObj.optInt("action"));
        cardData.setUrl(cardObj.optString("url"));
        cardData.setSubjectName(cardObj.optString("subjectName"));
        cardData.setSubjectId(cardObj.optInt("subjectId"));
        cardData.setTimestamp(cardObj.getLong("timestamp"));
        cardData.setFeatureId(cardObj.optInt("featureId"));
        cardData.setPriority(cardObj.optInt("priority"));
        cardData.setItemId(cardObj.optInt("itemId"));
        // The explicit 0 default is what optInt already returns for a missing key, so a card
        // without "affinity" reads as 0.
        cardData.setAffinity(cardObj.optInt("affinity", 0));
        cardData.setAggregationType(cardObj.optInt("aggregationType"));
        cardData.setAggregationCount(cardObj.optInt("aggregationCount"));
        cardData.setSameSubjectAggregation(cardObj.optInt("sameSubjectAggregation"));
        cardData.setActionLine(cardObj.optString("actionLine"));
        cardData.setActionLineFull(cardObj.optString("actionLineFull"));
        cardData.setMnEdgeRank(cardObj.optInt("mnEdgeRank"));
        cardData.setShareCounts(cardObj.optInt("shareCounts"));
        cardData.setMessageDatas(listNcertMessageDatas);
        return cardData;
    }

    /**
     * Builds a question-and-answer card with the same required arrays and timestamp as the other
     * message-based cards, plus threadId, itemId, url and the showAnswer flag.
     */
    private FeedCardData parseAnACard(JSONObject cardObj) throws JSONException {
        FeedCardData cardData = new FeedCardData();
        List<FeedCardData.MessageData> listMessage = new ArrayList();
        List<FeedCardData.AnaData> listAnaMessageDatas = parseAnACardMessageData(cardObj, cardData);
        // showAnswer is read once up front and turned into a boolean below.
        int showAnswer = cardObj.optInt("showAnswer");
        cardData.setMongoId(parseMongoIds(cardObj));
        cardData.setUserId(parseCardUserIds(cardObj));
        cardData.setCacheName(parseCacheName(cardObj));
        cardData.setJsonstring(cardObj.toString());
        cardData.setoType(cardObj.optInt("oType"));
        cardData.setAction(cardObj.optInt("action"));
        cardData.setUrl(cardObj.optString("url"));
        cardData.setTimestamp(cardObj.getLong("timestamp"));
        cardData.setFeatureId(cardObj.optInt("featureId"));
        cardData.setPriority(cardObj.optInt("priority"));
        cardData.setItemId(cardObj.optInt("itemId"));
        cardData.setAffinity(cardObj.optInt("affinity", 0));
        cardData.setThreadId(cardObj.optInt("threadId"));
        // Only the value 1 turns the flag on; 0, a missing key or any other number gives false.
        cardData.setShowAnswer(showAnswer == 1);
        cardData.setAggregationType(cardObj.optInt("aggregationType"));
        cardData.setAggregationCount(cardObj.optInt("aggregationCount"));
        cardData.setSameSubjectAggregation(cardObj.optInt("sameSubjectAggregation"));
        cardData.setActionLine(cardObj.optString("actionLine"));
        cardData.setActionLineFull(cardObj.optString("actionLineFull"));
        cardData.setMnEdgeRank(cardObj.optInt("mnEdgeRank"));
        cardData.setShareCounts(cardObj.optInt("shareCounts"));
        cardData.setMessageDatas(listAnaMessageDatas);
        return cardData;
    }

    /**
     * Parses each "message" entry into AnaData holding a question id and, when present, the answer
     * ids. The "message" array is required and each element must be an object.
     */
    private List<FeedCardData.AnaData> parseAnACardMessageData(JSONObject messageObj, FeedCardData cardData) throws JSONException {
        FeedCardData.AnaData anaMessageData = null;
        JSONObject messageDataObj;
        JSONArray aIds;
        int[] answerIds;
        JSONArray jsonArrayMessageData = messageObj.getJSONArray("message");
        List<FeedCardData.AnaData> listAnaMessageData = new ArrayList();
        for (int i = 0; i < jsonArrayMessageData.length(); i++) {
            messageDataObj = jsonArrayMessageData.getJSONObject(i);
            aIds = messageDataObj.optJSONArray("answerId");
            // AnaData is an inner class of FeedCardData, so each entry is created through the card
            // instance it will belong to.
            anaMessageData = cardData.new AnaData();
            anaMessageData.setQuestionId(messageDataObj.optInt("questionId"));
            // When "answerId" is missing or not an array, setAnswerId is never called and the
            // entry keeps its default.
            if (aIds != null) {
                answerIds = new int[aIds.length()];
                for (int j = 0; j < aIds.length(); j++) {
                    // Each element is read as text and converted, so both ["5","7"] and [5,7] give
                    // {5, 7}; a non-numeric element throws NumberFormatException, which is not a
                    // JSONException.
                    answerIds[j] = Integer.parseInt(aIds.optString(j));
                }
                anaMessageData.setAnswerId(answerIds);
            }
            listAnaMessageData.add(anaMessageData);
        }
        return listAnaMessageData;
    }

    /**
     * Parses badge card messages in array order; every element must be an object and must carry a
     * numeric "timestamp", while the actor id, name, image and type fall back to opt defaults.
     */
    private List<FeedCardData.BadgeData> parseBadgeCardMessageData(JSONObject messageObj, FeedCardData cardData) throws JSONException {
        FeedCardData.BadgeData badgeMessageData = null;
        JSONObject messageDataObj;
        List<FeedCardData.BadgeData> listBadgeMessageData = new ArrayList();
        JSONArray jsonArrayMessageData = messageObj.getJSONArray("message");
        for (int i = 0; i < jsonArrayMessageData.length(); i++) {
            messageDataObj = jsonArrayMessageData.getJSONObject(i);
            // Created through cardData because BadgeData is an inner class of FeedCardData.
            badgeMessageData = cardData.new BadgeData();
            badgeMessageData.setActorId(messageDataObj.optInt("actorId"));
            badgeMessageData.setBadgeName(messageDataObj.optString("badge"));
            badgeMessageData.setBadgeImage(messageDataObj.optString("image"));
            badgeMessageData.setBadgeType(messageDataObj.optString("type"));
            badgeMessageData.setTimestamp(messageDataObj.getLong("timestamp"));
            listBadgeMessageData.add(badgeMessageData);
        }
        return listBadgeMessageData;
    }

    /**
     * Parses video card messages; the id fields use optInt and default to 0, but each entry's
     * "timestamp" is required through getLong.
     */
    private List<FeedCardData.VideoData> parseVideoCardMessageData(JSONObject messageObj, FeedCardData cardData) throws JSONException {
        JSONObject messageDataObj;
        List<FeedCardData.VideoData> listVideoMessageData = new ArrayList();
        JSONArray jsonArrayMessageData = messageObj.getJSONArray("message");
        for (int i = 0; i < jsonArrayMessageData.length(); i++) {
            messageDataObj = jsonArrayMessageData.getJSONObject(i);
            FeedCardData.VideoData data = cardData.new VideoData();
            data.setActorId(messageDataObj.optInt("actorId"));
            data.setVideoId(messageDataObj.optInt("videoId"));
            data.setSubjectId(messageDataObj.optInt("subjectId"));
            data.setTextbookId(messageDataObj.optInt("textbookId"));
            data.setChapterId(messageDataObj.optInt("chapterId"));
            data.setSloId(messageDataObj.optInt("sloId"));
            data.setTimestamp(messageDataObj.getLong("timestamp"));

            listVideoMessageData.add(data);
        }
        return listVideoMessageData;
    }

    /**
     * Parses NCERT card messages into url, question id and a required timestamp per entry, keeping
     * array order.
     */
    private List<FeedCardData.NcertData> parseNcertCardMessageData(JSONObject messageObj, FeedCardData cardData) throws JSONException {
        FeedCardData.NcertData ncertMessageData = null;
        JSONObject messageDataObj;
        List<FeedCardData.NcertData> listNcertMessageData = new ArrayList();
        JSONArray jsonArrayMessageData = messageObj.getJSONArray("message");
        for (int i = 0; i < jsonArrayMessageData.length(); i++) {
            messageDataObj = jsonArrayMessageData.getJSONObject(i);
            ncertMessageData = cardData.new NcertData();
            ncertMessageData.setUrl(messageDataObj.optString("url"));
            ncertMessageData.setQuestionId(messageDataObj.optInt("questionId"));
            ncertMessageData.setTimestamp(messageDataObj.getLong("timestamp"));
            listNcertMessageData.add(ncertMessageData);
        }
        return listNcertMessageData;
    }

    /**
     * Reads the optional "shareDetails" object of a post card. The returned object is never null;
     * when the card has no such object, the shell created here is returned unfilled.
     */
    private FeedCardData.cardShareDetails parsePostedCardShareDetails(JSONObject cardObj, FeedCardData cardData) throws JSONException {
        FeedCardData.cardShareDetails shareDetails = cardData.new cardShareDetails();
        JSONObject jsonObjectshareDetails = null;
        // optJSONObject is null for a missing key or a non-object value, so both cases skip the
        // block.
        if (cardObj.optJSONObject("shareDetails") != null) {
            jsonObjectshareDetails = cardObj.getJSONObject("shareDetails");
            shareDetails.setTimestamp(jsonObjectshareDetails.optLong("timestamp"));
            shareDetails.setActionLine(jsonObjectshareDetails.optString("actionLine"));
            JSONArray userIdArray = jsonObjectshareDetails.optJSONArray("userIds");
            // The share user ids are set only for a non-empty array; an empty or missing array
            // leaves them unset.
            if(userIdArray != null && userIdArray.length() > 0)
                shareDetails.setUserId(parseShareCardUserIds(userIdArray));
        }
        return shareDetails;
    }

    /**
     * "userId" must be an array on every card; each element goes through optInt, so a numeric
     * string like "42" becomes 42 and a non-numeric element becomes 0. The result has one slot per
     * element, so an empty array gives an empty Integer array.
     */
    private Integer[] parseCardUserIds(JSONObject cardObj) throws JSONException {
        JSONArray userIds = cardObj.getJSONArray("userId");
        Integer[] userId = new Integer[userIds.length()];
        for (int i = 0; i < userIds.length(); i++) {
            userId[i] = userIds.optInt(i);
        }
        return userId;
    }

    /**
     * Same conversion as parseCardUserIds but for an array the caller has already extracted and
     * checked as non-empty.
     */
    private Integer[] parseShareCardUserIds(JSONArray userIds) throws JSONException {
        Integer[] userId = new Integer[userIds.length()];
        for (int i = 0; i < userIds.length(); i++) {
            userId[i] = userIds.optInt(i);
        }
        return userId;
    }

    /**
     * "mongoId" is required; each element is stored as text, so a numeric element such as 123
     * becomes "123".
     */
    private String[] parseMongoIds(JSONObject cardObj) throws JSONException {
        JSONArray mongoIdJsonArray = cardObj.getJSONArray("mongoId");
        String[] mongoId = new String[mongoIdJsonArray.length()];
        for (int i = 0; i < mongoIdJsonArray.length(); i++) {
            mongoId[i] = mongoIdJsonArray.optString(i);
        }
        return mongoId;
    }

    /**
     * "cacheName" is required and is converted element by element to strings in array order, as
     * with the mongo ids.
     */
    private String[] parseCacheName(JSONObject cardObj) throws JSONException {
        JSONArray cacheNameJsonArray = cardObj.getJSONArray("cacheName");
        String[] cacheName = new String[cacheNameJsonArray.length()];
        for (int i = 0; i < cacheNameJsonArray.length(); i++) {
            cacheName[i] = cacheNameJsonArray.optString(i);
        }
        return cacheName;
    }

    /**
     * Builds the question and answer lookup maps from a "messageDetails" object. Each half is
     * filled only when its value parses as a non-empty JSON object; otherwise that map is left
     * unset.
     */
    private AnAData parseAnAData(JSONObject ansObj) throws JSONException {
        AnAData anaData = new AnAData();
        // The tokener reads the text of "questionIds" and this branch does nothing unless the
        // result is an object, so an array value is ignored.
        if (!(new JSONTokener(ansObj.optString("questionIds")).nextValue() instanceof JSONObject)) {
            //no questionId details
        } else {
            JSONObject questiondataObj = new JSONObject(ansObj.optString("questionIds"));
            if (questiondataObj.length() > 0) {
                anaData.setQuestions(parseQuestions(questiondataObj));
            }
        }

        if (!(new JSONTokener(ansObj.optString("answerIds")).nextValue() instanceof JSONObject)) {
            //no answerId details
        } else {
            JSONObject answerdataObj = new JSONObject(ansObj.optString("answerIds"));
            if (answerdataObj.length() > 0) {
                anaData.setAnswers(parseAnswers(answerdataObj));
            }
        }
        return anaData;
    }

    /**
     * Turns a keyed object of questions into a map from question id to QuestionData. The id,
     * userId and subjectId are converted with Integer.parseInt, so each must be present and
     * numeric or NumberFormatException ends the whole parse.
     */
    private HashMap<Integer, QuestionData> parseQuestions(JSONObject questiondata) throws JSONException {
        JSONObject questionObj = null;
        Iterator<String> iter = questiondata.keys();
        HashMap<Integer, QuestionData> questionMap = new HashMap();
        QuestionData questionData = null;
        JSONArray aIds;
        int questionId;
        int[] answerIds;
        boolean hasExpertSeal = false;
        while (iter.hasNext()) {
            String key = iter.next();
            questionObj = new JSONObject(questiondata.optString(key));
            questionData = new QuestionData();
            // The map key comes from the "id" field inside the entry, not from the JSON key it was
            // stored under.
            questionId =  Integer.parseInt(questionObj.optString("id"));
            // answerIds is optional; when present it must be an array, and its elements go through
            // optInt, so [3,"4"] gives {3, 4} and a non-numeric element gives 0.
            if(questionObj.has("answerIds")) {
                aIds = questionObj.getJSONArray("answerIds");
                answerIds = new int[aIds.length()];
                for (int i = 0; i < aIds.length(); i++) {
                    answerIds[i] = aIds.optInt(i);
                }
                questionData.setAnswerIds(answerIds);
            }
            questionData.setQuestionId(questionId);
            questionData.setTextTruncated(questionObj.optString("textTruncated"));
            questionData.setUserId(Integer.parseInt(questionObj.optString("userId")));
            questionData.setIsLiked(questionObj.optInt("liked") == 1);
            questionData.setIsFollowed(questionObj.optInt("followed") == 1);
            questionData.setNoOfLikes(questionObj.optInt("no_of_likes"));
            questionData.setNoOfFollowers(questionObj.optInt("no_of_followers"));
            questionData.setTimestamp(questionObj.getLong("timestamp"));
            questionData.setHasExpertAnswer(questionObj.optInt("hasExpertAnswer") == 1);
            // Like the other flags, only the value 1 counts as true.
            hasExpertSeal = questionObj.optInt("hasExpertSeal") == 1;
            questionData.setHasExpertSeal(hasExpertSeal);
            questionData.setSubjectId(Integer.parseInt(questionObj.optString("subjectId")));
            questionData.setSubjectName(questionObj.optString("subjectName"));
            questionData.setNoOfInappropriateAttampt(questionObj.optInt("noOfInappropriateAttampt"));
            // Questions sharing an id overwrite one another, the last one iterated wins.
            questionMap.put(questionId, questionData);
        }
        return questionMap;
    }

    /**
     * Turns a keyed object of answers into a map from answer id to AnswerData. Ids are converted
     * through Utils.parseInt with a second argument, unlike the Integer.parseInt calls in
     * parseQuestions; "timestamp" is still required through getLong.
     */
    private HashMap<Integer, AnswerData> parseAnswers(JSONObject answerdata) throws JSONException {
        JSONObject answerObj = null;
        Iterator<String> iter = answerdata.keys();
        HashMap<Integer, AnswerData> answerMap = new HashMap();
        AnswerData answerData = null;
        int answerId;
        int isExpert;
        int isExpertSeal;
        while (iter.hasNext()) {
            String key = iter.next();
            answerObj = new JSONObject(answerdata.optString(key));
            answerData = new AnswerData();
            // The answer id read here is both stored on the object and used as the map key below.
            answerId = Utils.parseInt(answerObj.optString("id"), -1);
            isExpert = Utils.parseInt(answerObj.optString("isExpert"), -1);
            isExpertSeal = Utils.parseInt(answerObj.optString("expertSeal"), -1);
            answerData.setAnswerId(answerId);
            answerData.setThreadId(Utils.parseInt(answerObj.optString("threadId"), -1));
            answerData.setNoOfLikes(answerObj.optInt("no_of_likes"));
            answerData.setIsLiked(answerObj.optInt("liked") == 1);
            answerData.setTimestamp(answerObj.getLong("timestamp"));
            answerData.setTextTruncated(answerObj.optString("textTruncated"));
            answerData.setText(answerObj.optString("text"));
            // isExpert and expertSeal come in as strings and become true only when they convert to
            // 1; liked and markOffense are read with optInt and compared to 1 in the same way.
            answerData.setIsExpert(isExpert == 1);
            answerData.setIsExpertSeal(isExpertSeal == 1);
            answerData.setUserId(Utils.parseInt(answerObj.optString("userId"),-1));
            answerData.setIsMarkOffensive(answerObj.optInt("markOffense") == 1);
            answerData.setNoOfInappropriateAttampt(answerObj.optInt("noOfInappropriateAttampt"));
            answerMap.put(answerId, answerData);
        }
        return answerMap;
    }

    /**
     * Builds the full user map for feed responses: profile, school, curriculum, grade, friendship
     * flags, question and answer counts and a badge total. Entries are keyed by the "id" field
     * inside each user object.
     */
    private HashMap<Integer, UserData> parseUserData(JSONObject userDetailsObj) throws JSONException {
        JSONObject userObj = null;
        Iterator<String> iter = userDetailsObj.keys();
        HashMap<Integer, UserData> userMap = new HashMap();
        UserData userData = null;
        int userId;
        int isFriend, isFriendsRequestReceived, isBadgeEligible;
        int noOfBadges = 0;
        while (iter.hasNext()) {
            String key = iter.next();
            userObj = new JSONObject(userDetailsObj.optString(key));
            // badgeDetails is optional; optJSONObject returns null when it is missing or not an
            // object, and the badge count is then left unset.
            JSONObject badgeDetailsJsonObject = userObj.optJSONObject("badgeDetails");
            isFriend = Utils.parseInt(userObj.optString("isFriend"), -1);
            isFriendsRequestReceived = Utils.parseInt(userObj.optString("isFriendRequestReceived"), -1);
            isBadgeEligible = Utils.parseInt(userObj.optString("isBadgeEligible"), -1);
            userId = Utils.parseInt(userObj.optString("id"), -1);
            userData = new UserData();
            userData.setUserId(userId);
            // userType is the one id-like field given 0 as its second argument where the others
            // are given -1.
            userData.setUserType(Utils.parseInt(userObj.optString("userType"), 0));
            userData.setFullName(userObj.optString("name"));
            userData.setSchoolName(userObj.optString("schoolName"));
            userData.setProfileImageLink(userObj.optString("userImage"));
            userData.setCurriculumId(Utils.parseInt(userObj.optString("curriculumId"), -1));
            userData.setCurriculumName(userObj.optString("curriculumName"));
            userData.setGradeId(Utils.parseInt(userObj.optString("gradeId"), -1));
            userData.setGradeName(userObj.optString("gradeName"));
            userData.setIsFriend(isFriend == 1);
            userData.setIsFriendRequestReceived(isFriendsRequestReceived == 1);
            // The counts are set only when the text is non-empty, so a user without
            // "questionCount" keeps the UserData default rather than getting a converted value.
            if(userObj.optString("questionCount") != null && !userObj.optString("questionCount").equals(""))
                userData.setNoOfQuestionAsked(Utils.parseInt(userObj.optString("questionCount"), -1));
            if(userObj.optString("answerCount") != null && !userObj.optString("answerCount").equals(""))
                userData.setNoOfQuestionsAnswered(Utils.parseInt(userObj.optString("answerCount"), -1));
            userData.setIsBadgeEligible(isBadgeEligible == 1);
            // noOfBadges is recomputed for each user that has badge details, so a value from an
            // earlier user is never stored on a later one.
            if (badgeDetailsJsonObject != null) {
                noOfBadges = getNoOfBadges(badgeDetailsJsonObject);
                userData.setNoOfBadges(noOfBadges);
            }
            // A duplicate id replaces the earlier entry in the map.
            userMap.put(userId, userData);
        }
        return userMap;
    }

    /**
     * Returns the total number of badges across the Bronze, Silver and Gold tiers by adding eight
     * named counters per tier, each defaulting to 0. For example Bronze
     * {"DEDICATED":2,"POPULAR":1} and Gold {"STUDIOUS":1} with no Silver give 2+1+1 = 4; counter
     * names outside the eight are ignored.
     */
    private int getNoOfBadges(JSONObject badgeDetailsJsonObject) throws JSONException {
        JSONObject badgeLevelJsonObject = null;
        int noOfBadges = 0;
        // Bronze is tested through optJSONObject, and Silver and Gold through JSONTokener. Each
        // tier is skipped when it is not an object.
        if (badgeDetailsJsonObject.has("Bronze") && (badgeDetailsJsonObject.optJSONObject("Bronze") instanceof JSONObject)) {
            badgeLevelJsonObject = badgeDetailsJsonObject.getJSONObject("Bronze");
            noOfBadges = noOfBadges + badgeLevelJsonObject.optInt("DEDICATED", 0)
                    + badgeLevelJsonObject.optInt("STUDIOUS", 0)
                    + badgeLevelJsonObject.optInt("FUN_LEARNER", 0)
                    + badgeLevelJsonObject.optInt("POPULAR", 0)
                    + badgeLevelJsonObject.optInt("ENLIGHTENED", 0)
                    + badgeLevelJsonObject.optInt("ENTHUSIAST", 0)
                    + badgeLevelJsonObject.optInt("WELL_CONNECTED", 0)
                    + badgeLevelJsonObject.optInt("AUTOBIOGRAPHER", 0);
        }
        // optString of an object value yields its JSON text, which the tokener reads back as a
        // JSONObject, so only object-valued tiers pass.
        if (badgeDetailsJsonObject.has("Silver") && new JSONTokener(badgeDetailsJsonObject.optString("Silver")).nextValue() instanceof JSONObject) {
            badgeLevelJsonObject = badgeDetailsJsonObject.getJSONObject("Silver");
            noOfBadges = noOfBadges + badgeLevelJsonObject.optInt("DEDICATED", 0)
                    + badgeLevelJsonObject.optInt("STUDIOUS", 0)
                    + badgeLevelJsonObject.optInt("FUN_LEARNER", 0)
                    + badgeLevelJsonObject.optInt("POPULAR", 0)
                    + badgeLevelJsonObject.optInt("ENLIGHTENED", 0)
                    + badgeLevelJsonObject.optInt("ENTHUSIAST", 0)
                    + badgeLevelJsonObject.optInt("WELL_CONNECTED", 0)
                    + badgeLevelJsonObject.optInt("AUTOBIOGRAPHER", 0);
        }

        if (badgeDetailsJsonObject.has("Gold") && new JSONTokener(badgeDetailsJsonObject.optString("Gold")).nextValue() instanceof JSONObject) {
            badgeLevelJsonObject = badgeDetailsJsonObject.getJSONObject("Gold");
            noOfBadges = noOfBadges + badgeLevelJsonObject.optInt("DEDICATED", 0)
                    + badgeLevelJsonObject.optInt("STUDIOUS", 0)
                    + badgeLevelJsonObject.optInt("FUN_LEARNER", 0)
                    + badgeLevelJsonObject.optInt("POPULAR", 0)
                    + badgeLevelJsonObject.optInt("ENLIGHTENED", 0)
                    + badgeLevelJsonObject.optInt("ENTHUSIAST", 0)
                    + badgeLevelJsonObject.optInt("WELL_CONNECTED", 0)
                    + badgeLevelJsonObject.optInt("AUTOBIOGRAPHER", 0);
        }
        return noOfBadges;
    }

    /**
     * Builds a map of NCERT entries keyed by the JSON key itself, which must be a numeric string,
     * for example {"17":{...}} gives key 17.
     */
    private HashMap<Integer, NCERTData> parseNCERTData(JSONObject ncertdata) throws JSONException {
        JSONObject ncertObj = null;
        Iterator<String> iter = ncertdata.keys();
        HashMap<Integer, NCERTData> ncertMap = new HashMap();
        NCERTData ncertData = null;
        int id;
        while (iter.hasNext()) {
            String key = iter.next();
            ncertObj = new JSONObject(ncertdata.optString(key));
            // Integer.parseInt on the key throws NumberFormatException for a non-numeric key and
            // ends the parse.
            id = Integer.parseInt(key);
            ncertData = new NCERTData();
            ncertData.setId(id);
            ncertData.setIsLiked(ncertObj.optInt("like") == 1);
            // The like and solution counts arrive as strings and are converted through
            // Utils.parseInt with 0 as the second argument; the liked flag is true only for the
            // value 1.
            ncertData.setNoOfLikes(Utils.parseInt(ncertObj.optString("noOfLikes"), 0));
            ncertData.setNoOfSolutions(Utils.parseInt(ncertObj.optString("noOfSolutions"), 0));
            ncertData.setQuestionHtml(ncertObj.optString("questionHtml"));
            ncertMap.put(id, ncertData);
        }
        return ncertMap;
    }

    /**
     * Builds a map of video details keyed by the numeric JSON key, holding thumbnail, mobile video
     * path and title, each defaulting to the empty string.
     */
    private HashMap<Integer, VideoDetailData> parseVideoDetailData(JSONObject videoDetailData) throws JSONException {
        JSONObject videoObj = null;
        Iterator<String> iter = videoDetailData.keys();
        HashMap<Integer, VideoDetailData> videoMap = new HashMap();
        VideoDetailData vData = null;
        int id;
        while (iter.hasNext()) {
            String key = iter.next();
            videoObj = new JSONObject(videoDetailData.optString(key));
            // As with NCERT data, the key must be numeric; the entry has no id field of its own
            // that is read.
            id = Integer.parseInt(key);
            vData = new VideoDetailData();
            vData.setId(id);
            vData.setThumbnail(videoObj.optString("thumbnail"));
            vData.setVideoPathMobile(videoObj.optString("videoPathMobile"));
            vData.setVideoTitle(videoObj.optString("videoTitle"));
            videoMap.put(id, vData);
        }
        return videoMap;
    }

    /**
     * Builds a map from post id, taken from the numeric JSON key, to PostDetailData. Each entry
     * must contain a "UserPost" object and a "UserObject" object, and getJSONObject throws for
     * either one that is missing.
     */
    private HashMap<Integer, PostDetailData> parsePostDetailData(JSONObject postDetailData) throws JSONException {
        JSONObject postObj = null;
        JSONObject userPostObj = null;
        JSONArray postUserObjResourceJsonArray;
        JSONObject postUserObjectResourceObj = null;
        JSONObject storyObj = null;
        Iterator<String> iter = postDetailData.keys();
        HashMap<Integer, PostDetailData> videoMap = new HashMap();
        PostDetailData vData = null;
        int id;
        while (iter.hasNext()) {
            vData = new PostDetailData();
            String key = iter.next();
            postObj = new JSONObject(postDetailData.optString(key));
            id = Integer.parseInt(key);

            // The story can take two forms: an object with text, image, description and link, or a
            // plain string that becomes the story text alone.
            userPostObj = postObj.getJSONObject("UserPost");
            storyObj = userPostObj.optJSONObject("story");
            if(storyObj != null) {
                vData.setStoryText(storyObj.optString("text"));
                vData.setStoryImage(storyObj.optString("image"));
                vData.setStoryDesciption(storyObj.optString("description"));
                vData.setStoryLink(storyObj.optString("link"));
            } else {
                vData.setStoryText(userPostObj.optString("story"));
            }

            // Attached media is optional; the resource list is set only when "UserObjectResource"
            // is a non-empty array.
            postUserObjResourceJsonArray = postObj.optJSONArray("UserObjectResource");
            if(postUserObjResourceJsonArray != null && postUserObjResourceJsonArray.length() > 0) {
                PostUserObjectResource postUserObject;
                final List<PostUserObjectResource> postUserObjectResourceArrayList = new ArrayList<>();
                for (int i = 0; i < postUserObjResourceJsonArray.length(); i++) {
                    postUserObjectResourceObj = postUserObjResourceJsonArray.getJSONObject(i);
                    postUserObject = new PostUserObjectResource();
                    postUserObject.setResourceDir(postUserObjectResourceObj.optString("resourceDir"));
                    postUserObject.setResourceFile(postUserObjectResourceObj.optString("resourceFile"));
                    postUserObject.setResourceProperties(postUserObjectResourceObj.optString("resourceProperties"));
                    // resourceProperties is itself JSON held as a string; every forward slash is
                    // removed before parsing, then width and height are read as strings. An empty
                    // or non-object properties string makes the constructor throw.
                    JSONObject resourcePropertiesObj = new JSONObject(postUserObject.getResourceProperties().replaceAll("\\/",""));
                    postUserObject.setWidth(resourcePropertiesObj.optString("width"));
                    postUserObject.setHeight(resourcePropertiesObj.optString("height"));
                    postUserObject.setResourceThumb(postUserObjectResourceObj.optString("resourceThumb"));
                    postUserObject.setThumbProperties(postUserObjectResourceObj.optString("thumbProperties"));
                    postUserObjectResourceArrayList.add(postUserObject);
                }
                vData.setPostUserObjectResourceArrayList(postUserObjectResourceArrayList);
            }

            // Counts default to 0 and isLiked to false when they are missing from UserObject.
            JSONObject userObject = postObj.getJSONObject("UserObject");
            vData.setCommentsCount(userObject.optInt("commentCount"));
            vData.setLikeCount(userObject.optInt("likeCount"));
            vData.setShareCount(userObject.optInt("shareCount"));
            vData.setLiked(userObject.optBoolean("isLiked", false));

            videoMap.put(id, vData);
        }
        return videoMap;
    }

    /**
     * The delete response is not parsed as JSON; it is returned as text with every newline
     * removed, so "ok\n" becomes "ok".
     */
    private AppData parseDeleteCardResponse(String response) {
        response = response.replace("\n", "");
        AppData appData = new AppData();
        appData.setData(response);
        return appData;
    }

    /**
     * Parses a comment list response; "comments" must be an array of objects, and the result list
     * keeps the server's order.
     */
    private AppData parseFeedItemCommentResponse(String response) throws JSONException {

        AppData feedItemCommentResponseAppData = new AppData();

        JSONObject jsonObject = new JSONObject(response);
        JSONArray commentJsonArray = jsonObject.getJSONArray("comments");

        List<FeedItemComment> feedItemComments = new ArrayList<FeedItemComment>();

        for (int i = 0; i < commentJsonArray.length(); i++) {
            JSONObject jo = commentJsonArray.getJSONObject(i);
            feedItemComments.add(parseFeedItemComment(jo));
        }

        feedItemCommentResponseAppData.setData(feedItemComments);

        return feedItemCommentResponseAppData;
    }

    /**
     * Parses the list of users who liked an item from the required "likers" array, one UserData
     * per element in array order.
     */
    private AppData parseFeedItemLikeResponse(String response) throws JSONException {

        AppData feedItemLikeResponseAppData = new AppData();


        JSONObject jsonObject = new JSONObject(response);
        JSONArray likeJsonArray = jsonObject.getJSONArray("likers");

        List<UserData> userDataList = new ArrayList<UserData>();
        for (int i = 0; i < likeJsonArray.length(); i++) {
            JSONObject jo = likeJsonArray.getJSONObject(i);
            userDataList.add(parseLikeUser(jo));
        }

        feedItemLikeResponseAppData.setData(userDataList);

        return feedItemLikeResponseAppData;
    }

    /**
     * Builds one comment. "is_liked" and the nested "user" object are required, while id, like
     * count, text and creation time stay strings with empty-string defaults.
     */
    private FeedItemComment parseFeedItemComment(JSONObject jo) throws JSONException {
        FeedItemComment feedItemCommentData = new FeedItemComment();


        feedItemCommentData.setId(jo.optString("id"));
        // getBoolean accepts a JSON boolean or the strings "true" and "false" and throws for a
        // missing or other value.
        feedItemCommentData.setIsLiked(jo.getBoolean("is_liked"));
        feedItemCommentData.setLikeCount(jo.optString("like_count"));
        feedItemCommentData.setStory(jo.optString("comment"));
        feedItemCommentData.setCreated(jo.optString("created"));

        JSONObject userJo = jo.getJSONObject("user");

        feedItemCommentData.setFeedUser(parseFeedUser(userJo));

        return feedItemCommentData;
    }

    /**
     * Reads the author of a comment. "uid" and "grade_id" pass through Integer.parseInt, so both
     * must be present and numeric or NumberFormatException is thrown.
     */
    private final UserData parseFeedUser(JSONObject userJO) throws JSONException {
            UserData user = new UserData();
            user.setUserId(Integer.parseInt(userJO.optString("uid")));
            user.setFullName(userJO.optString("name"));
            user.setProfileImageLink(userJO.optString("picture"));
            user.setGradeId(Integer.parseInt(userJO.optString("grade_id")));
            user.setGradeName(userJO.optString("grade_name"));
            return user;
    }

    /**
     * Reads one liker. "uid" must be numeric; the remaining fields default to the empty string
     * when absent.
     */
    private UserData parseLikeUser(JSONObject userJO) throws JSONException {
        UserData user = new UserData();
        user.setUserId(Integer.parseInt(userJO.optString("uid")));
        // First and last names are joined with no separator, so first_name "first" and last_name
        // "last" give "firstlast".
        user.setFullName(userJO.optString("first_name") + userJO.optString("last_name"));
        user.setProfileImageLink(userJO.optString("picture"));
        user.setGradeName(userJO.optString("grade_name"));
        user.setSchoolName(userJO.optString("school_name"));
        return user;
    }
}
