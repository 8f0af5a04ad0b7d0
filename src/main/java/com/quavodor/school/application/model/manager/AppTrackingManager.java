/*
 * Sends usage-tracking records to one remote activity endpoint by filling form parameter maps and
 * passing them to the inherited postData. Page views, logins and registrations use the tag
 * "track_app_events", and content events use "track_content_events". Page-view calls read and
 * update the referer and time spent kept on QuavodorApplication. mParamsMap and mJsonObject
 * persist across calls, so a key stays until overwritten, and calling setScreenEvents before
 * trackingData puts its fields into that view's trackingData JSON. Only the three-argument
 * constructor sets up mParamsMap and mContext, which trackingData and trackDataOnLogin need.
 */
package com.quavodor.school.application.model.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.dashboard.feed.utils.ContentEvents;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTrackingManager extends Manager {

	private static final String SCREEN_NAME = "screenName";
	private static final String TRACKING_DATA = "trackingData";
	/**
	 * Screen details gathered by both setScreenEvents overloads and sent as the trackingData
	 * parameter. It is created on first use and never cleared here, so keys from an earlier screen
	 * remain unless overwritten.
	 */
	private JSONObject mJsonObject;
	/**
	 * Shared request parameters reused by trackingData and trackDataOnLogin. It is never cleared,
	 * so a key set by one call, such as authSource from a login, is still sent with later page
	 * views.
	 */
	private HashMap<String, String> mParamsMap;
	private Context mContext;

	public AppTrackingManager(ApiParser apiParser,
			OnAPIResponseListener onApiResponseListener, Context context) {
		super(apiParser, onApiResponseListener);
		mContext = context;
		mParamsMap = new HashMap<String, String>();
	}

	/**
	 * Leaves mParamsMap and mContext null, so trackingData and trackDataOnLogin cannot be called
	 * on an instance built this way.
	 */
	public AppTrackingManager() {
		super();
	}

	public void trackingData(String screenName) throws JSONException {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		if (QuavodorApplication.getInstance().getAccountData() != null) {
			mParamsMap.put(
					"userId",
					""
							+ QuavodorApplication.getInstance()
									.getAccountData().getQuavodorUserID());
		} else {
			mParamsMap.put("userId", "0");
		}

		// The referer must be read before setPageViewRefrer stores this screen, so each view
		// reports the previous one: after screens A then B, B's post carries referer A and the
		// stored value becomes B.
		String referer = QuavodorApplication.getInstance()
				.getPageViewRefrer();
		QuavodorApplication.getInstance().setPageViewRefrer(screenName);

		mParamsMap.put("requestSource", "ANDROID");
		mParamsMap.put("otype", "PAGEVIEW");
		mParamsMap.put("trackInfo", "1");
		mParamsMap.put("appId", "com.quavodor.school");
		mParamsMap.put("OS", "Android " + Build.VERSION.RELEASE);
		mParamsMap.put("appVersion", CommonUtils.getVersion(mContext));
		mParamsMap.put("deviceId", CommonUtils.getUniqueDeviceId(mContext));
		// Adds this screen's name to any fields left by setScreenEvents; the whole object is then
		// serialized into TRACKING_DATA.
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		mJsonObject.put(SCREEN_NAME, screenName);
		long timeSpent = QuavodorApplication.getInstance()
				.getPageViewTimeSpent();
		mParamsMap.put("referer", referer);
		mParamsMap.put("refererTimeSpent", "" + timeSpent);
		if (mJsonObject != null) {
			mParamsMap.put(TRACKING_DATA, mJsonObject.toString());
		} else {
			mParamsMap.put(TRACKING_DATA, "{}");
		}
		this.postData("http://www.tracking.example/trackingapi/v1/activity", headerMap,
				mParamsMap, "track_app_events");

	}

	/**
	 * Records the same page view as the one-argument form, but the caller supplies the referer,
	 * and the application's stored referer is neither read nor updated.
	 */
	public void trackingData(String screenName, String referrer) throws JSONException {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		if (QuavodorApplication.getInstance().getAccountData() != null) {
			mParamsMap.put(
					"userId",
					""
							+ QuavodorApplication.getInstance()
									.getAccountData().getQuavodorUserID());
		} else {
			mParamsMap.put("userId", "0");
		}
		mParamsMap.put("requestSource", "ANDROID");
		mParamsMap.put("otype", "PAGEVIEW");
		mParamsMap.put("trackInfo", "1");
		mParamsMap.put("appId", "com.quavodor.school");
		mParamsMap.put("OS", "Android " + Build.VERSION.RELEASE);
		mParamsMap.put("appVersion", CommonUtils.getVersion(mContext));
		mParamsMap.put("deviceId", CommonUtils.getUniqueDeviceId(mContext));
		
		mParamsMap.put("referer", referrer);
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		mJsonObject.put(SCREEN_NAME, screenName);
		long timeSpent = QuavodorApplication.getInstance()
				.getPageViewTimeSpent();

		mParamsMap.put("refererTimeSpent", "" + timeSpent);
		if (mJsonObject != null) {
			mParamsMap.put(TRACKING_DATA, mJsonObject.toString());
		} else {
			mParamsMap.put(TRACKING_DATA, "{}");
		}
		this.postData("http://www.tracking.example/trackingapi/v1/activity", headerMap,
				mParamsMap, "track_app_events");

	}

	/**
	 * Adds only non-empty arguments to the shared screen JSON; a null or empty argument leaves any
	 * value stored earlier under that key. quesId goes under the key "TestQuestionId".
	 */
	public void setScreenEvents(String subjectId, String textbookId,
			String chapterId, String quesId, String testUserId, String testId,
			String textName) throws JSONException {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		if (!TextUtils.isEmpty(subjectId)) {
			mJsonObject.put("subjectId", subjectId);
		}
		if (!TextUtils.isEmpty(textbookId)) {
			mJsonObject.put("textbookId", textbookId);
		}
		if (!TextUtils.isEmpty(chapterId)) {
			mJsonObject.put("chapterId", chapterId);
		}
		if (!TextUtils.isEmpty(quesId)) {
			mJsonObject.put("TestQuestionId", quesId);
		}
		if (!TextUtils.isEmpty(testUserId)) {
			mJsonObject.put("testUserId", testUserId);
		}
		if (!TextUtils.isEmpty(testId)) {
			mJsonObject.put("testId", testId);
		}
		if (!TextUtils.isEmpty(textName)) {
			mJsonObject.put("textName", textName);
		}
	}

	/**
	 * Records the current board as currId and a grade derived from the board and the account's
	 * grade. Unlike the other methods it does not check account data, so call it only while
	 * QuavodorApplication holds account data.
	 */
	public void setScreenEvents() throws JSONException {
		if (mJsonObject == null) {
			mJsonObject = new JSONObject();
		}
		String currId = Integer.toString(CommonUtils.getAppBoardId());
		String gradeId = Integer.toString(CommonUtils.getAppGradeId(
				CommonUtils.getAppBoardId(), QuavodorApplication
						.getInstance().getAccountData().getGradeId()));
		mJsonObject.put("currId", currId);
		mJsonObject.put("gradeId", gradeId);
	}

	/**
	 * Sends a login or registration record built from the given ids. It adds no trackingData
	 * itself, though a value left in mParamsMap by an earlier page view is sent along.
	 */
	public void trackDataOnLogin(boolean isFromRegScreen, String authSource,
			int boardId, int gradeId, int userId) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		if (userId != 0) {
			mParamsMap.put("userId", Integer.toString(userId));
		} else {
			mParamsMap.put("userId", "0");
		}
		mParamsMap.put("requestSource", "ANDROID");
		if (isFromRegScreen) {
			mParamsMap.put("otype", "USER_REGISTER");
		} else {
			mParamsMap.put("otype", "USER_LOGIN");
		}

		mParamsMap.put("appId", "com.quavodor.school");
		mParamsMap.put("OS", "Android " + Build.VERSION.RELEASE);
		mParamsMap.put("appVersion", CommonUtils.getVersion(mContext));
		mParamsMap.put("deviceId", CommonUtils.getUniqueDeviceId(mContext));
		mParamsMap.put("authSource", authSource);
		mParamsMap.put("currId", Integer.toString(boardId));
		mParamsMap.put("gradeId", Integer.toString(gradeId));
		this.postData("http://www.tracking.example/trackingapi/v1/activity", headerMap,
				mParamsMap, "track_app_events");

	}

	/**
	 * Builds a fresh parameter map from the ContentEvents getters, so nothing carries over from
	 * mParamsMap, and uses the passed context instead of mContext. uid is added only when account
	 * data exists, so a logged-out user sends no uid instead of "0".
	 */
	public void sendEvents(ContentEvents contentEvents, Context context) {
		AccountData accountData = QuavodorApplication.getInstance()
				.getAccountData();
		HashMap<String, String> headerMap = new HashMap<String, String>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("otype", contentEvents.getoType());
		paramsMap.put("cid", contentEvents.getCurrId());
		paramsMap.put("gid", contentEvents.getgId());
		paramsMap.put("sid", contentEvents.getsId());
		paramsMap.put("tid", contentEvents.gettId());
		paramsMap.put("chid", contentEvents.getChId());
		paramsMap.put("sloid", contentEvents.getSloId());
		paramsMap.put("qid", contentEvents.getqId());
		paramsMap.put("qno", contentEvents.getqNo());
		paramsMap.put("pageno", contentEvents.getPageNo());
		if (accountData != null) {
			paramsMap.put(
					"uid",
					""
							+ QuavodorApplication.getInstance()
									.getAccountData().getQuavodorUserID());
		}
		paramsMap.put("appId", "com.quavodor.school");
		paramsMap.put("OS", "Android " + Build.VERSION.RELEASE);
		paramsMap.put("appVersion", CommonUtils.getVersion(context));
		paramsMap.put("deviceId", CommonUtils.getUniqueDeviceId(context));
		this.postData("http://www.tracking.example/trackingapi/v1/activity", headerMap,
				paramsMap, "track_content_events");
	}

}
