/*
 * String tags for server requests in the user and feed modules. A tag is passed to a manager call
 * along with the request, as StatesDialogActivity does with GET_STATES, and listener callbacks
 * receive a requestFlag string. Code that tells requests apart compares these values, so each new
 * tag needs a value that no other constant here uses.
 */
package com.quavodor.school.modules.user.util;

public class RequestTagConstants {

    public static final String USER_UPDATE_PROFILE_TAG = "USER_UPDATE_PROFILE_TAG";
    public static final String USER_RELATION = "USER_RELATION";
    /**
     * The value is spelled "USER_POFILE_OBJECT_TAG", not the constant's name, so anything matching
     * the literal string must use the value.
     */
    public static final String USER_PROFILE_OBJECT_TAG = "USER_POFILE_OBJECT_TAG";
    public static final String COMPLETE_SUBJECT = "complete_subject";
    public static final String GET_CURRICULUM_IDS_TAG = "get_curriculum_ids";
    public static final String CHAPTER_IMAGE_URL_TAG = "CHAPTER_IMAGE_URL_TAG";
    /**
     * This pair shares the "lp_progress_data_tag" prefix; SEND_LP_PROGRESS_DATA's value ends in 2
     * even though its name does not.
     */
    public static final String GET_LP_PROGRESS_DATA_TAG1 = "lp_progress_data_tag1";
    public static final String SEND_LP_PROGRESS_DATA = "lp_progress_data_tag2";
    public static final String GET_GRADE_DATA_TAG = "grade_data_tag";
    public static final String ONLINE_TUTION_TAG = "ONLINE_TUTION_TAG";
    public static final String ONLINE_TUTION_PAID_CHECK_TAG = "ONLINE_TUTION_PAID_CHECK_TAG";
    /**
     * The tracking tags use lowercase values unlike their uppercase names, so comparisons must use
     * the constant, not its name.
     */
    public static final String REQ_TAG_TRACK_NOTIFICATIONS = "track_notifications";
    public static final String REQ_TAG_FEED_TRACKING = "track_feed";
    public static final String REQ_TAG_TRACK_CONTENT_EVENTS = "track_content_events";
    public static final String REQ_TAG_FEED_LIKE = "like_feed";
    public static final String LIKE_ANA_ANS = "like_ana_ans";
    public static final String LIKE_POST_FEED = "LIKE_POST_FEED";
    public static final String LIKE_TXTBOOK_FEED = "LIKE_TXTBOOK_FEED";
    public static final String REQ_TAG_APP_TRACKING = "track_app_events";
    public static final String FEED_ABUSE_CARD = "feed_abuse_card";
    public static final String FEED_ITEM_INFO = "feed_item_info";
    public static final String REQUEST_TAG_NEARBY_SCHOOL_LIST = "request_tag_nearby_school_list";
    public static final String UPDATE_USER_TASKID = "UPDATE_USER_TASKID";
    
