/*
 * Loads the dashboard feed and turns its JSON reply into a FeedData, and also deletes and shares
 * feed cards. getFeedResponse sends the GET request, and parser then reads the required "cards"
 * array through parseCardData. The optional ncert, user and message sections each go through their
 * own parse method. A missing "cards" array makes the whole parse return null, while a missing
 * optional section is just skipped. For a delete, the four-argument constructor makes the model
 * its own listener, so the reply to deleteCard reaches taskListenerCallback, which updates the
 * card's views and the shared feed layout.
 */
package com.quavodor.school.dashboard.feed.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.Model;
import com.quavodor.school.dashboard.feed.GenerateSystemCards;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedModel extends Model implements Model.TaskListener {
	
	/**
	 * Only the delete constructor sets the context and the three views below, and they stay null
	 * otherwise; taskListenerCallback reads them.
	 */
	private Context context;
    private View convertView;
    private ImageView crossView;
    private View progressView;
    /**
     * Static, so every instance shares it; as a LinkedHashMap it iterates in insertion order,
     * which getCardCurrentPosition turns into a position.
     */
    public static HashMap<String, Integer> cardsOriginalPosition = new LinkedHashMap<String, Integer>();
    /**
     * Replaced at the start of each non-empty parseCardData call and consulted after each kept
     * card.
     */
    GenerateSystemCards generateSystemCards;
	/**
	 * Counts kept cards; as an instance field it keeps counting across parseCardData calls on the
	 * same model.
	 */
	int counter = 0;
	public FeedModel(){
		
	}
	
	public FeedModel (Model.TaskListener taskListener, int taskId) {
		super(taskListener, taskId);
	}
	
	/**
	 * For a card delete: the reply comes back to this model, which shows it as a toast, shows
	 * crossView again in place of progressView and, on "success", takes convertView out of the
	 * feed layout.
	 */
	public FeedModel(Context context, View convertView, ImageView crossView, View progressView) {
		// The delete task id is fixed here, and the listener is set to this model on the next
		// line, since this cannot be passed to super before the object exists.
		super(null, Constants.DELETE_TASK_ID);
		setCallBackListener(this);
		this.context = context;
		this.convertView = convertView;
		this.crossView = crossView;
		this.progressView = progressView;
	}
	
	public void getFeedResponse() {
		// Asks for the feed of the signed-in account; the numeric user id is turned into text and
		// placed in the URL built by getFeedApi.
		httpGet(CommonConstants.getFeedApi(QuavodorApplication.getInstance().getAccountData().getQuavodorUserID() + ""));
		MLog.e("DEBUG123-", "getting feed datafrom server");
	}
	/**
	 * Must run before the loop in parseCardData, which calls checkToAddSystemCards on the field
	 * this sets.
	 */
	private List<Integer> generateSystemCards(){
		generateSystemCards = new GenerateSystemCards();
		List<Integer> systemCardTypeList = generateSystemCards.generateCardList();
		
		return systemCardTypeList;
	}
	/**
	 * Appends cards from the array to feedData.getCards() in array order; a null or empty array
	 * adds nothing.
	 */
	public void parseCardData(JSONArray cadrArrayJsonObject, Gson gson, FeedData feedData) throws JSONException{
		if(cadrArrayJsonObject != null && cadrArrayJsonObject.length() > 0) {
			
			// Needed before the loop, because it creates the generateSystemCards instance that the
			// loop calls.
			generateSystemCards();
		for (int i = 0; i < cadrArrayJsonObject.length(); i++) {
			JSONObject jsonObject = cadrArrayJsonObject.getJSONObject(i);
			if (jsonObject != null) {
				Card card = gson.fromJson(jsonObject.toString(), Card.class);
				// Cards whose OType is null are dropped.
				if (card.getOType() != null) {
					// Kept cards share one row layout and the "feedcard" type, and they keep their
					// raw JSON text.
					card.setLayoutInflatingId(R.layout.feed_rowitem_pager);
					card.setCardType("feedcard");
					card.setJsonString(jsonObject.toString());
					// A missing affinity is set to 0, so later readers always get a value.
					if (card.getAffinity() == null) {
						card.setAffinity(0);
					}

						// Cards with OType 203, 18, 202 or 201 are left out of the list even
						// though they were marked above.
						if (card.getOType() != 203 && card.getOType() != 18
								&& card.getOType() != 202
								&& card.getOType() != 201) {
							feedData.getCards().add(card);
							counter ++;
							// After each kept card, the running count and the card list go to
							// checkToAddSystemCards; for example, the third card kept in this
							// model's life passes 3.
							generateSystemCards.checkToAddSystemCards(counter, feedData.getCards());
						}
				}
			}
		}
		}
	}

	@Override
	public Object parser(int taskId, String result) {
		// For task ids 8 and 1 the raw reply string is returned unparsed, so the listener receives
		// the String itself.
		if (taskId == 8 || taskId == 1) {
			return result;
		}
		Gson gson = null;
		FeedData feedData = null;
		
		try {
			// Invalid JSON, or a missing "cards" array at getJSONArray, throws, and the catch
			// turns that into a null result.
			JSONObject jsonObjectMain = new JSONObject(result);
			gson = new Gson();
			feedData = new FeedData();
			
			
			// parse card data
			JSONArray cadrArrayJsonObject = jsonObjectMain.getJSONArray("cards");
			parseCardData(cadrArrayJsonObject, gson, feedData);
			// parse ncert data
			parseNcertData(jsonObjectMain, gson, feedData);
			// parse user data
			parseUserDetail(jsonObjectMain, gson, feedData);
			
			// parse message data
			MessageDetail messageDetail = parseMessageData(jsonObjectMain, gson);
			
			// messageDetail is null when the reply has no "messageDetails" object.
			feedData.setMessageDetails(messageDetail);
		} catch (JSONException e) {
			e.printStackTrace();
			gson = null;
			feedData = null;
			return null;
		}
		return feedData;
	}
	
	/**
	 * Reads the object under keyName and deserializes each entry into the given class.
	 * QuestionDetail results go into the question map and AnswerDetail results into the answer
	 * map, both keyed by the deserialized id rather than the JSON key. A missing keyName object
	 * adds nothing.
	 */
	public void getJsonObject(String keyName,JSONObject jsonObjectMain,Gson gson,Class object,MessageDetail messageDetail){
		JSONObject jsonObject = jsonObjectMain
				.optJSONObject(keyName);
		if (jsonObject != null) {
			Iterator<String> iterator = jsonObject
					.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key != null) {
					JSONObject qaDetailObject = jsonObject.optJSONObject(key);
					BaseMessageModel questionDetail = (BaseMessageModel) gson
							.fromJson(qaDetailObject.toString(),object);
					if (questionDetail instanceof QuestionDetail) {
						messageDetail.setQuestionMap(
								questionDetail.getId(),
								((QuestionDetail) questionDetail));
					} else if (questionDetail instanceof AnswerDetail) {
						if (questionDetail != null) {
							messageDetail
									.setAnswerMap(
											questionDetail
													.getId(),
											((AnswerDetail) questionDetail));
						} else {
							messageDetail
									.setAnswerMap(
											questionDetail
													.getId(),
											new AnswerDetail());
						}
					}
				}
			}
			
		}
	}

	/**
	 * Parses the question and answer details of the feed result.
	 */
	public MessageDetail parseMessageData(JSONObject jsonObjectMain, Gson gson) {
		// Stays null when "messageDetails" is absent; keys other than questionIds and answerIds,
		// matched ignoring case, are ignored.
		MessageDetail messageDetail = null;
		JSONObject jsonObject = jsonObjectMain.optJSONObject("messageDetails");
		if(jsonObject != null) {
			messageDetail = new MessageDetail();
			 Iterator<String> iterator = jsonObject.keys();
             while (iterator.hasNext()) {
                 String key = iterator.next();
                 if (key != null && key.equalsIgnoreCase("questionIds")) {
                     // parse question
                     getJsonObject("questionIds",jsonObject,gson,QuestionDetail.class,messageDetail);
                 } else if (key != null && key.equalsIgnoreCase("answerIds")) {
                     // parse answer
                     getJsonObject("answerIds",jsonObject,gson,AnswerDetail.class,messageDetail);
                 }
             }
		}
		return messageDetail;
	}
	
	/**
	 * Adds one NcertDetail for each object entry of "ncertDetails", keyed by its JSON key; entries
	 * that are not objects are skipped.
	 */
	public void parseNcertData(JSONObject jsonObjectMain, Gson gson, FeedData feedData) {
		JSONObject jsonObject = jsonObjectMain.optJSONObject("ncertDetails");
		if(jsonObject != null) {
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				// get node
				String key = iterator.next();
				// create json object
				JSONObject ncertJsonObject = jsonObject.optJSONObject(key);
				if (ncertJsonObject != null) {
					NcertDetail ncertDetail = gson.fromJson(ncertJsonObject.toString(), NcertDetail.class);
					// The id is taken from the JSON key, so the map key and the id always match.
					ncertDetail.setId(key);
					feedData.setNcertDetailMap(key, ncertDetail);
				}
			}
		}
	}
	
	/**
	 * Adds one UserDetail for each object entry of "userDetails", keyed by the user's deserialized
	 * id, not the JSON key; each user gets a badge detail, which is empty if the user has none.
	 */
	public void parseUserDetail(JSONObject jsonObjectMain, Gson gson, FeedData feedData) {
		JSONObject jsonObject = jsonObjectMain.optJSONObject("userDetails");
		if(jsonObject != null) {
			
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				// get node
				String key = iterator.next();
				// create json object
				JSONObject userJsonObject = jsonObject.optJSONObject(key);
				if (userJsonObject != null) {
					UserDetail userDetail = gson.fromJson(
							userJsonObject.toString(), UserDetail.class);
					// parse badges data
					BadgeDetail badgeDetail = parseBadgesData(userJsonObject,
							gson);
					userDetail.setBadgeDetails(badgeDetail);
					feedData.setUsersMap(String.valueOf(userDetail.getId()), userDetail);
				}
			}
		}
	}
	
	/**
	 * Never returns null: without "badgeDetails" an empty BadgeDetail comes back. Rank and points
	 * default to 0 when absent, and the points key is read as "TotalPoints".
	 */
	public BadgeDetail parseBadgesData(JSONObject userJsonObject, Gson gson) {
		JSONObject jsonObject = userJsonObject.optJSONObject("badgeDetails");
		BadgeDetail badgeDetail = new BadgeDetail();
		if (jsonObject == null) {
			return badgeDetail;
		}
		// get current rank
		badgeDetail.setCurrentRank(jsonObject.optInt("currentRank"));
		// get total points
		badgeDetail.setTotalPoints(jsonObject.optInt("TotalPoints"));
		// parse badge points data
		parseBadgesPoints(jsonObject, gson, badgeDetail);
		return badgeDetail;
	}
	
	/**
	 * Visits every key of the badge object; scalar entries such as currentRank give no JSON object
	 * and are skipped, so only nested objects become BadgePoints, each stored under its key.
	 */
	public void parseBadgesPoints(JSONObject jsonObject, Gson gson, BadgeDetail badgeDetail) {
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			// get node
			String key = iterator.next();
			// create json object
			JSONObject userJsonObject = jsonObject.optJSONObject(key);
			if (userJsonObject != null) {
				BadgePoints badgePoints = gson.fromJson(
						userJsonObject.toString(), BadgePoints.class);
				badgeDetail.setBadgePointsMap(key, badgePoints);
			}
		}
	}
	
	/**
	 * Posts the user id and the card's collection names and mongo ids, with each list sent as one
	 * JSON array string; with the delete constructor, the reply reaches taskListenerCallback.
	 */
	public void deleteCard(Card card) {
		List<String> mongoIdList = card.getMongoIdList();
		List<String> cacheIdList = card.getCacheName();
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("userId", String.valueOf(Utils.getUserId())));
		nameValuePairList.add(new BasicNameValuePair("collectionName[]", getJsonArray(cacheIdList)));
		nameValuePairList.add(new BasicNameValuePair("mongoId[]", getJsonArray(mongoIdList)));
		
		httpPost(CommonConstants.MN_FEED_DELETE_API, nameValuePairList);
	}
	
	
	/**
	 * Returns null for a null or empty list, otherwise the list's JSON text in order; for example,
	 * a list of a and b gives ["a","b"].
	 */
	public String getJsonArray(List<String> arrayList) {
		String jsonArrayStr = null;
		if(arrayList != null && arrayList.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < arrayList.size(); i++) {
				try {
					array.put(i, arrayList.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonArrayStr = array.toString();
		}
		
		
		return jsonArrayStr;
	}

	@Override
	public void taskListenerCallback(int taskId, Object result) {
		System.out.println("feed_____result===" + result);
		// The cross view is restored before the reply is checked, so the progress state ends for
		// every result, null included.
		com.quavodor.school.dashboard.feed.utils.Utils.setCrossViewVisibility(crossView, progressView, true);
		if(result != null && result instanceof String) {
			String response = (String) result;
			// Only a reply equal to "success", ignoring case, lowers the shared card count and
			// removes this card's view from the shared layout; any String reply is then shown as a
			// toast.
			if(response != null && response.equalsIgnoreCase("success")) {
				
				FeedDashBoardUtils.sCardSize--;
				FeedDashBoardUtils.layout.removeView(convertView) ;
				
				
				
			}
			CommonUtils.showToast(context, response);
		}
		
	}
	
	/**
	 * Shares a card with the user's friends.
	 */
	public void ShareWitMnFriends(String userId, String friendIds, String cardJson) {
		// The current time in milliseconds is appended, so each request uses a different URL;
		// friendIds is sent as one field.
		String url = "http://www.school-portal.example/corephp/uf/share_card/"+System.currentTimeMillis();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("friendIds[]", friendIds));
		nameValuePairs.add(new BasicNameValuePair("cardJson", cardJson));
		
		httpPost(url, nameValuePairs);
	}
	
	public void ShareWitMnFriends(String userId, ArrayList<User> friendIds, String cardJson) {
		String url = "http://www.school-portal.example/corephp/uf/share_card/"+System.currentTimeMillis();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		// Adds one friendIds[] pair per user, repeating the key, so three friends give three
		// pairs.
		for (int i = 0; i < friendIds.size(); i++) {
			nameValuePairs.add(new BasicNameValuePair("friendIds[]", String.valueOf(friendIds.get(i).getId())));
		}
		nameValuePairs.add(new BasicNameValuePair("cardJson", cardJson));
		// Index 0 is always the userId pair, since it is added first.
		System.out.println("onClickShare-->ShareWitMnFriends\t" + String.valueOf(nameValuePairs.get(0)));
		httpPost(url, nameValuePairs);
	}
	
	/**
	 * Returns the zero-based insertion position of mongoId, or the map size when it is absent;
	 * with keys a, b and c, "b" gives 1 and "z" gives 3. A null mongoId matches a null key.
	 */
	public int getCardCurrentPosition(String mongoId) {
		int count = 0;
		
		for (Map.Entry<String, Integer> entry : cardsOriginalPosition.entrySet()) 
		{
			if(mongoId == null ? entry.getKey() == null : mongoId.equals(entry.getKey())){
				break;
			}
			count++;
		}
		return count;
		
	}
	
	/**
	 * Removes the first entry whose key equals mongoId; an absent id changes nothing.
	 */
	public void removeEntryFromCardOriginalPosition(String mongoId) {
		int ctr=0;
		for (Map.Entry<String, Integer> entry : cardsOriginalPosition.entrySet()) 
		{
			if(entry.getKey().equals(mongoId)){
				cardsOriginalPosition.remove(entry.getKey());
				// Stopping right after the remove matters, because iterating the entry set further
				// after the map has changed throws ConcurrentModificationException.
				break;
			}
			ctr++;
		}
		
	}
}
