/*
 * Instance methods build a new AppTrackingManager on each call and hand it the screen name, login
 * data or card data to send. Static methods update like counts and the card cross or progress
 * views, and colour or link user names inside a TextView's Spannable text. Nothing is held between
 * calls except the log tag.
 */
package com.quavodor.school.dashboard.feed.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.manager.AppTrackingManager;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed helpers: usage tracking through AppTrackingManager, like buttons and the user name spans
 * of the older feed.
 */
public class Utils {

    private static final String TAG = "DEBUG123-FeedUtils";

    /**
     * Sends a page view of screenName. With addBoardGrade the board and grade of the user go along;
     * the ids given are sent when not empty.
     */
    public void trackApplicationEvents(String screenName, boolean addBoardGrade, Context context,
            String subjectId, String textbookId, String chapterId, String quesId, String testUserId,
            String testId, String textName) throws JSONException {
        AppTrackingManager trackingManager = new AppTrackingManager(null, null, context);
        // When account data is null, the no-argument setScreenEvents is skipped even if
        // addBoardGrade is true.
        if (addBoardGrade && QuavodorApplication.getInstance().getAccountData() != null) {
            trackingManager.setScreenEvents();
        }
        // Both setScreenEvents calls come before trackingData(screenName), the call that sends the
        // page view.
        trackingManager.setScreenEvents(subjectId, textbookId, chapterId, quesId, testUserId, testId, textName);
        trackingManager.trackingData(screenName);
    }

    /**
     * Tells the tracking API that the user registered (isFromRegScreen) or signed in.
     */
    public void trackingOnLogin(Context context, boolean isFromRegScreen, String authSource,
            int boardId, int gradeId, int userId) {
        new AppTrackingManager(null, null, context).trackDataOnLogin(isFromRegScreen, authSource,
                boardId, gradeId, userId);
    }

    /**
     * Sends a page view of screenName with the referrer the app was installed from.
     */
    public void trackReferrer(Context context, String screenName, String referrer) {
        try {
            // A JSONException here is logged and the referrer page view is dropped; callers see no
            // error.
            new AppTrackingManager(null, null, context).trackingData(screenName, referrer);
        } catch (JSONException e) {
            MLog.e(TAG, "trackReferrer " + e.getMessage());
        }
    }

    /**
     * Sends a content event for an action on a feed card: the card type, its subject and item,
     * the action and the position of the card in the feed.
     */
    public void trackFeedCardsEvents(Card card, int action, int cardPosition) {
        ContentEvents contentEvents = new ContentEvents();
        // String.valueOf turns each value into text, so every field goes out as a string.
        contentEvents.setoType(String.valueOf(card.getOType()));
        contentEvents.setCurrId(String.valueOf(CommonUtils.getAppBoardId()));
        // gId stays null when no account is loaded, but currId is still set from the app board id.
        if (QuavodorApplication.getInstance().getAccountData() != null) {
            contentEvents.setgId(String.valueOf(CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(),
                    QuavodorApplication.getInstance().getAccountData().getGradeId())));
        }
        contentEvents.setsId(String.valueOf(card.getSubjectId()));
        contentEvents.setqId(String.valueOf(card.getItemId()));
        // The action code goes in qNo and the card position in pageNo.
        contentEvents.setqNo(String.valueOf(action));
        contentEvents.setPageNo(String.valueOf(cardPosition));
        // The application object, not a screen, is passed as the context.
        new AppTrackingManager().sendEvents(contentEvents, QuavodorApplication.getInstance());
    }

    public static String getUserId() {
        return CommonUtils.getUserId();
    }

    /**
     * The "message" of the error object under key, or its plain text; null without a response.
     */
    public static String getErrorMessage(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        // Example: with key "error", {"error":{"message":"Bad grade"}} gives "Bad grade", and
        // {"error":"Bad grade"} gives the same text. A missing key gives an empty string, as
        // optString does.
        JSONObject errorObject = jsonObject.optJSONObject(key);
        if (errorObject != null) {
            // An error object without "message" also yields an empty string.
            return errorObject.optString("message");
        }
        return jsonObject.optString(key);
    }

    /**
     * Shows the like state after a like or unlike: the icon, the new count and, as the tag of the
     * count, the rating the next tap sends (1 like, 0 unlike).
     */
    public static void setLikedViewBack(ImageView likedImageView, TextView likedTextView,
            int drawableId, int nextRating, int likedCount) {
        likedImageView.setImageResource(drawableId);
        // The rating is autoboxed into an Integer tag, so readers must cast it back to Integer.
        likedTextView.setTag(nextRating);
        likedTextView.setText(String.valueOf(likedCount));
    }

    /**
     * Shows the cross of a card again once its request is over, or the progress while it runs.
     */
    public static void setCrossViewVisibility(View crossView, View progressView, boolean showCross) {
        if (crossView != null) {
            // Null views are skipped, so a caller may pass only one. GONE rather than INVISIBLE
            // lets the visible view take the freed space.
            crossView.setVisibility(showCross ? View.VISIBLE : View.GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(showCross ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Colours tagText inside the text already shown, which must be a Spannable holding content.
     */
    public static void setColor(TextView textView, String content, String tagText, int color) {
        // Only the first occurrence is coloured. Offsets come from content, so content must match
        // the shown text exactly, or the span lands on the wrong characters.
        int start = content.indexOf(tagText);
        if (start < 0) {
            return;
        }
        // The cast throws ClassCastException when the TextView holds text that is not Spannable.
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(new ForegroundColorSpan(color), start, start + tagText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Makes tagText inside the text shown open the profile of userId.
     */
    public static void setClickSpan(TextView textView, String content, String tagText,
            final Context context, final int userId) {
        int start = content.indexOf(tagText);
        if (start < 0) {
            return;
        }
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProfileUtils.goToOtherUsersProfile(context, userId);
            }
        }, start, start + tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
