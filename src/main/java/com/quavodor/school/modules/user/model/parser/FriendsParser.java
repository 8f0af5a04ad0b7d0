/*
 * Turns a friends answer into an AppData, choosing by the tag. parseApiResponse picks the branch;
 * for the received-and-suggestions tag it calls parseFriendsData, which adds a User entry to
 * FriendsData's lists for each item. Nothing is kept between calls, so each answer is parsed on
 * its own.
 */
package com.quavodor.school.modules.user.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.model.data.APIResponseData;
import com.quavodor.school.modules.user.model.data.FriendsData;
import com.quavodor.school.modules.user.model.data.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the friends calls made through FriendsManager. The verify calls give an
 * APIResponseData, the received-requests-and-suggestions call a FriendsData; every other call
 * (friend lists, mutual friends, invite, accept, reject, share) hands the raw answer to the
 * screen, which reads it itself. An error answer of a verify call gives "failed" with the server
 * message.
 */
public class FriendsParser implements ApiParser {

	private static final String TAG = FriendsParser.class.getName();

	@Override
	public AppData parseApiResponse(String url, String response, String tag)
			throws JSONException {
		AppData appData = new AppData();
		// Tags must match exactly; any other tag, the friend lists included, falls through to the
		// raw answer.
		if (tag.equals("VERIFY_EMAIL") || tag.equals("VERIFY_PHONE")) {
			JSONObject jsonRoot = new JSONObject(response);
			// Only the presence of the error key is checked; getJSONObject then throws a
			// JSONException if its value is not an object.
			if (jsonRoot.has(ERROR)) {
				JSONObject error = jsonRoot.getJSONObject(ERROR);
				appData.setErrorCode(error.optInt(code));
				appData.setErrorMessage(error.optString(MESSAGE));
				// The text "failed" marks the error, so a screen tells failure from success by
				// whether the data is this string or an APIResponseData.
				appData.setData("failed");
			} else {
				APIResponseData responseData = new APIResponseData();
				// optString gives "" when status or message is missing.
				responseData.setStatus(jsonRoot.optString(STATUS));
				responseData.setMessage(jsonRoot.optString(MESSAGE));
				appData.setData(responseData);
			}
		} else if (tag.equals("FRIENDS_REQUEST_RECEIVED_SUGGESTIONS")) {
			appData.setData(parseFriendsData(response));
		} else {
			appData.setData(response);
		}
		return appData;
	}

	/**
	 * Reads the "received" and "suggestion" arrays. A received request has no board and grade in
	 * the answer, so they are left empty.
	 */
	private FriendsData parseFriendsData(String response) throws JSONException {
		FriendsData friendsData = new FriendsData();
		JSONObject json = new JSONObject(response);
		// optJSONArray gives null for a missing key or a value that is not an array; that list is
		// then skipped and keeps whatever FriendsData started it with.
		JSONArray received = json.optJSONArray("received");
		JSONArray suggestion = json.optJSONArray("suggestion");
		if (received != null) {
			for (int i = 0; i < received.length(); i++) {
				JSONObject jsonObject = received.getJSONObject(i);
				// getInt throws when uid is missing or not a number, which ends the whole parse;
				// the other fields fall back to "" through optString.
				friendsData.getFriendRequestReceived().add(new User(jsonObject.getInt("uid"),
						jsonObject.optString("name"), "", "", jsonObject.optString("picture"),
						jsonObject.optString("mutual_friends_count"),
						jsonObject.optString("school_name"), false));
			}
		}
		if (suggestion != null) {
			for (int i = 0; i < suggestion.length(); i++) {
				JSONObject jsonObject = suggestion.getJSONObject(i);
				// Here mutual_friends_count is passed on as text, not as a number.
				friendsData.getFriendSuggestions().add(new User(jsonObject.getInt("uid"),
						jsonObject.optString("name"), jsonObject.optString("curriculum_name"),
						jsonObject.optString("grade_name"), jsonObject.optString("picture"),
						jsonObject.optString("mutual_friends_count"),
						jsonObject.optString("school_name"), false));
			}
		}
		// Logs only the two counts, e.g. "received 2, suggestions 5".
		MLog.d(TAG, "received " + friendsData.getFriendRequestReceived().size()
				+ ", suggestions " + friendsData.getFriendSuggestions().size());
		return friendsData;
	}
}
