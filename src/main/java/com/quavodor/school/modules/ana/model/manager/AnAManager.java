/*
 * Builds form-parameter maps for ask-and-answer requests and hands them, with the caller's TAG, to
 * the inherited postData or uploadFiles. Shared state is the application singleton, which supplies
 * the logged-in user and the profile data. checkDOC_Freemium and trackAnaSearch send nothing when
 * there is no profile, so their listener gets no callback. The static trackANAEvents builds a
 * throwaway manager with AnAParser and an empty listener, so callers can fire an event without
 * handling its response.
 */
package com.quavodor.school.modules.ana.model.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.model.parser.AnAParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AnAManager extends Manager {
    /**
     * Parser and listener go to the superclass; the static trackANAEvents uses this constructor.
     */
    public AnAManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }

    public AnAManager() {
        super();
    }

    public AnAManager(Dao dao) {
        super(dao);
    }

    /**
     * These strings are passed as the eventtype argument of trackANAEvents.
     */
    public interface ANA_EVENTS {
        String DOC_QUESTION_POSTED = "15";
        String DOC_CHAT_CONNECTED = "16";
        String DOC_CHAT_NOT_PICKED = "17";
        String DOC_POST_ASK_ANSWER = "18";
        String DOC_RETRY_ON_CHAT = "19";
        String CHAT_ENDED = "20";
        String DOC_CHAT_RATING = "21";
    }

    /**
     * These values are sent as the eventType parameter in trackAnaSearch.
     */
    public interface AnaSearchEventType {
        int CLICK_ON_TEXTBOX = 1;
        int TYPE_IN_TEXTBOX = 2;
        int CLICK_ON_SEARCH_RESULT_QUESTION = 3;
        int ENTER_ON_SEARCH_TEXTBOX = 4;
        int PRESS_ASK_DOUBT_BUTTON_BOTTOM_OF_SEARCH_RESULT = 5;
    }

    /**
     * Every numeric id is turned into its decimal string with + "", so 7 is sent as "7".
     */
    public void askQuestion(String TAG, String html,
                            HashMap<String, File> files, int curriculumId, int gradeId,
                            int subjectId, int textbookId, int chapterId, String referer) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("html", html);
        postParams.put("curriculumId", curriculumId + "");
        postParams.put("gradeId", gradeId + "");
        postParams.put("subjectId", subjectId + "");
        postParams.put("textbookId", textbookId + "");
        postParams.put("chapterId", chapterId + "");
        postParams.put("referer", referer);
        postParams.put("userId",
                QuavodorApplication.getInstance().getLoggedInUserId() + "");
        // Unlike the methods below, this reads the profile data without checking it for null
        // first.
        postParams.put(
                "isPaidUser",
                QuavodorApplication.getInstance().getNewProfileData()
                        .getSubscriptionStatus() + "");

        // The text parameters and the file map go together to the MN_ASK_QUESTION target.
        uploadFiles(CommonConstants.MN_ASK_QUESTION, null, postParams, files,
                TAG);
    }

    public void checkDOC_Freemium(String TAG) {
        NewProfileData profileData = QuavodorApplication.getInstance()
                .getNewProfileData();
        // With no profile, no request is made.
        if (profileData != null) {
            String url = CommonConstants.MN_DOMAIN_NAME
                    + "/askanswerapi/v2/chatallowed";
            Map<String, String> postParams = new HashMap<>();
            postParams.put("userId",
                    profileData.getUserId() + "");
            postParams.put("mobile",
                    profileData.getMobile10() + "");

            postData(url, null, postParams, TAG);
        }
    }

    public void trackAnaSearch(String TAG, int eventType,
                               int positionOfAskADoubt, int resultCount, int totalResultCount,
                               String query) {
        String url;
        Map<String, String> postParams;
        NewProfileData profileData = QuavodorApplication.getInstance()
                .getNewProfileData();
        if (profileData != null) {
            postParams = new HashMap<>();
            String appId = QuavodorApplication.getInstance()
                    .getApplicationContext().getPackageName();
            // The "" + prefix turns a null device id into the text "null" rather than leaving a
            // null value.
            String deviceId = "" + Utils.getDeviceId(QuavodorApplication
                    .getInstance().getApplicationContext());

            postParams.put("otype", "ANA_SEARCH");
            postParams.put("eventType", eventType + "");
            postParams.put("userId", profileData.getUserId() + "");
            postParams.put("gradeId", profileData.getGradeId() + "");
            postParams.put("isPaid",
                    profileData.getSubscriptionStatus() + "");
            // position of the clicked result; negative values are not sent
            if (positionOfAskADoubt >= 0)
                postParams.put("position", positionOfAskADoubt + "");

            // number of results found
            if (resultCount >= 0)
                postParams.put("resultFound", resultCount + "");

            // number of total results
            if (totalResultCount >= 0)
                postParams.put("totalResult", totalResultCount + "");

            postParams.put("deviceId", deviceId + "");
            // A null or empty query leaves the keywords key out entirely.
            if (!TextUtils.isEmpty(query)) {
                postParams.put("keywords", query + "");
            }

            // The timestamp is in milliseconds, taken when this call is made.
            postParams.put("timestamp", System.currentTimeMillis() + "");
            postParams.put("appId", appId + "");

            url = CommonConstants.MN_DOMAIN_NAME + "/askanswerapi/v2/tracksearchactivity";

            postData(url, null, postParams, TAG);
        }
    }

    // sends an event in the background; the response is ignored
    public static void trackANAEvents(final String userId, final String questionId, final String eventtype) {
        // AnAParser returns null and every listener method is empty, so the response and any error
        // are dropped.
        new AnAManager(new AnAParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String TAG) {
            }

            @Override
            public void onInternalServerError(String TAG, String errorMessage) {
            }

            @Override
            public void onAPIParsingException(JSONException e, String TAG) {
            }
        }).trackANAEvents("TRACK_ANA_EVENTS", userId, questionId, eventtype);
    }

    /**
     * Each argument is sent only when it is non-empty; for example, userId "42", questionId "" and
     * eventtype "16" send only userId and eventType. If all three are empty, the post goes out
     * with an empty map.
     */
    public void trackANAEvents(String TAG, String userId, String questionId, String eventtype) {
        String urlToCall = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/eventtracking";
        HashMap<String, String> postParams = new HashMap<>();

        // USER_ID
        if (!TextUtils.isEmpty(userId))
            postParams.put("userId", userId);

        // question_id is resourceid in api
        if (!TextUtils.isEmpty(questionId))
            postParams.put("resourceId", questionId);

        if (!TextUtils.isEmpty(eventtype))
            postParams.put("eventType", eventtype);

        postData(urlToCall, null, postParams, TAG);
    }

}
