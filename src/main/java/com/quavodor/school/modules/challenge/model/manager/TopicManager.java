/*
 * Issues the network calls for a challenge test: the topic list by subject, sets per topic and
 * textbook, test stats, questions, then starting and finishing a test and sharing a completed
 * challenge's score. Reads go through the inherited getData as GET URLs, while start and finish go
 * through postData with a parameter map.
 */
package com.quavodor.school.modules.challenge.model.manager;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;

import java.util.HashMap;
import java.util.Map;

public class TopicManager extends Manager{

	public TopicManager(ApiParser parser,OnAPIResponseListener listener) {
		super(parser, listener);
	}
	public TopicManager(Dao dao) {}
	
	public void getTopics(String subjectId, String tag){
		getData(ChallengeConstants.GET_TOPIC_LIST + subjectId + "&projection=slo.sloId,slo.title,slo.flow", null, tag);
	}

	public void getAllTheSetsData(String sloId,String textbookId,String tag) {

		getData(ChallengeConstants.GET_TOPICS_SET + sloId
				+"&filters[textbookId]="+textbookId
				+"&projection=sloId,testStcMapId,name,flow", null, tag);
	}

	public void getTestStatsForSets(String testStcMapId, String tag) {
		// Reads the user id from the application profile, so a profile must be loaded or this call
		// throws NullPointerException.
		getData(ChallengeConstants.API_NAME_TEST
				+"userid="+QuavodorApplication.getInstance().getNewProfileData().getUserId()
						+"&stats=true&filters[testStcMapId]="+testStcMapId
						, null, tag); 
	}

	public void getQuestions(String testStcMapId, int userId, String tag) {
		getData(ChallengeConstants.GET_TEST_QUESTIONS
				+testStcMapId
				+"&userid="+userId
				+"&stats=true"
				, null, tag); 		
	}

	/**
	 * Callers cannot choose the tag here; the reply is identified by the fixed tag start_test_tag.
	 */
	public void requestStartTest(String testStcMapId) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("testStcMapId", testStcMapId); 
		postData(ChallengeConstants.START_TEST, null, params,"start_test_tag"); 
	}

	public void requestFinishTest(final Map<String, String> params,final String tag) {
		// params is passed unchanged, so the caller builds the whole finish payload.
		postData(ChallengeConstants.FINISH_TEST, null, params, tag);
	}
	
	public void shareChallengePlayedScore(String testStcMapId, String challengerId,
			String challengeeId, String tag) { 
		// challengeeId fills the userId filter and challengerId the challengerId filter of the
		// complete_challenge request.
		final String url = ChallengeConstants.NOTIFICATION_URL +
				"filters[type]=complete_challenge&filters[testStcMapId]="
				+ testStcMapId
				+"&filters[userId]="
				+ challengeeId+"&filters[challengerId]="+challengerId;
		getData(url, null,tag);
	}

}
