/*
 * Builds request URLs for challenge notification flows, namely a profile image lookup, score
 * lookups for either side of a challenge, publishing a score and fetching a challenger's name, and
 * hands each to the inherited getData with no parameter map. Each request carries a
 * caller-supplied tag that goes to getData together with its URL.
 */
package com.quavodor.school.modules.challenge.model.manager;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.NotificationData;

public class ChallengeNotificationManager extends Manager {
	
	String TAG = "ChallengeNotificationManager";

	public ChallengeNotificationManager(ApiParser parser,
			OnAPIResponseListener listener) {
		super(parser, listener);
	}

	public ChallengeNotificationManager(Dao dao) {
	}

	public void getProfileImageUrlForUserId(String userId, String tag) {

		// A null or empty id returns before any URL is built, so no request is issued for that
		// tag.
		if (userId == null || userId.equals("")) {
			return;
		}
		String url = ChallengeConstants.API_REGISTER + "/" + userId
				+ "?type=profile";
	
			MLog.e(TAG, "User Profile URL" + url);
			getData(url, null, tag);
	}

	public void getChallengerScore(NotificationData notificationData, String tag) {
		// Skips the request when the data is null or the tag is blank, so no request goes out
		// without a usable tag.
		if(notificationData == null || tag == null || tag.trim().equals(""))
			return;
		
		// The challenger side is read from the notification's sender id, the notifiedByUserId
		// column.
		getData(ChallengeConstants.GET_USER_SCORE
				+ "filter[testStcMapId]="+notificationData.getTestStcMapId()+"&filter[userId]="+notificationData.getNotifiedByUserId(), null,tag );
	}

	public void publishScore(String noAnsweredStr, String testStcMapId,
			String pushNotificationTag) {
		// noAnsweredStr fills the userId filter of the publish_challenge request.
		getData(ChallengeConstants.NOTIFICATION_URL 
				+"filters[type]=publish_challenge"
				+ "&filters[testStcMapId]=" + testStcMapId
				+ "&filters[userId]=" + noAnsweredStr, null,
				pushNotificationTag);	
	}

	public void getChallengeeScore(int notifiedByUserId, String testStcMapId, String pushNotificationTag) {

		getData(ChallengeConstants.GET_USER_SCORE + "filter[testStcMapId]="+ testStcMapId + "&filter[userId]=" 
				+ notifiedByUserId, null, pushNotificationTag); 
	}
	
	public void fetchChallengerName(NotificationData notificationData, String tag) {
		// notificationData is dereferenced directly, so callers must pass a non-null value.
		getData(ChallengeConstants.URL_FETCH_CHALLENGER_NAME + 
				notificationData.getNotifiedByUserId() + 
				"?type=profile&fields=profile.name", null, tag);
	}
}
