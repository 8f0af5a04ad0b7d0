/*
 * Holds one class of public static final String constants and nothing else: no methods, no
 * instance state and no other logic. Each field is a compile-time constant, so the Java compiler
 * copies its string into every class that reads it. A changed value therefore reaches only code
 * that is recompiled against the new one. The values mix upper-case and lower-case forms, and
 * String.equals is case-sensitive, so "FEEDBACK" and "feedback_post" never match each other.
 */
package com.quavodor.school.application.constants;

/**
 * Every member is static, so callers read the fields through the class name and never need an
 * instance.
 */
public class RequestTagConstants {

    /**
     * In most fields the name and the string value are the same text, but not in all of them.
     * Where they differ, any code that compares raw strings must use the value, not the field
     * name.
     */
    public static final String LOGIN = "LOGIN";
    public static final String EMAIL_LOGIN = "EMAIL_LOGIN";
    public static final String LOGOUT_USER = "LOGOUT_USER";
    public static final String SESSION_CHECK = "SESSION_CHECK";
    public static final String REGISTER = "REGISTER";
    public static final String SEND_OTP_SMS_FOR_AUTH = "SEND_OTP_SMS_FOR_AUTH";
    public static final String UPDATE_USER_PROFILE_TAG = "UPDATE_USER_PROFILE_TAG";
    public static final String VERIFY_OTP = "VERIFY_OTP";
    /**
     * The value here is the lower-case "forgot_password_tag", not the field name. A string equal
     * to "FORGOT_PASSWORRD_TAG" would therefore not match this constant.
     */
    public static final String FORGOT_PASSWORRD_TAG = "forgot_password_tag";
    public static final String YOUR_GRADE = "YOUR_GRADE";
    public static final String SESSION_DATA_BY_COURSEID = "SESSION_DATA_BY_COURSEID";
    /**
     * The value differs from SESSION_DATA_BY_COURSEID on the line above in case as well as in its
     * suffix. Changing only the case of either one would not make the two values equal.
     */
    public static final String SESSION_DATA_BY_COURSEID_DETAIL = "session_data_by_courseid_detail";
    public static final String FEEDBACK = "FEEDBACK";
    public static final String GET_CHAPTER_HOTNESS = "GET_CHAPTER_HOTNESS";
    /**
     * The value is lower case, while GET_ALL_MICRO_PRODUCTS on the next line keeps the upper-case
     * form. Code comparing these strings cannot assume one convention for all the fields.
     */
    public static final String GET_UPGRADED_PRODUCT_LIST = "get_upgraded_product_list";
    public static final String GET_ALL_MICRO_PRODUCTS = "GET_ALL_MICRO_PRODUCTS";
    public static final String GET_PURCHASE_PRODUCT_LIST = "get_purchase_product_list";
    public static final String ADD_SCHOOL_MANUALLY_TAG = "ADD_SCHOOL_MANUALLY_TAG";
    public static final String ONLINE_TUTION_TAG = "ONLINE_TUTION_TAG";
    public static final String ONLINE_TUTION_PAID_CHECK_TAG = "ONLINE_TUTION_PAID_CHECK_TAG";
    /**
     * The ten fields from here through ASKANSWER_ASK_QUESTION_TAG are the only ones whose values
     * begin with "ASKANSWER_". A startsWith("ASKANSWER_") test on a value selects exactly this
     * group and nothing else in the class.
     */
    public static final String ASKANSWER_SEARCH_TAG = "ASKANSWER_SEARCH_TAG";
    public static final String ASKANSWER_INSTANT_SEARCH_TAG = "ASKANSWER_INSTANT_SEARCH_TAG";
    public static final String ASKANSWER_SEARCH_TRACKING_TAG = "ASKANSWER_SEARCH_TRACKING_TAG";
    public static final String ASKANSWER_ADD_USER_ANSWER_TAG = "ASKANSWER_ADD_USER_ANSWER_TAG";
    public static final String ASKANSWER_EXPERT_RATING_DOWN_TAG = "ASKANSWER_EXPERT_RATING_DOWN_TAG";
    public static final String ASKANSWER_FOLLOW_TAG = "ASKANSWER_FOLLOW_TAG";
    public static final String ASKANSWER_FLAG_MARKED_TAG = "ASKANSWER_FLAG_MARKED_TAG";
    public static final String ASKANSWER_LIKE_UNLIKE_TAG = "ASKANSWER_LIKE_UNLIKE_TAG";
    public static final String ASKANSWER_QUESTION_THREAD_TAG = "ASKANSWER_QUESTION_THREAD_TAG";
    public static final String ASKANSWER_ASK_QUESTION_TAG = "ASKANSWER_ASK_QUESTION_TAG";
    public static final String TEST_PLANNER_VIDEOS_COMPLETED_TAG = "test_planner_videos_completed_tag";
    public static final String GET_PURCHASE_PRODUCT_LIST_ATTENDANCE = "get_purchase_product_list_attendance";
    /**
     * The value spells the word as "attendence", unlike the field name, and so does the value on
     * the next line. Any string matched against these fields must use that spelling.
     */
    public static final String ATTENDANCE_REQUEST_TAG = "attendence_request_tag";
    public static final String ATTENDANCE_REQUEST_TILLDATE_TAG = "attendence_request_tilldate_tag";
    public static final String GET_USER_SCHOOL_TAG = "GET_USER_SCHOOL_TAG";
    public static final String BATCH_STUDENT_MAP_TAG = "batch_student_map_tag";
    public static final String BATCH_INFO_TAG = "batch_info_tag";
    /**
     * The words in the value "device_info_task" come in a different order from the field name, so
     * searching the code for the name's word order will not find the literal.
     */
    public static final String DEVICE_TASK_INFO_TAG = "device_info_task";
    public static final String NEW_USER_PROFILE_TAG = "NEW_USER_PROFILE_TAG";
    public static final String TEST_PLANNER_LISTING_TAG = "TEST_PLANNER_LISTING_TAG";
    public static final String TEST_PLANNER_CONFIG_TAG = "TEST_PLANNER_CONFIG_TAG";
    public static final String GET_TODAY_AITS_TEST = "GET_TODAY_AITS_TEST";
    public static final String GET_TODAY_DAILY_DOSE = "GET_TODAY_DAILY_DOSE";
    public static final String CREATE_PLANNER_DIAGNOSIS_TEST_TAG = "CREATE_PLANNER_DIAGNOSIS_TEST_TAG";
    public static final String CREATE_PLANNER_TAG = "CREATE_PLANNER_TAG";
    public static final String TEST_PLANNER_DETAIL_TAG = "TEST_PLANNER_DETAIL_TAG";
    public static final String TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK = "TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK";
    public static final String TEST_PLANNER_DETAIL_REPORT_TAG = "TEST_PLANNER_DETAIL_REPORT_TAG";
    /**
     * The value ends in "tagSS" with two capital letters. Under case-sensitive equals,
     * "chapter_call_tagss" would not match it.
     */
    public static final String CHAPTERS_CALL_TAG = "chapter_call_tagSS";
    public static final String REQUEST_TAG_NEARBY_SCHOOL_LIST = "request_tag_nearby_school_list";
    public static final String NEARBY_SCHOOL_LIST_BY_PIN_CODE = "nearby_school_list_by_pin_code";
    public static final String FEED_NOTIFICATIONS_REQUEST_TAG = "feed_notifications_request_tag";
    public static final String FEED_NOTIFICATIONS_COUNT_REQUEST_TAG = "feed_notifications_count_request_tag";
    public static final String MARK_ALL_READ_REQUEST_TAG = "mark_all_read_request_tag";
    /**
     * Here and on the next line, the value is a short phrase whose form differs from the name:
     * "track_feed" and "track_app_events". To trace where one is matched as a raw string, search
     * for the value, not the field name.
     */
    public static final String REQ_TAG_FEED_TRACKING = "track_feed";
    public static final String REQ_TAG_APP_TRACKING = "track_app_events";
    public static final String ORDER_SEARCH_PAID_INFO = "ORDER_SEARCH_PAID_INFO";
    public static final String PRODUCT_PURCHASE_TAG = "PRODUCT_PURCHASE_TAG";
    public static final String PRODUCT_ACTIVATION_TAG = "PRODUCT_ACTIVATION_TAG";
    /**
     * The value carries a "GET_" prefix that the field name lacks, so the name and the value are
     * not the same text.
     */
    public static final String CLASS_RECORDING_URL_REQUEST_TAG = "GET_CLASS_RECORDING_URL_REQUEST_TAG";
    public static final String VALIDATE_PIN_CODE_REQ_TAG = "validate_pincode";
    public static final String COMPLETE_SUBJECT_API = "COMPLETE_SUBJECT_API";
    public static final String PURCHASE_ORDER_SEARCH_API = "PURCHASE_ORDER_SEARCH_API";
    public static final String UNLOCK_CHAPTER_TAG = "UNLOCK_CHAPTER_TAG";
    public static final String VERIFY_PAYMENT_TAG = "VERIFY_PAYMENT_TAG";
    public static final String UNLOCK_CHAPTER_COUNT_TAG = "UNLOCK_CHAPTER_COUNT_TAG";
    public static final String MAP_MOCK_TEST_TAG = "map_mock_test_tag";
    public static final String BOARD_GRADE_COURSEID_API = "BOARD_GRADE_COURSEID_API";
    public static final String BOARD_GRADE_PRODUCT_COURSEID_API = "BOARD_GRADE_PRODUCT_COURSEID_API";
    public static final String BOARD_GRADE_COURSEID_MAP_API = "BOARD_GRADE_COURSEID_MAP_API";
    public static final String MAP_PRACTICE_TEST_TAG = "map_practice_test_tag";
    public static final String REQUEST_TAG_GET_TEST_STATS = "request_tag_get_test_stats";
    public static final String GET_FLASH_VIDEOS = "get_flash_videos";
    public static final String ANA_SUBJECT = "ANA_SUBJECT";
    public static final String ANA_SUBJECT_TEXTBOOK = "ANA_SUBJECT_TEXTBOOK";
    public static final String ANA_SUBJECT_TEXTBOOK_CHAPTERS = "ANA_SUBJECT_TEXTBOOK_CHAPTERS";
    public static final String ACTIVATE_OFFLINE_PRODUCTS = "ACTIVATE_OFFLINE_PRODUCTS";
    public static final String BOARD_GRADE_COURSEID_MISSING_API = "BOARD_GRADE_COURSEID_MISSING_API";
    public static final String CHECK_NUU_OFFER = "CHECK_NUU_OFFER";
    public static final String ACTIVATE_NUU_OFFER = "ACTIVATE_NUU_OFFER";
    public static final String CONFIRM_UPGRADE = "confirm_upgrade";
    public static final String GET_ACTIVITIES = "get_activities";
    /**
     * The field name ends in a lower-case "o", but the value is all lower case. The name's mixed
     * case has no effect on the string that callers receive.
     */
    public static final String GET_UPGRADED_PRODUCT_INFo = "get_upgraded_product_info";
    public static final String JUNIOR_SUBJECT_SLO_STATS = "JUNIOR_SUBJECT_SLO_STATS";
    public static final String JUNIOR_SUBJECT_STATS = "JUNIOR_SUBJECT_STATS";
    public static final String POST_PROFILE_PIC_REQUEST_TAG = "POST_PROFILE_PIC_REQUEST_TAG";
    public static final String MAKE_DEVICE_CALL_SETUP = "MAKE_DEVICE_CALL_SETUP";
    /**
     * Together with GET_ACTIVITIES ("get_activities") above and GET_USER_ACTIVITY further down,
     * this makes three distinct strings built from the same words. Each is a separate value, and
     * none matches another.
     */
    public static final String GET_USER_ACTIVITIES = "GET_USER_ACTIVITIES";
    public static final String MARK_ITEM_READ = "mark_item_read";
    public static final String FEED_ITEM_INFO = "feed_item_info";
    public static final String FEED_ABUSE_CARD = "feed_abuse_card";
    public static final String MUTUAL_FRIEND_IDS = "MUTUAL_FRIEND_IDS";
    public static final String USER_RELATION = "USER_RELATION";
    public static final String UNFRIEND = "UNFRIEND";
    public static final String REQ_MNCHAT_NOTIFICATION_TRACK = "REQ_MNCHAT_NOTIFICATION_TRACK";
    /**
     * From here through REQ_TAG_GET_EXPERT_DETAIL, every value keeps the "req_tag_" prefix in
     * lower case, except two. REQ_TAG_GET_LEFT_TIME is upper case, and REQ_TAG_FEEDBACK holds
     * "feedback_post".
     */
    public static final String REQ_TAG_GET_FILTERED_SUBJECTS = "req_tag_get_filtered_subjects";
    public static final String REQ_TAG_GET_LEFT_TIME = "REQ_TAG_GET_LEFT_TIME";
    public static final String REQ_TAG_GET_CONFIG = "req_tag_get_config";
    public static final String REQ_TAG_PUT_CHAT = "req_tag_put_chat";
    public static final String REQ_TAG_GET_CHAT_QUESTIONLIST = "req_tag_get_chat_questionlist";
    public static final String REQ_TAG_GET_RATING_OPTIONS = "req_tag_get_rating_options";
    public static final String REQ_TAG_MOVE_QUES_TO_NORMAL = "req_tag_move_ques_to_normal";
    public static final String REQ_TAG_GET_EXPERTID = "req_tag_get_expertid";
    public static final String REQ_TAG_END_CHAT = "req_tag_end_chat";
    public static final String REQ_TAG_SEND_RATING = "req_tag_send_rating";
    public static final String REQ_TAG_GET_ANS_INFO = "req_tag_get_ans_info";
    /**
     * The field name and the value share only the word "feedback". FEEDBACK above holds
     * "FEEDBACK", which differs from this value under equals.
     */
    public static final String REQ_TAG_FEEDBACK = "feedback_post";
    public static final String REQ_TAG_GET_EXPERT_DETAIL = "req_tag_get_expert_detail";
    public static final String REQ_TAG_FEED_LIKE = "like_feed";
    /**
     * LOGOUT, LOGOUT_USER ("LOGOUT_USER") and LOGOUT_OLD ("fb_log_out_on_error") hold three
     * distinct strings. Each field is its own value and matches neither of the others.
     */
    public static final String LOGOUT = "LOGOUT";
    public static final String UPDATE_PROFILE_VALUE = "UPDATE_PROFILE_VALUE";
    public static final String VERIFY_PHONE = "VERIFY_PHONE";
    public static final String VERIFY_PHONE_OTP = "VERIFY_PHONE_OTP";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String GET_COUNTRIES = "GET_COUNTRIES";
    public static final String GET_STATES = "GET_STATES";
    public static final String GET_CITIES = "GET_CITIES";
    public static final String UPDATE_PROFILE_EMAIL = "UPDATE_PROFILE_EMAIL";
    public static final String VERIFY_EMAIL = "VERIFY_EMAIL";
    /**
     * The value is exactly "REQUEST_TAG". No other field in the class holds that string, so a
     * comparison against it matches this field alone.
     */
    public static final String REQUEST_TAG = "REQUEST_TAG";
    /**
     * The name CONFIG holds "MOBILE_CONFIG", while REQ_TAG_GET_CONFIG holds "req_tag_get_config".
     * These are different strings, so one cannot replace the other where a value is compared.
     */
    public static final String CONFIG = "MOBILE_CONFIG";
    public static final String FRIENDS_PLUS_REQUEST_SENT = "FRIENDS_PLUS_REQUEST_SENT";
    /**
     * This field differs from FRIENDS_PLUS_REQUEST_SENT on the line above only by a trailing S, in
     * both the name and the value. Since both are valid fields, the compiler will not catch a slip
     * between them.
     */
    public static final String FRIENDS_PLUS_REQUEST_SENTS = "FRIENDS_PLUS_REQUEST_SENTS";
    public static final String FRIENDS_REQUEST_RECEIVED_SUGGESTION  = "FRIENDS_REQUEST_RECEIVED_SUGGESTION";
    /**
     * As with the SENT/SENTS pair, this field and the one above differ only by a final S. Each
     * yields its own distinct string.
     */
    public static final String FRIENDS_REQUEST_RECEIVED_SUGGESTIONS  = "FRIENDS_REQUEST_RECEIVED_SUGGESTIONS";
    public static final String USER_UPDATE_PROFILE_TAG = "USER_UPDATE_PROFILE_TAG";
    /**
     * Unlike the fields around it, the value is the single lower-case word "profile", with no
     * suffix or separator.
     */
    public static final String PROFILE_KEY = "profile";
    public static final String ANA_ASK_QUESTION = "ANA_ASK_QUESTION";
    public static final String TRACK_ANA_EVENTS = "TRACK_ANA_EVENTS";
    public static final String LIKE_ANA_ANS = "like_ana_ans";
    /**
     * Both GET_STATES_LIST and GET_STATES ("GET_STATES") exist, and so do GET_CITIES_LIST and
     * GET_CITIES. Within each pair the values are distinct, so they do not stand in for each
     * other.
     */
    public static final String GET_STATES_LIST = "GET_STATES_LIST";
    public static final String GET_CITIES_LIST = "GET_CITIES_LIST";
    public static final String GET_MY_ENROLLED_CLASSES = "GET_MY_ENROLLED_CLASSES";
    public static final String REQ_TAG_SEND_NOTIFICATION = "req_tag_send_notification";
    public static final String REQ_TAG_TRACK_NOTIFICATIONS = "track_notifications";
    public static final String REQ_TAG_TRACK_CONTENT_EVENTS = "track_content_events";
    public static final String UPDATE_PROFILE_CALL = "UPDATE_PROFILE_CALL";
    public static final String GET_SINGLE_CHAPTER_PRODUCT = "GET_SINGLE_CHAPTER_PRODUCT";
    public static final String GET_NOTICE_BOARD_CATEGORY = "GET_NOTICE_BOARD_CATEGORY";
    public static final String GET_RECENT_NOTICE_BOARD_LIST = "GET_RECENT_NOTICE_BOARD_LIST";
    public static final String GET_SUBSCRIPTION_ID = "GET_SUBSCRIPTION_ID";
    public static final String UNSUBSCRIBE_PAYTM_RECURRING_PAYMENT = "UNSUBSCRIBE_PAYTM_RECURRING_PAYMENT";
    public static final String CANCEL_RAZORPAY_SUBSCRIPTION = "CANCEL_RAZORPAY_SUBSCRIPTION";
    public static final String DELETE_CARD = "DELETE_CARD";
    public static final String REWARD_AND_BADAGES = "REWARD_AND_BADAGES";
    public static final String YOUR_BOARD = "YOUR_BOARD";
    /**
     * The value "SDCARD_SUBJECTS_CALL" leaves out the TEXTBOOKS part of the field name. Match
     * against the value, not a string derived from the name.
     */
    public static final String SDCARD_SUBJECTS_TEXTBOOKS_CALL = "SDCARD_SUBJECTS_CALL";
    public static final String ACCEPT_FRIEND_REQUEST = "ACCEPT_FRIEND_REQUEST";
    public static final String REJECT_FRIEND_REQUEST = "REJECT_FRIEND_REQUEST";
    public static final String CANCEL_FRIEND_REQUEST = "CANCEL_FRIEND_REQUEST";
    public static final String SEND_FRIEND_REQUEST = "SEND_FRIEND_REQUEST";
    public static final String ME_REQUEST = "ME_REQUEST";
    public static final String SHARE_WITH_MN_FRIENDS = "SHARE_WITH_MN_FRIENDS";
    /**
     * The value is lower case, while most fields nearby hold upper-case strings. The next field
     * likewise holds a value whose words differ from its name.
     */
    public static final String FB_LOGIN = "fb_login";
    public static final String LOGOUT_OLD = "fb_log_out_on_error";
    public static final String VERIFY_EMAIL_OTP = "VERIFY_EMAIL_OTP";
    /**
     * The value is "USER_POFILE_OBJECT_TAG", which is not the same text as the field name. An
     * equals test against "USER_PROFILE_OBJECT_TAG" would not match it.
     */
    public static final String USER_PROFILE_OBJECT_TAG = "USER_POFILE_OBJECT_TAG";
    public static final String POST_DEVICE_DETAILS = "POST_DEVICE_DETAILS";
    public static final String LIKE_POST_FEED = "LIKE_POST_FEED";
    public static final String DELETE_FEED_CARD = "DELETE_FEED_CARD";
    public static final String CREATE_COMMENT = "CREATE_COMMENT";
    public static final String CREATE_POST = "CREATE_POST";
    public static final String GET_USER_FEED = "GET_USER_FEED";
    public static final String GET_QUESTION_DETAILS = "GET_QUESTION_DETAILS";
    public static final String UPDATE_THEME_TASKID = "UPDATE_THEME_TASKID";
    public static final String GET_OTHER_USER_PROFILE_DATA = "GET_OTHER_USER_PROFILE_DATA";
    public static final String CREATE_PURCHASE_ORDER = "CREATE_PURCHASE_ORDER";
    public static final String APK_DOWNLOAD_URL_TAG = "apk_download_url_tag";
    public static final String POST_PARENT_CONTACT = "POST_PARENT_CONTACT";
    public static final String SEND_USER_LOCATION = "SEND_USER_LOCATION";
    public static final String UPLOAD_USER_COVER_PIC = "UPLOAD_USER_COVER_PIC";
    public static final String UPLOAD_USER_PROFILE_PIC = "UPLOAD_USER_PROFILE_PIC";
    public static final String TAG_APP_VERSION_UPDATE = "TAG_APP_VERSION_UPDATE";
    /**
     * This field and the next differ only in their first word, INCREMENT versus DECREMENT, in both
     * name and value. Picking the wrong one still compiles.
     */
    public static final String INCREMENT_LOGGEDIN_USER_FRIEND_COUNT = "INCREMENT_LOGGEDIN_USER_FRIEND_COUNT";
    public static final String DECREMENT_LOGGEDIN_USER_FRIEND_COUNT = "DECREMENT_LOGGEDIN_USER_FRIEND_COUNT";
    public static final String GET_NOTICE_BOARD_SUB_CATEGORY = "GET_NOTICE_BOARD_SUB_CATEGORY";
    public static final String CHAPTER_IMAGE_URL_TAG = "CHAPTER_IMAGE_URL_TAG";
    public static final String INVITE_ALL_FRIENDS = "INVITE_ALL_FRIENDS";
    public static final String MAKE_FRIENDS_FROM_SOCIAL_MEDIA_CALL = "MAKE_FRIENDS_FROM_SOCIAL_MEDIA_CALL";
    public static final String GET_CHAPTER_DATA = "GET_CHAPTER_DATA";
    /**
     * This value is lower case, while the field on either side of it holds an upper-case value.
     */
    public static final String POST_ADDRESS = "post_address";
    public static final String SEND_ONLINE_CLASS_TIME = "SEND_ONLINE_CLASS_TIME";
    public static final String GET_TODAYS_PRE_BOARD_TEST = "GET_TODAYS_PRE_BOARD_TEST";
    public static final String GET_USER_DETAILS_BULK = "GET_USER_DETAILS_BULK";