    /**
     * DELETE_CARD and DELETE_FEED_CARD are separate tags with different values.
     */
    public static final String DELETE_CARD = "DELETE_CARD";
    /**
     * Differs from USER_PROFILE_OBJECT_TAG's value only by the missing "_OBJECT" part, so the two
     * stay distinct.
     */
    public static final String USER_POFILE_TAG = "USER_POFILE_TAG";
    public static final String GET_QUESTION_DETAILS = "GET_QUESTION_DETAILS";
    public static final String GET_CARD_LIKE = "GET_CARD_LIKE";
    public static final String GET_CARD_COMMENT = "GET_CARD_COMMENT";    
    public static final String UPDATE_PROFILE_CALL = "UPDATE_PROFILE_CALL";
    public static final String GET_USER_ACTIVITIES = "GET_USER_ACTIVITIES";
    public static final String GET_USER_FEED = "GET_USER_FEED";
    public static final String CREATE_POST = "CREATE_POST";
    public static final String CREATE_COMMENT = "CREATE_COMMENT";
    public static final String VERIFY_EMAIL = "VERIFY_EMAIL";
    public static final String VERIFY_EMAIL_OTP = "VERIFY_EMAIL_OTP";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    /**
     * GET_USER_SCHOOL and GET_USER_SCHOOL_TAG are different values and identify separate requests.
     */
    public static final String GET_USER_SCHOOL = "GET_USER_SCHOOL";
    public static final String ADD_SCHOOL_MANUALLY_TAG = "ADD_SCHOOL_MANUALLY_TAG";
    public static final String LOGOUT_USER = "LOGOUT_USER";
    /**
     * Its value is lowercase, while UPDATE_USER_PROFILE_TAG and USER_UPDATE_PROFILE_TAG are
     * uppercase and differ from each other only in word order.
     */
    public static final String USER_REGISTER_PROFILE_TAG = "user_register_profile_tag";
    public static final String UPDATE_USER_PROFILE_TAG = "UPDATE_USER_PROFILE_TAG";
    public static final String SEND_USER_LOCATION = "SEND_USER_LOCATION"; 
    public static final String VERIFY_PHONE = "VERIFY_PHONE";
    public static final String VERIFY_PHONE_OTP = "VERIFY_PHONE_OTP";
    public static final String GET_PUSH_NOTIFICATION_STATUS = "GET_PUSH_NOTIFICATION_STATUS";
    public static final String GET_USER_DETAILS_BULK = "GET_USER_DETAILS_BULK";
    /**
     * GET_USER_ACTIVITY and GET_USER_ACTIVITIES differ only by their plural ending, so a misspelt
     * comparison silently matches the other request.
     */
    public static final String GET_USER_ACTIVITY = "GET_USER_ACTIVITY";
    public static final String SEND_PUSH_NOTIFICATION_STATUS = "SEND_PUSH_NOTIFICATION_STATUS";
    public static final String FEED_NOTIFIED = "feed_notified";
    public static final String UPDATE_THEME_TASKID="UPDATE_THEME_TASKID";
    public static final String FEED_NOTIFICATIONS_COUNT_REQUEST_TAG = "feed_notifications_count_request_tag";
    public static final String FEED_NOTIFICATIONS_REQUEST_TAG = "feed_notifications_request_tag";
    public static final String MARK_ALL_READ_REQUEST_TAG = "mark_all_read_request_tag";
    public static final String MARK_ITEM_READ = "mark_item_read";
    public static final String REQUEST_TAG_GET_TEST_STATS = "request_tag_get_test_stats";
    public static final String ACCEPT_FRIEND_REQUEST = "ACCEPT_FRIEND_REQUEST";
    public static final String REJECT_FRIEND_REQUEST = "REJECT_FRIEND_REQUEST";      
    public static final String CANCEL_FRIEND_REQUEST = "CANCEL_FRIEND_REQUEST";
    public static final String GET_OTHER_USER_RELATION = "GET_OTHER_USER_RELATION";
    public static final String GET_OTHER_USER_PROFILE_DATA = "GET_OTHER_USER_PROFILE_DATA";
    public static final String UNFRIEND = "UNFRIEND";
    public static final String SEND_FRIEND_REQUEST = "SEND_FRIEND_REQUEST";
    public static final String GET_LIVE_CLASS_CONTROL = "GET_LIVE_CLASS_CONTROL";
    public static final String SESSION_DATA_BY_COURSEID = "SESSION_DATA_BY_COURSEID";
    public static final String MAKE_DEVICE_CALL_SETUP = "MAKE_DEVICE_CALL_SETUP";
    public static final String REWARD_AND_BADAGES = "REWARD_AND_BADAGES";
    public static final String GET_USER_SCHOOL_TAG = "GET_USER_SCHOOL_TAG";
    public static final String MAKE_FRIENDS_FROM_SOCIAL_MEDIA_CALL = "MAKE_FRIENDS_FROM_SOCIAL_MEDIA_CALL";
    public static final String INVITE_ALL_FRIENDS = "INVITE_ALL_FRIENDS";
    public static final String INVITE_ALL_FRIENDS_TASK = "INVITE_ALL_FRIENDS_TASK";
    /**
     * FRIENDS_PLUS_REQUEST_SENT and FRIENDS_PLUS_REQUEST_SENTS, like the two
     * FRIENDS_REQUEST_RECEIVED_SUGGESTION tags, differ only by a trailing S.
     */
    public static final String FRIENDS_PLUS_REQUEST_SENT = "FRIENDS_PLUS_REQUEST_SENT";
    public static final String SHARE_WITH_MN_FRIENDS = "SHARE_WITH_MN_FRIENDS";
    public static final String LOGIN = "LOGIN";
    public static final String FRIENDS_REQUEST_RECEIVED_SUGGESTION = "FRIENDS_REQUEST_RECEIVED_SUGGESTION";
    public static final String FRIENDS_PLUS_REQUEST_SENTS = "FRIENDS_PLUS_REQUEST_SENTS";
    public static final String FRIENDS_REQUEST_RECEIVED_SUGGESTIONS = "FRIENDS_REQUEST_RECEIVED_SUGGESTIONS";
    public static final String INCREMENT_LOGGEDIN_USER_FRIEND_COUNT = "INCREMENT_LOGGEDIN_USER_FRIEND_COUNT";
    public static final String MUTUAL_FRIEND_IDS = "MUTUAL_FRIEND_IDS";
    /**
     * Location lookups: GET_STATES is the tag StatesDialogActivity passes with getStatesList.
     */
    public static final String GET_COUNTRIES = "GET_COUNTRIES";
    public static final String DELETE_FEED_CARD="DELETE_FEED_CARD";
    public static final String GET_STATES="GET_STATES";
    public static final String GET_CITIES="GET_CITIES";
	/**
	 * Pairs with INCREMENT_LOGGEDIN_USER_FRIEND_COUNT; each direction has its own tag.
	 */
	public static final String DECREMENT_LOGGEDIN_USER_FRIEND_COUNT = "DECREMENT_LOGGEDIN_USER_FRIEND_COUNT";
	public static final String GET_FRIENDS = "GET_FRIENDS";
	public static final String GET_THEME_COLORLIST = "GET_THEME_COLORLIST";

}
