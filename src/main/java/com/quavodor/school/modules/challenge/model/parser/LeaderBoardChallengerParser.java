/*
 * Turns a challenge api answer into AppData, choosing its shape by the request tag. Any answer
 * with the error key goes to ChallengeUtility.getErrorData before the tag is looked at. The three
 * leaderboard tabs share one parser that builds a LeaderBoardDataModel. The user's topic scores
 * reuse NotificationParser.parseUserChallenges, and the friend search builds a
 * ChallengeSearchModel. Every other tag returns only the message text.
 */
package com.quavodor.school.modules.challenge.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.data.ChallengeSearchModel;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardDataModel;
import com.quavodor.school.modules.challenge.model.data.LeaderBoardUserDataModel;
import com.quavodor.school.modules.challenge.model.data.SearchFriendsDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the leaderboard (school, city, country), the user's challenge scores, the friends to
 * challenge and the remind answer.
 */
public class LeaderBoardChallengerParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
        // A response that is not a JSON object throws JSONException here, and it goes on to the
        // caller.
        JSONObject json = new JSONObject(response);
        if (json.has(ERROR)) {
            return ChallengeUtility.getErrorData(json);
        }
        // optJSONArray gives null when the data key is missing or is not an array; both list
        // parsers check for null, so such an answer yields an empty list.
        JSONArray data = json.optJSONArray(DATA);
        switch (tag) {
            case "school_tab_tag":
            case "city_tab_tag":
            case "country_tab_tag":
                return new AppData().setData(parseLeaderBoard(json, data));
            case "user_challenge_topic_data_tag":
                return new AppData().setData(NotificationParser.parseUserChallenges(data));
            case "search_data_tag":
                return new AppData().setData(parseSearchFriends(json, data));
            default:
                // Falls back from the message to the status text, and to an empty string when
                // neither key exists.
                return new AppData().setData(json.optString(MESSAGE, json.optString(STATUS)));
        }
    }

    private LeaderBoardDataModel parseLeaderBoard(JSONObject json, JSONArray data) {
        LeaderBoardDataModel leaderBoard = new LeaderBoardDataModel();
        // totalCount comes from the top level, not from the data array, so it need not equal the
        // number of users parsed here; it is 0 when absent.
        leaderBoard.setTotalCount(json.optInt("totalCount"));
        ArrayList<LeaderBoardUserDataModel> users = new ArrayList<LeaderBoardUserDataModel>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject userJson = data.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (userJson == null) {
                continue;
            }
            LeaderBoardUserDataModel user = new LeaderBoardUserDataModel();
            // Missing user fields become "" for strings and 0 for ints through optString and
            // optInt.
            user.setUserId(userJson.optString("userId"));
            user.setUserName(userJson.optString("name"));
            user.setUserImageUrl(userJson.optString("userImageUrl"));
            user.setTotalWin(userJson.optInt("totalWin"));
            user.setRank(userJson.optInt("rank"));
            users.add(user);
        }
        leaderBoard.setUserDataModelList(users);
        return leaderBoard;
    }

    private ChallengeSearchModel parseSearchFriends(JSONObject json, JSONArray data) {
        ChallengeSearchModel searchModel = new ChallengeSearchModel();
        searchModel.setTotalCount(json.optInt("totalCount"));
        ArrayList<SearchFriendsDataModel> friends = new ArrayList<SearchFriendsDataModel>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject friendJson = data.optJSONObject(i);
            if (friendJson == null) {
                continue;
            }
            SearchFriendsDataModel friend = new SearchFriendsDataModel();
            friend.setUserId(friendJson.optString("userId"));
            friend.setName(friendJson.optString("name"));
            friend.setUserImageUrl(friendJson.optString("userImageUrl"));
            friend.setUserScore(friendJson.optInt("userScore"));
            friend.setTestAttempted(friendJson.optInt("testAttempted"));
            friends.add(friend);
        }
        searchModel.setSearchFriendsDataModelList(friends);
        return searchModel;
    }
}