    /**
     * GET_USER_SCHOOL here holds a different string from GET_USER_SCHOOL_TAG
     * ("GET_USER_SCHOOL_TAG") declared earlier in the class.
     */
    public static final String TRIGGER_THE_BUSINESS_EVENT = "TRIGGER_THE_BUSINESS_EVENT";
    public static final String OCR_SLO_SEARCH = "OCR_SLO_SEARCH";
    public static final String GET_OTHER_USER_RELATION = "GET_OTHER_USER_RELATION";
    public static final String GET_USER_ACTIVITY = "GET_USER_ACTIVITY";
    public static final String GET_USER_SCHOOL = "GET_USER_SCHOOL";
    public static final String SEND_ACTIVITY_TRACKING = "SEND_ACTIVITY_TRACKING";
    public static final String SEND_ATTENDANCE_TRACKING = "SEND_ATTENDANCE_TRACKING";
    /**
     * The value "lp_progress_data_tag2" and the next field's value "lp_progress_data_tag1" differ
     * only in their last character. The field names, though, differ at the start as well, SEND_
     * versus GET_.
     */
    public static final String SEND_LP_PROGRESS_DATA = "lp_progress_data_tag2";
    public static final String GET_LP_PROGRESS_DATA_TAG1 = "lp_progress_data_tag1";
    /**
     * This field and the next differ only by their GET_ and SEND_ prefixes, and each holds its own
     * distinct value.
     */
    public static final String GET_PUSH_NOTIFICATION_STATUS = "GET_PUSH_NOTIFICATION_STATUS";
    public static final String SEND_PUSH_NOTIFICATION_STATUS = "SEND_PUSH_NOTIFICATION_STATUS";
    public static final String GET_INFO_FROM_PINCODE = "GET_INFO_FROM_PINCODE";
    public static final String GET_THEME_COLORLIST = "GET_THEME_COLORLIST";
    public static final String CHECK_DOC_FREEMIUM = "CHECK_DOC_FREEMIUM";
    public static final String GET_CHAT_EXPERT_DETAIL = "GET_CHAT_EXPERT_DETAIL";
    public static final String GET_PRODUCT_DETAIL = "GET_PRODUCT_DETAIL";
    /**
     * INVITE_ALL_FRIENDS, declared earlier, holds "INVITE_ALL_FRIENDS" without the "_TASK" suffix.
     * The two fields are separate strings.
     */
    public static final String INVITE_ALL_FRIENDS_TASK = "INVITE_ALL_FRIENDS_TASK";
    public static final String GET_ENROLLED_STUDENT_COUNT = "GET_ENROLLED_STUDENT_COUNT";
    public static final String FEED_NOTIFIED = "feed_notified";
    public static final String GET_CARD_COMMENT = "GET_CARD_COMMENT";
    public static final String GET_CARD_LIKE = "GET_CARD_LIKE";
    public static final String GET_FRIENDS = "GET_FRIENDS";
    public static final String LIKE_TXTBOOK_FEED = "LIKE_TXTBOOK_FEED";
    public static final String SEND_ANALYTICS_DATA = "SEND_ANALYTICS_DATA";
    /**
     * A new field added to this class should hold a value different from every existing one. Two
     * fields sharing a value cannot be told apart wherever only the string is compared, and
     * because the values are inlined, callers must also be recompiled to see it.
     */
    public static final String SEND_RECODED_CLASS_TRACKING = "SEND_RECODED_CLASS_TRACKING";
}
