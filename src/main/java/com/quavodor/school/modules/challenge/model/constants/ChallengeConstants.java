/*
 * Shared constants for the challenge module: request tags, tab tags, broadcast keys and values,
 * JSON and bundle keys, and endpoint URLs built at class-load time from
 * CommonConstants.MN_DOMAIN_NAME. The URL constants are mostly prefixes. Those ending in "=" or
 * "?" need a value or query string appended before use. The filter and projection fragments start
 * with "&", so they can only follow a URL that already has a query. The class holds no state
 * beyond these static finals and two nested enums.
 */
package com.quavodor.school.modules.challenge.model.constants;

import com.quavodor.school.application.constants.CommonConstants;

public class ChallengeConstants {
    public static final int HUNDRED = 100;
    /**
     * The eight tab tags all have distinct values, so a tag compared with equals matches exactly
     * one of them.
     */
    public static final String COUNTRY_TAB_TAG = "country_tab_tag";
    public static final String SCHOOL_TAB_TAG = "school_tab_tag";
    public static final String CITY_TAB_TAG = "city_tab_tag";
    public static final String TOPIC_1_TAB_TAG = "topic_1_tab_tag";
    public static final String TOPIC_2_TAB_TAG = "topic_2_tab_tag";
    public static final String TOPIC_3_TAB_TAG = "topic_3_tab_tag";
    public static final String TOPIC_4_TAB_TAG = "topic_4_tab_tag";
    public static final String TOPIC_5_TAB_TAG = "topic_5_tab_tag";

    /**
     * JSON_KEY_ERROR_MSG, PARAM_MESSAGE and LOCAL_BROADCAST_KEY all hold "message", so code that
     * matches on the string alone cannot tell which of these constants produced it.
     */
    public static final String JSON_KEY_ERROR = "error";
    public static final String JSON_KEY_ERROR_CODE = "code";
    public static final String JSON_KEY_ERROR_MSG = "message";

    public static final String PARAM_MESSAGE = "message";
    /**
     * The four LOCAL_BROADCAST_VALUE_* strings differ from one another, so this one key can carry
     * any of them and an equals check picks out exactly one.
     */
    public static final String LOCAL_BROADCAST_KEY = "message";
    public static final String LOCAL_BROADCAST_VALUE_CHALLENGE_NOTIFICATION = "challenge_app_notification";
    public  static final String LOCAL_BROADCAST_VALUE_ACTIVITY_RESUME = "activity_resuming";
    public  static final String LOCAL_BROADCAST_VALUE_START_TEST_FRM_CHALLENGE = "StartTestFromUserChallenge";
    public  static final String LOCAL_BROADCAST_VALUE_SWIPE_NEXT = "OnSwipeForNextTest";

    /**
     * Request tag values differ from one another. GET_CHALLENGEE_SCORE_TAG holds
     * "challenge_score_tag", so a search by value must use that string rather than the constant
     * name.
     */
    public static final String GET_TOPIC_LIST_TAG = "get_topic_list_tag";
    public static final String GET_TOPICS_SETS_TAG = "get_topics_sets_tag";
    public static final String GET_TOPICS_TEST_STATS_TAG = "get_topics_test_stats_tag";
    public static final String GET_TEST_QUESTIONS_TAG = "get_test_questions_tag";
    public static final String START_TEST_TAG = "start_test_tag";
    public static final String Search_Data_TAG = "search_data_tag";
    public static final String SHARE_CHALLENGE_PLAYED_SCORE_TAG = "share_challenge_played_score_tag";
    public static final String FINISH_TEST_TAG = "finish_test_tag";
    public static final String CANCEL_TEST_TAG = "cancel_test_tag";
    public static final String GET_CHALLENGER_SCORE_TAG = "get_challenger_score_tag";
    public static final String GET_CHALLENGEE_SCORE_TAG = "challenge_score_tag";
    public static final String PUBLISH_SCORE_TAG = "publish_score_tag";
    public static final String GET_USER_PROFILE_TAG = "get_user_profile_tag";
    public static final String GET_CHALLENGER_NAME = "get_challenger_name";
    public static final String REMIND_CHALLENGE_TAG = "remind_challenge_tag";
    /**
     * Ends in "/" so resource paths append directly. For example, GET_TOPIC_LIST +
     * TEXTBOOK_ID_FOR_GRADE_6_TO_8 + TOPIC_LIST_PROJECTION concatenates to MN_DOMAIN_NAME +
     * "/contentapi/v1/chapters?filters[textbookId]=2007&projection=slo.sloId,slo.title,slo.flow".
     */
    public static final String CONTENT_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/";
    public static final String GET_TOPIC_LIST = CONTENT_URL + "chapters?filters[textbookId]=";

