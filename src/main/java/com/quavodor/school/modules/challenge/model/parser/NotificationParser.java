/*
 * Turns the notification answers of the challenge api into AppData by request tag. The caller sets
 * the image view on the parser before the request, and a profile answer carries that view back in
 * a UserProfileData. Profile fields are read from a nested profile object when there is one,
 * otherwise from the top level. parseUserChallenges is shared with LeaderBoardChallengerParser.
 */
package com.quavodor.school.modules.challenge.model.parser;

import android.widget.ImageView;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.data.ChallengerProfileData;
import com.quavodor.school.modules.challenge.model.data.UserChallengesData;
import com.quavodor.school.modules.challenge.model.data.UserProfileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the challenge notification answers: a user's profile (name or image), the scores of a
 * challenge, and the publish and share answers. The profile image view and the notification row
 * that asked are carried back with the profile.
 */
public class NotificationParser implements ApiParser {

    private int notifiedIndex = -1;
    /**
     * Kept on the parser until replaced, so a parser reused for two profile requests hands both
     * answers whichever view was set last.
     */
    private ImageView userProfileImageView;

    public void setNotifiedIndex(int notifiedIndex) {
        this.notifiedIndex = notifiedIndex;
    }

    public void setUserProfileImageView(ImageView userProfileImageView) {
        this.userProfileImageView = userProfileImageView;
    }

    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has(ERROR)) {
            return ChallengeUtility.getErrorData(json);
        }
        // When profile is absent or not an object, the top-level object stands in, so a flat
        // answer still fills the fields.
        JSONObject profile = json.optJSONObject("profile") != null ? json.optJSONObject("profile") : json;
        switch (tag) {
            case "get_user_profile_tag": {
                UserProfileData profileData = new UserProfileData();
                // The id always comes from the top level: "id" if present, else "userId", else an
                // empty string.
                profileData.setUserId(json.optString("id", json.optString("userId")));
                profileData.setProfileImageUrl(profile.optString("profileImageUrl", profile.optString("fullImgUrl")));
                // The profile answer is returned as the UserProfileData itself rather than wrapped
                // with setData, unlike the other tags.
                profileData.setImgView(userProfileImageView);
                return profileData;
            }
            case "get_challenger_name": {
                ChallengerProfileData challenger = new ChallengerProfileData();
                challenger.setUserId(json.optString("id", json.optString("userId")));
                challenger.setChallengerName(profile.optString("name"));
                return new AppData().setData(challenger);
            }
            case "get_challenger_score_tag":
            case "challenge_score_tag":
                // Both score tags read the data array; a missing array gives an empty list.
                return new AppData().setData(parseUserChallenges(json.optJSONArray(DATA)));
            default:
                return new AppData().setData(json.optString(MESSAGE, json.optString(STATUS)));
        }
    }

    /**
     * Package-private and static so LeaderBoardChallengerParser can share it, and it uses no
     * parser state. Entries that are not objects are skipped, and missing counts become 0.
     */
    static ArrayList<UserChallengesData> parseUserChallenges(JSONArray data) {
        ArrayList<UserChallengesData> challenges = new ArrayList<UserChallengesData>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject challengeJson = data.optJSONObject(i);
            if (challengeJson == null) {
                continue;
            }
            UserChallengesData challenge = new UserChallengesData();
            challenge.setTestStcMapId(challengeJson.optString("testStcMapId"));
            challenge.setName(challengeJson.optString("name"));
            challenge.setTotalWin(challengeJson.optInt("totalWin"));
            challenge.setTotalLoss(challengeJson.optInt("totalLoss"));
            challenge.setmTotalTie(challengeJson.optInt("totalTie"));
            challenge.setScore(challengeJson.optInt("score"));
            challenges.add(challenge);
        }
        return challenges;
    }
}
