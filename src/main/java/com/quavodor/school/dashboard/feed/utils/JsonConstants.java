/*
 * String keys and labels for reading and sending feed JSON: badge tier names, the error key,
 * request parameter names and the detail sections of a response. The class has no logic.
 */
package com.quavodor.school.dashboard.feed.utils;

public class JsonConstants {
	
	/**
	 * The three badge tier labels, capitalised as they are written.
	 */
	public static final String BRONZE                         = "Bronze";
	public static final String SILVER                         = "Silver";	
	public static final String GOLD                           = "Gold";
	public static final String ERROR                 		  = "error"; 
	
	public static final String MESSAGE 						 = "message" ;
	/**
	 * The [] suffix is the form-field convention for sending several values under one key, and
	 * MONGO_ID uses it too.
	 */
	public static final String CACHE_NAME 					 = "collectionName[]" ;
	public static final String MONGO_ID 					 = "mongoId[]" ;
	public static final String USER_ID  					 = "userId" ;
	public static final String NCERT_DETAIL                  = "ncertDetails" ;
	public static final String BADGE_DETAIL                  = "badgeDetails" ;
	public static final String USER_DETAIL                   = "userDetails";
	public static final String ANSWER_IDS 					 = "answerIds" ;
	public static final String QUESTION_IDS 				 = "questionIds" ;
	/**
	 * This key starts with a capital letter while the others here start lowercase, so lookups must
	 * match that case exactly.
	 */
	public static final String TOTAL_POINTS 				 = "TotalPoints" ;
	public static final String CURRENT_RANK 				 = "currentRank" ;
	public static final String MESSAGE_DETAILS				 = "messageDetails" ;
	
}