    public static final String KEY_SLO_TITLE = "slo_title";

    /**
     * Textbook ids are kept as strings so they concatenate straight into a textbookId filter.
     */
    public static final String TEXTBOOK_ID_FOR_GRADE_6_TO_8 = "2007";
    public static final String TEXTBOOK_ID_FOR_GRADE_9_TO_10 = "2005";

    /**
     * The leading "&" means this must follow a URL that already has a "?" query, such as
     * GET_TOPIC_LIST plus a textbook id.
     */
    public static final String TOPIC_LIST_PROJECTION = "&projection=slo.sloId,slo.title,slo.flow";
    /**
     * Holds the same filter text that ends GET_TOPIC_LIST, but with a leading "&", so it can be
     * added after another query parameter.
     */
    public static final String PARAM_TEXTBOO_FILTER = "&filters[textbookId]=";
    public static final String PARAM_SLO_TITLE = "sloTitle";
    public static final String PARAM_SLO = "slo";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_FLOW = "flow";
    public static final String PARAM_TEST_NAME = "test_name";
    public static final String PARAM_STATS = "stats";
    public static final String PARAM_TEST_STATS = "test_stats";
    public static final String PARAM_TOTAL_QUESTIONS = "total_questions";
    /**
     * These are two separate keys, one with an underscore and one in camel case. A value stored
     * under one is not found under the other.
     */
    public static final String PARAM_TIME_LEFT_WITH_UNDERSCORE = "time_left";
    public static final String PARAM_TIME_LEFT = "timeLeft";
    public static final String PARAM_SOLUTION = "solution";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_USER_ID = "userid";
    public static final String PARAM_UID = "uid";
    public static final String APP_OPENED_THROUGH_NOTIFICATION = "app_reopened_through_noitfication";
    public static final String IS_FROM_HOME = "is_from_home";
    public static final String PARAM_MD_PICTURE = "sm_picture";
    public static final String PARAM_TOTAL_WIN = "total_win";
    public static final String PARAM_TOTAL_LOOSE = "total_loss";
    public static final String PARAM_TOTAL_TIE = "total_tie";
    public static final String PARAM_PROFILE = "profile";
    public static final String SCORE = "score";
    public static final String IS_FROM_NOTIFICATION = "is_from_notificaiton";
    public static final String IS_CHALLENGE_PUSH = "is_challenge_push";
    public static final String IS_FROM_PUSH = "is_from_push";



    /**
     * Starts with "&" and ends in "=", so it sits inside an existing query and the test map id
     * value goes right after it.
     */
    public static final String TEST_STC_FILTER = "&filters[testStcMapId]=";
    public static final String PARAM_SLO_ID = "sloId";
    public static final String PARAM_TEST_ID_WITHOUT_SPACE = "testId";
    public static final String PARAM_MAX_ATTEMPT = "maxAttempt";
    public static final String PARAM_TEST_STC_MAP_ID = "testStcMapId";
    public static final String PARAM_TEST_SOURCE = "testSource";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_QUESTION_RESPONSE = "questionResponse";
    public static final String PARAM_FULL_QUESTION_RESPONSE = "full_qestion_resp";
    public static final String PARAM_TEST_QUESTION_FLOW = "testQuestionFlow";
    public static final String PARAM_TEST_ID = "test_id";
    public static final String PARAM_TEST_QUESTION_ID = "TestQuestionId";
    public static final String PARAM_TEST_QUESTION_IS_SKIPPED = "TestQuestionisSkipped";
    public static final String PARAM_TEST_QUESTION_ANSWER = "TestQuestionAnswer";
    public static final String PARAM_TEST_QUESTION_TIME_TAKEN = "TestQuestionTimeTaken";
    public static final String PARAM_TEST_USER_ID = "testUserId";
    public static final String PARAM_MAX_TIME = "max_time";
    public static final String PARAM_MAX_MARKS = "max_marks";
    public static final String PARAM_OPTION_TWO = "option2";
    public static final String PARAM_ID = "id";
    public static final String PARAM_OPTION_THREE = "option3";
    public static final String PARAM_OPTION_FOUR = "option4";
    public static final String PARAM_IS_REVIEW = "isReview";
    public static final String PARAM_CURRENT_QUESTION = "currentQuestion";
    public static final String PARAM_TEST_EXPIRATION_ID = "testExpirationId";
    public static final String PARAM_QUESTION = "question";
    public static final String PARAM_OPTION_ONE = "option1";
    public static final String PARAM_ANSWER = "answer";
    public static final String PARAM_OPTION_FIVE = "option5";
    public static final String PARAM_TEST_USER = "TestUser";
    public static final String PARAM_ATTEMPT_HISTORY = "attempt_history";



