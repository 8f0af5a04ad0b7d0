/*
 * Holds the request tag strings, and each value is the same as its constant's name. A tag of this
 * kind is passed with a request and comes back as requestTag in OnAPIResponseListener callbacks.
 */
package com.quavodor.school.modules.askandanswer.utils;

/**
 * @class RequestTagConstant describes all request tags
 */

public class RequestTagConstant {

	// request tags
	public static final String ASKANSWER_FOLLOW_TAG = "ASKANSWER_FOLLOW_TAG";

	/**
	 * The two search tags are distinct strings, so a listener can tell a full search result from
	 * an instant-search result.
	 */
	public static final String ASKANSWER_SEARCH_TAG = "ASKANSWER_SEARCH_TAG";
	public static final String ASKANSWER_INSTANT_SEARCH_TAG = "ASKANSWER_INSTANT_SEARCH_TAG";
	public static final String ASKANSWER_EXPERT_RATING_DOWN_TAG = "ASKANSWER_EXPERT_RATING_DOWN_TAG";
	public static final String ASKANSWER_QUESTION_THREAD_TAG = "ASKANSWER_QUESTION_THREAD_TAG";
	public static final String ASKANSWER_LIKE_UNLIKE_TAG = "ASKANSWER_LIKE_UNLIKE_TAG";
	public static final String ASKANSWER_FLAG_MARKED_TAG = "ASKANSWER_FLAG_MARKED_TAG";
	public static final String ASKANSWER_ADD_USER_ANSWER_TAG = "ASKANSWER_ADD_USER_ANSWER_TAG";
	public static final String ASKANSWER_ASK_QUESTION_TAG = "ASKANSWER_ASK_QUESTION_TAG";
    /**
     * The two OTP tags are the only ones without the ASKANSWER_ prefix.
     */
    public static final String SEND_OTP_SMS_FOR_AUTH = "SEND_OTP_SMS_FOR_AUTH";
    public static final String VERIFY_OTP = "VERIFY_OTP";
	

}
