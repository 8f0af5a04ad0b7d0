/*
 * Builds GET URLs for leaderboard, per-test challenge, friend search and remind requests under the
 * challenge base and notification URLs, and sends each through the inherited getData with an empty
 * parameter map. The three leaderboard fetches share a textbook filter computed once from the
 * grade at construction, and they page with a caller offset and a fixed limit of 20.
 */
package com.quavodor.school.modules.challenge.model.manager;

import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;

import java.util.HashMap;
import java.util.Map;

public class LeaderBoardChallengerManager extends Manager{
	
	private int mGradeId;
	/**
	 * Set only by the grade constructor; the two-argument constructor leaves it null, so the
	 * leaderboard fetches need an instance built with a grade.
	 */
	private String mTextbookId;
	/**
	 * Page size for the three leaderboard queries; for example offset 40 with this limit asks for
	 * the third page of 20.
	 */
	private static final int DATA_LIMIT_VALUE = 20;
	
	public LeaderBoardChallengerManager(ApiParser parser,OnAPIResponseListener listener,int gradeId) {
		super(parser, listener);
		this.mGradeId = gradeId;
		generateTextbookIdAccToGrade();
	}
	
	public LeaderBoardChallengerManager(ApiParser parser,OnAPIResponseListener listener) {
		super(parser, listener);
	}
	
	private void generateTextbookIdAccToGrade() {	
		
		// Grades 6 to 8 inclusive map to "2007"; any other grade, such as 5 or 9, maps to "2005".
		if(mGradeId >= 6 && mGradeId <= 8) {
			mTextbookId = "2007";
		} else {
			mTextbookId = "2005";
		}	
	}

	public void fetchLeaderBoardDataForSchool(String schoolId, int offSet,String tag) {
		
		final String url = ChallengeConstants.LEADER_BOARD_MY_CHALLENGE_BASE_URL + 
				"/leaderboard" 
				+ "?filter[textbookId]=" + mTextbookId 
				+ "&filter[schoolId]=" + schoolId
				+ "&offset=" + offSet
				+ "&limit=" + DATA_LIMIT_VALUE;
		
		final Map<String, String> params = new HashMap<String, String>();
		getData(url,params, tag);
	}

	public void fetchLeaderBoardDataForCity(String cityId, int offSet, String tag) {
		
		final String url = ChallengeConstants.LEADER_BOARD_MY_CHALLENGE_BASE_URL +
				"/leaderboard" 
				+"?filter[textbookId]=" + mTextbookId
				+"&filter[cityId]=" + cityId 
				+ "&offset=" + offSet
				+ "&limit=" + DATA_LIMIT_VALUE;
		
		final Map<String, String> params = new HashMap<String, String>();
		getData(url,params, tag);
	}

	public void fetchLeaderBoardDataForCountry(String countryId, int offSet, String tag) {
		
		final String url = ChallengeConstants.LEADER_BOARD_MY_CHALLENGE_BASE_URL + 
				"/leaderboard" 
				+ "?filter[textbookId]=" + mTextbookId 
				+ "&filter[countryId]=" + countryId
				+ "&offset=" + offSet
				+ "&limit=" + DATA_LIMIT_VALUE;
		
		final Map<String, String> params = new HashMap<String, String>();
		getData(url,params, tag);
		
	}

	public void getUserChallengesDataFromNw(String testStcMapId, int userId, String tag) {
		
		final String url = ChallengeConstants.LEADER_BOARD_MY_CHALLENGE_BASE_URL + 
				"/userchallenge" 
				+ "?filter[testStcMapId]=" + testStcMapId
				+ "&filter[userId]=" + userId;
		
		final Map<String, String> params = new HashMap<String, String>();
		getData(url, params, tag);
	}

	public void fetchSearchFriendsData(String testStcMapId, int userId, int offset,String tag) {
		
		// Unlike the leaderboard calls, no limit is appended; only the offset is sent.
		final String url = ChallengeConstants.LEADER_BOARD_MY_CHALLENGE_BASE_URL +"/friendchallenge?" +
                "stats=true" +
				"&filter[testStcMapId]=" + testStcMapId +
				"&filter[userId]=" + userId +
				"&offset="+offset;
		
		final Map<String, String> params = new HashMap<String, String>();
		getData(url, params, tag);	
	}
	
	public void sendRemindMeReq(String testStcMapId,String userId, int challengerId,String tag) {
		
		// userId and challengerId fill the remind_challenge filters of the notification URL.
		final String url = ChallengeConstants.NOTIFICATION_URL + 
				"filters[type]=remind_challenge" +
				"&filters[testStcMapId]=" + testStcMapId +
				"&filters[userId]=" + userId +
				"&filters[challengerId]=" + challengerId;
		
		Map<String, String> params = new HashMap<String, String>();
		getData(url, params, tag);
	}
}