    public static final String PARAM_IS_ATTEMPTED = "is_attempted";
    public static final String PARAM_MARKS_SECURED = "marks_secured";

    public static final String PARAM_ATTEMPT = "attempt";
    /**
     * Ends in "/", so appending a user id directly forms the per-user path.
     */
    public static final String URL_FETCH_CHALLENGER_NAME = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/";
    /**
     * Ends in "?", so GET_TOPICS_SET becomes MN_DOMAIN_NAME +
     * "/contentapi/v1/tests?filters[sloId]=". It takes an slo id, after which
     * TOPIC_SETS_PROJECTION's leading "&" can follow.
     */
    public static final String API_NAME_TEST = CONTENT_URL + "tests?";
    /**
     * Has no domain or version prefix, so it only forms a full URL once joined to a base such as
     * CONTENT_URL.
     */
    public static final String API_NAME_CHAPTERS = "chapters?";
    public static final String GET_TOPICS_SET = API_NAME_TEST + "filters[sloId]=";
    public static final String GET_TEST_QUESTIONS = CONTENT_URL + "question?filters[testStcMapId]=";
    /**
     * A complete query with no trailing "=", usable as it is without appending a value.
     */
    public static final String START_TEST = CONTENT_URL + "tests?stats=true&entity=start_test";
    public static final String FINISH_TEST = CommonConstants.MN_DOMAIN_NAME + "/challengeapi/v1/finish";
    /**
     * Ends in "?", so the caller supplies the whole query string after it.
     */
    public static final String GET_USER_SCORE = CommonConstants.MN_DOMAIN_NAME + "/challengeapi/v1/userchallenge?";
    public static final String API_REGISTER = CommonConstants.MN_DOMAIN_NAME + "/userapi/users";
    public static final String TOPIC_SETS_PROJECTION = "&projection=sloId,testStcMapId,name,flow";
    public static final String KEY_SET_NAME = "set_name";
    public static final String IS_LAST_SET_FLAG = "is_last_set";
    public static final String FINISH_ACTIVITY_EVENT = "finish_activity";
    public static final String FINISH_QUESTIONNAIRE_ACTIVITY = "finish_questionnaire_activity";
    public static final String USER_CHALLENGE_TOPIC_DATA_TAG = "user_challenge_topic_data_tag";

    // NotificationConstants
    public static final String NOTIFICATION_URL = CommonConstants.MN_DOMAIN_NAME + "/notificationapi/event/?";
    public static final String NOTIFICATION_DELETED = "notification_deleted";
    public static final int NOTIFICATION_ID = 10;
    /*
     * fetch leaderboard url
     */
    public static final String LEADER_BOARD_MY_CHALLENGE_BASE_URL = CommonConstants.MN_DOMAIN_NAME + "/challengeapi/v1";
    public static final int TOTAL_SCORE = 60;
    public static final String START_TEST_FOR_TEST_STC_MAP_ID = "start_test_stc_map_id";

    /**
     * Declaration order fixes ordinal(): READ is 0 and UNREAD is 1. Reordering the constants
     * changes any value derived from ordinals.
     */
    public static enum NOTIFICATION_READ_STATUS {
        READ, UNREAD
    }

    /**
     * Ordinals run from PUBLISH at 0 to TOP_OUT at 6. Inserting or reordering constants shifts any
     * value taken from ordinal().
     */
    public static enum NOTIFICATION_TYPE {
        PUBLISH, WIN, LOSS, REMIND, TIE, TOP_IN, TOP_OUT
    }
}
