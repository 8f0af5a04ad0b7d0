/*
 * Gathers the app-wide constants: server base URLs, endpoint URLs built on the configurable
 * MN_DOMAIN_NAME, request parameter names, intent and bundle keys, broadcast actions, user-facing
 * messages, and small enums that map int codes to named values. MN_DOMAIN_NAME is read from
 * SharedPrefUtils when the class initializes, and every URL field built from it is fixed at that
 * moment, in textual order. setDomainName later updates both the saved preference and the field.
 * getFeedApi reads the field again on each call, so it follows the change. Each enum pairs its
 * constants with an int code and offers a getValue lookup that falls back to a fixed default for
 * unknown codes.
 */
package com.quavodor.school.application.constants;

import android.text.TextUtils;

import com.quavodor.school.AppConstants;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.utils.SharedPrefUtils;

/**
 * Extends AppConstants, so the inherited constants can also be reached through CommonConstants.
 * Every member here is static, and the nested interface and enums are implicitly static too.
 */
public class CommonConstants extends AppConstants {

    /**
     * Public mutable statics shared by every caller in the process. They start at 0 and false, and
     * nothing in this class changes them afterwards.
     */
    public static int xx = 0;
    public static int size = 0;
    public static int counter = 0;
    public static boolean isFirst = false;



    /**
     * Each course tag is a number between '#' marks. The marks keep ids whole inside a
     * '#'-delimited string: "#13#" does not occur in "#113#", so a contains check on such a string
     * cannot match a longer id by accident.
     */
    public interface CourseTagIDs {
        String FOUNDATION = "#13#";
        String ENGINEERING = "#14#";
        String MEDICAL = "#15#";
        String MAIN_APP_COURSE_ID_TAG = "#31#";
        String MULTI_SUBJECT_TEST_ID_TAG = "#22#";
        String EXAM_PREP_AITS_ID_TAG = "#29#";
        String JEE_POWER_PREP = "#35#";
        String DEFAULT_COURSE_TAG = "#21#";
        String OLD_MAIN_APP_COURSE_ID_TAG = "#25#";
        String COURSE_VALIDITY_TWO_YEAR = "#27#";
        String COURSE_VALIDITY_ONE_YEAR = "#26#";
        String BOARD_PREP = "#34#";
        String PRE_BOARD_ENABLED_COURSE = "#32#";
        String BOOKMARK_ENABLED_COURSE = "#33#";
        String NEET_CATALYST = "#36#";
        String TEST_PLANNER = "#37#";
    }



    /*
    * Domains for API calls
    * */
    public static final String DOMAIN_NAME_M_DOT = "https://m.school-portal.example";
    /**
     * These fixed base URLs are literals rather than values built from MN_DOMAIN_NAME, so
     * setDomainName never changes them.
     */
    public static final String WWW_QUAVODOR_COM = "https://www.school-portal.example";
    public static final String MN_DOMAIN_NAME2 = "https://qa1.school-staging.example";
    public static final String MN_DOMAIN_NAME_3 = "https://qa2.school-staging.example";
    public static final String MN_QA_SERVER = "https://qa3.school-staging.example";
    public static final String MN_UPLOAD_SERVER = "https://upload.school-portal.example";
    public static final String MN_QA_SERVER_M101 = "https://score-app.example";
    public static final String MN_QA_SERVER_NET = "https://www.school-staging.example";
    /**
     * Points at its own host, not MN_DOMAIN_NAME. It ends with "filters[curriculumId]=", so the
     * curriculum id is appended directly after it.
     */
    public static final String API_DOWNLOAD_SUBJECT = "https://pocket-content.example/pocketapi/v1/umbrella?filters[curriculumId]=";
    /**
     * These two are entity-plus-filter fragments with no path of their own. After
     * CONTENT_API_DOMAIN_SUFFIX they read
     * "...study_material?entity=curr_question&filters[chapterId]=" followed by the chapter id.
     * Note the two spell the filter differently (chapterId and chapter_id), so one cannot stand in
     * for the other.
     */
    public static final String FETCH_NCERT_TB_SOL_DATA= "curr_question&filters[chapterId]=";
    public static final String FETCH_REV_NOTES_DATA= "revision_notes&filters[chapter_id]=";
    /**
     * Starts with "/", so it is meant to follow a base domain that has no trailing slash, and the
     * chapter id goes at the end.
     */
    public static final String FETCH_SLOS = "/contentapi/v1/slos?filters[chapterId]=";


    public static final String API_PACKAGE_ID_NEW = "package_id";

    public static final String CRYSTAL_URL = "school-portal.example";
    public static final String LEARNTRON_URL = "live.learntron.net";
    public static final String WIZIQ_URL = "live.wiziq.com";

    /**
     * Both purchase-page constants hold the identical string, so either name yields the same URL.
     */
    public static final String MN_PURCHSE_PAGE_WITH_AUTO_LOGIN = "https://m.school-portal.example/redirect/index/";
    public static final String MN_PURCHASE_PAGE_WITH_AUTO_LOGIN = "https://m.school-portal.example/redirect/index/";
    public static final String PURCHASE_PAGE_VALUE = "curriculumGrade";
    /**
     * Begins with "&", so it only forms a valid query when appended to a URL that already contains
     * "?".
     */
    public static final String PRODUCTS_FIELDS_FILTERS = "&fields=advanced.subscription_price,advanced.product_name,advanced.id,advanced.feature_summary,advanced.original_price,advanced.price_with_tax,advanced.description,advanced.subject_ids,advanced.subscription_type,advanced.tags";

    // Base domain for API calls; read from preferences and changed through setDomainName
    public static String MN_DOMAIN_NAME = SharedPrefUtils.getDomainNameConfig();

    /**
     * Every URL field from here on that concatenates MN_DOMAIN_NAME captures the value it held at
     * class initialization, because static initializers run in textual order. Such fields must
     * stay below MN_DOMAIN_NAME's initializer, since a qualified read before that point would give
     * a URL starting with "null". setDomainName does not rebuild any of these strings.
     */
    public static final String API_PROFILE_COLORS = MN_DOMAIN_NAME + "/userapi/profilecolors";

    /**
     * The "<UID>" and "<IMEI>" markers are literal text. Nothing in this class substitutes them,
     * so the caller must replace each one before sending the request.
     */
    public static final String API_VERIFY_IMEI = MN_DOMAIN_NAME + "/mobileapi/unlock_content/<UID>?entity=imei&value=<IMEI>&version=2";
    public static final String API_ACTIVATE_FREE_TRIAL_IMEI = MN_DOMAIN_NAME + "/mobileapi/unlock_content/<UID>?entity=imei&version=2";
    public static final String API_PRODUCT_EXPIRY = MN_DOMAIN_NAME + "/purchaseapi/v1/orderSearch";
    public static final String API_TRENDING_SEARCH = MN_DOMAIN_NAME + "/search/getTraddingTopic?curriculumId=";
    public static final String API_TYPING_SEARCH = MN_DOMAIN_NAME + "/search/getSearch/?term=";
    public static final String POST_ADDRESS = MN_DOMAIN_NAME + "/purchaseapi/v1/address";
    public static final String CREATE_ORDER_API = MN_DOMAIN_NAME + "/purchaseapi/v1/orders";
    public static final String VERIFY_PAYMENT_API = MN_DOMAIN_NAME + "/purchaseapi/v1/paymentResponse";
    public static final String API_TRACKING_TRACK_INFO_KEY = "trackInfo";
    public static final String APP_TRACKING_AUTH_SOURCE_KEY = "authSource";
    public static final String APP_TRACKING_REQUEST_SOURCE_KEY = "requestSource";
    public static final String APP_TRACKING_REFERER_KEY = "referer";
    public static final String APP_TRACKING_REFERER_TIME_SPENT_KEY = "refererTimeSpent";
    public static final String APP_TRACKING_OTYPE_KEY = "otype";
    public static final String APP_TRACKING_OS_VER_KEY = "OS";
    public static final String payment_status = "school-portal.example/products/paymentStatus";
    public static final String NCERT_QUESTION_DETAIL = MN_DOMAIN_NAME + "/contentapi/v2/textbook_questions/";
    /**
     * Ends with "/". MN_NCERT_SOLUTIONS_LIKE and MN_TEXTBOOK_SOLUTIONS_LIKE append to it, giving
     * for example MN_DOMAIN_NAME + "/mnapi/json/ncert_like/".
     */
    public static final String FEED_MN_DOMAIN = MN_DOMAIN_NAME + "/mnapi/json/";

    /**
     * Non-final, but the ask-and-answer URLs that concatenate DOMAIN (flag, rating-down, search,
     * follow-ups) copy its value at initialization. Reassigning DOMAIN later leaves them
     * unchanged. It has no trailing slash, so each suffix starts with "/".
     */
    public static String DOMAIN = MN_DOMAIN_NAME + "/mn_ask_answer/api";
    /**
     * "1527" is the string form of API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE's code. To compare it
     * with getCode(), convert one side first, since one is a String and the other an int.
     */
    public static String LOGOUT_CODE_OLD_API = "1527";


    public static final String API_PARAM_APP_ID = "appId";
    /**
     * Same string as API_PARAM_USER_APP_VERSION, so both produce the same request key.
     */
    public static final String API_PARAM_APP_VER = "appVersion";


    public static final String API_PARAM_PASSWORD = "password";


    public static final String API_PARAM_DEVICE_ACCESS_TOKEN = "deviceAccessToken";

    public static final String API_PARAM_PROFILE_CHECKSUM = "profileCheckSum";

    public static final String API_PARAM_CONTENT_CHECKSUM = "contentCheckSum";

    public static final String API_PARAM_LOGIN = "login";

    public static final String API_PARAM_USERNAME = "username";

    public static final String API_PARAM_SALT = "salt";


    /**
     * Host names without a scheme. LIVE_CRYSTAL_URL_DOMAIN holds the same text as CRYSTAL_URL.
     */
    public static final String QA_CRYSTAL_URL_DOMAIN = "school-staging.example";
    public static final String LIVE_CRYSTAL_URL_DOMAIN = "school-portal.example";

    /**
     * These codes match API_CALL_RESULT.USER_SESSION_NOT_EXIST (2007) and SESSION_OUT (1450) as
     * strings rather than ints.
     */
    public static String LOGOUT_CODE_2007 = "2007";
    public static String LOGOUT_CODE_1450 = "1450";


    public static final String API_PARAM_FB_USER = "fbUser";

    public static final String IS_PROFILE_FETCHED = "is_fetched";
    public static final String API_PARAM_USER_DEVICE_TYPE = "deviceType";

    public static final String API_PARAM_USER_APP_VERSION = "appVersion";

    public static final String API_PARAM_USER_INFO_DEVICE_ID = "deviceId";

    public static final String API_PARAM_USER_PUSH_NOTIFICATION_STATUS = "pushNotificationStatus";

    public static final String API_PARAM_USER_ISLOGOUT = "isLogOut";

    public static final String API_PARAM_NETWORK_TYPE = "networkType";
    /**
     * Snake_case counterparts of the camelCase parameter names above. Each pair names the same
     * field in two spellings.
     */
    public static final String API_PARAM_USER_APP_VERSION_NEW = "app_version";
    public static final String API_PARAM_USER_DEVICE_TYPE_NEW = "device_type";
    public static final String API_PARAM_USER_INFO_DEVICE_ID_NEW = "device_id";
    public static final String API_PARAM_USER_OS_VERSION = "osVersion";
    public static final String API_PARAM_USER_OS_VERSION_NEW = "os_version";
    public static final String API_PARAM_USER_PUSH_NOTIFICATION_STATUS_NEW = "status";
    public static final String API_PARAM_USER_ISLOGOUT_NEW = "logged_in";
    public static final String STATUS_SUCCESS = "succcess";
    public static final String API_PARAM_USER_INFO_SOURCE = "source";

    public static final String API_PARAM_DEVICE_ACCESS_TOKEN_NEW = "access_token";

    public static final String API_PARAM_USER_INFO_EMAIL = "emails";

    public static final String API_PARAM_RATE_ENCRYPTEDDATA = "encryptedData";

    public static final String API_PARAM_NAME = "name";

    public static final String API_PARAM_USER_ID = "userId";

    /**
     * CURRICULUM_ID and KEY_GRADE_ID further down hold the same strings as the curriculum and
     * grade keys here.
     */
    public static final String API_PARAMS_UPDATEUSERPROFILE_CURRICULAM_ID = "curriculumId";
    public static final String API_PARAMS_UPDATEUSERPROFILE_EMAIL = "email";
    public static final String API_PARAMS_UPDATEUSERPROFILE_FULLNAME = "fullName";
    public static final String API_PARAMS_UPDATEUSERPROFILE_GRADE_ID = "gradeId";
    public static final String API_PARAMS_UPDATEUSERPROFILE_IMAGE_EXTENSION = "profileImageExt";
    public static final String API_PARAMS_UPDATEUSERPROFILE_PFOFILEIMAGE = "profileImage";

    public static String KEYWORD = "keyword";

    public static String TOTAL_QUESTIONS = "totalQuestions";

    /**
     * Mutable process-wide flags that start false. Any class can set them, and this class never
     * resets them.
     */
    public static boolean isSearch = false;
    public static boolean isInstantSearch = false;

    public static String NO_ANSWERS = "No Answers Yet";

    /**
     * Three distinct ids, 0 to 2, for the expert-answers, open-questions and my-Q&A kinds.
     */
    public static int ID_EXPERT_ANSWERS = 0;
    public static int ID_OPEN_QUESTIONS = 1;
    public static int ID_MY_QA = 2;

    /**
     * First-call flags start true. Nothing in this class sets them back after a caller clears
     * them.
     */
    public static boolean IS_EXPERT_FIRST_CALL = true;
    public static boolean IS_RECOMMENDED_FIRST_CALL = true;
    public static boolean IS_OPEN_Q_FIRST_CALL = true;
    public static boolean IS_MY_QA_FIRST_CALL = true;
    public static boolean IS_FILTER_FIRST_CALL = true;

    public static String ANSWERABLE_QUESTION_LIST = "answerableQuestionList";
    public static final String ISGALLERY = "is_gallery";

    public static final String TEXTTOPOST = "otherSpecifyText";

    public static final String PASSED_TEXTBOOK_NAME = "PASSED_TEXTBOOK_NAME";

    public static final String PASSED_POSITION = "PASSED_POSITION";


    public static final int REQUEST_TAG_LOGIN = 6;


    public static final String PASSED_TEST_ID = "testId_key";
    public static final String PASSED_TEST_NAME = "test_name";
    public static final String PASSED_TEST_DATE = "test_date_key";
    public static final String SAVE_TEST_INDEX = "save_test_index";
    public static final String SAVE_TEST_PAUSE = "save_test_pause";
    public static final String SAVE_TEST_FINISH = "save_test_finish";
    public static final String PASSED_CHAPTER_ID = "chapter1d";

    public static final String PASSED_CHAPTER_NAME = "passedChapterName";

    public static final String PASSED_CHAPTER_LIST = "passedPosition_list";
    public static final String PASSED_TEST_PLANNER_ID = "test_planner_id";
    public static final String PASSED_PLANNER_CREATED_DATE = "passed_planner_created_date";
    public static final String PASSED_HIDE_IN_ASK_ANS = "hideInAskAns";
    public static final String PASSED_SUBJECT = "passedSubject";

    public static final String PASSED_LIVE_CLASS_ID = "passed_live_class_id";
    public static final String PASSED_VIDEO_PATH = "passedVideoPath";
    public static final String PASSED_VIDEO_ID = "passed_video_id";
    public static final String PASSED_TEST_TYPE_ID = "passed_test_type_id";


    public static final String SAVE_CHAPTER_ID = "save_chapter_id";
    public static final String CHAPTER_ID = "chapterId";
    /**
     * Same string as API_PARAM_USER_ID.
     */
    public static final String USER_ID = "userId";
    public static final int CLICK_TYPE_VIEW_ANSWERS = 3;
    public static final int CLICK_TYPE_ANSWER_NOW = 4;

    public static final String ANSWERS_ARRAY = "Answer";
    public static final String ADD_ANSWER = "Add Answer";
    public static final String ASKQUESTION_QUESTION = "Askquestion";

    public static final String ANSWER_ID = "answerId";
    public static final String MESSAGE_ID = "messageId";


    public static final String SUBJECTS_UPDAING_MEGGASE = "Preparing your personalized learning dashboard. Give us a moment.";

    /**
     * The ask-and-answer endpoints draw on two bases: MN_DOMAIN_NAME with "/askanswerapi/v1" or
     * "/mn_ask_answer/api", and DOMAIN. MN_ANA_SUBJECTS and MN_ASK_QUESTION spell out DOMAIN's
     * path instead of referencing it, but all of them are fixed at initialization.
     */
    public static final String MN_ASKANDANSWER_QUESTION_ANSWERLIST = MN_DOMAIN_NAME + "/askanswerapi/v1/getQuestionList";
    public static final String MN_ASKANDANSWER_ANSWERS_FOR_QUSTIONS = MN_DOMAIN_NAME + "/askanswerapi/v1/getAnswersForQuestion";
    public static final String MN_ANA_SUBJECTS = MN_DOMAIN_NAME + "/mn_ask_answer/api/getContentMap";
    public static final String MN_ASKANDANSWER_FLAG_MARKED = DOMAIN + "/putMarkOffensiveQuestion";
    public static final String MN_ASKANDANSWER_EXPERT_RATING_DOWN = DOMAIN + "/putExpertAnswerRatingDownReason";
    public static final String MN_ASKANDANSWER_SEARCH_LIST = DOMAIN + "/getSearchResult";

    public static final String MN_ASKANDANSWER_INSTANT_SEARCH_LIST = MN_DOMAIN_NAME + "/askanswerapi/v1/getSearchResultForInstantSearch";


    public static final String MN_ASK_LIKE = MN_DOMAIN_NAME + "/askanswerapi/v1/putMessageLike";
    public static final String MN_ASK_THUMPS_UP_API = MN_DOMAIN_NAME + "/askanswerapi/v1/getUserThumbsUp";

    public static final String MN_ASK_QUESTION = MN_DOMAIN_NAME + "/mn_ask_answer/api/putQuestion";
    public static final String MN_PUT_ANSWER = MN_DOMAIN_NAME + "/askanswerapi/v1/putAnswer";

    public static final String API_NOTIFICATION_DEVICE = MN_DOMAIN_NAME + "/notificationapi/devices";

    public static final String ACTION_QUESTION_POSTED = "action_question_posted";

    /**
     * The screen a signed-in user lands on: the dashboard.
     */
    public static final Class<?> ON_POST_LOGIN_ACTIVITY = BottomTabParentActivity.class;

    public static String MYQUESTIONS = "myQuestion";
    public static String MYANSWERS = "myAnswer";
    public static String MYFOLLOWUP = "myFollowup";


    public static final String EXPERTQUESTIONLIST = "expertQuestionList";
    public static final String EXPERTANSWERQUESTIONLIST = "expertAnswerQuestionList";
    public static final String RECOMMENDEDQUESTIONLIST = "recommendedQuestionList";

    public static final String API_UPDATE_APP = MN_DOMAIN_NAME + "/utilityapi/v1/app/_get_apk";

    public static final String FEED_FOLLOW_API = DOMAIN + "/putMessageFollowUps?time=1424262586691";
    public static final String API_UPDATE_PRFOILE = MN_DOMAIN_NAME + "/userapi/users/";
    public static final String FEED_CTR_CLICK_API = MN_DOMAIN_NAME + "/corephp/uf/ctrTracking";
    public static final String APP_TRACKING_API_URL = MN_DOMAIN_NAME + "/trackingapi/v1/activity";

    public static boolean isUrlClick = false;

    public static boolean start = false;

    public static final String OLD_TRACK_NOTIFICATIONS_API = MN_DOMAIN_NAME + "/notificationapi/track_notifications";
    public static final String TRACK_NOTIFICATIONS_API = MN_DOMAIN_NAME + "/notificationapi/track?mode=1";

    public static final String API_ONLINE_TUTION = MN_DOMAIN_NAME + "/etutorapi/v1/courses/?filter[curriculum_id]=";

    /**
     * Non-final, yet still built once at class initialization from the initial MN_DOMAIN_NAME.
     */
    public static String API_USER_COUNTRIES_INFO = MN_DOMAIN_NAME + "/userapi/countries/";
    public static String API_USER_STATES_INFO = MN_DOMAIN_NAME + "/userapi/states";
    public static String API_USER_CITIES_INFO = MN_DOMAIN_NAME + "/userapi/cities";
    public static String API_USER_SCHOOL_INFO = MN_DOMAIN_NAME + "/schoolapi/schools?op_code=search_city_schools";
    public static final String API_NEARBY_SCHOOL = MN_DOMAIN_NAME + "/schoolapi/schools?op_code=search_nearby_schools";
    /**
     * Profile of the signed-in user, whose id replaces "<UID>" when the request is made;
     * UserManager appends API_USER_PROFILE_INFO_APPEND_TYPE to the users URL for the same data.
     */
    public static String API_USER_PROFILE_INFO = MN_DOMAIN_NAME + "/userapi/users/<UID>";
    public static String API_USER_PROFILE_INFO_APPEND_TYPE = "?type=";
    /**
     * "<UID>" is replaced with the signed-in user's id when the request is made.
     */
    public static String API_FIND_FRNDS_FROM_SOCIAL_MEDIA = MN_DOMAIN_NAME + "/userapi/users/<UID>/search";
    public static String API_IS_FRND_TAG = "is_friend";
    public static String API_MUTUAL_FRNDS_COUNT_FRND_TAG = "mutual_friend_count";
    public static final String URL_GET_COUNTRY_DETAIL = MN_DOMAIN_NAME + "/userapi/location?op_code=ip_location&version=2";
    /**
     * Ends with "pincode=", so the pincode is appended directly.
     */
    public static final String URL_VALIDATE_PINCODE = MN_DOMAIN_NAME + "/userapi/cities?op_code=validate_pincode&version=2&pincode=";
    public static final String CURRENT_FILTER_SUBJECT = "currentFilterSubjects";


    /*
    * Network calls related constants
    * */

    public static final int CONNECTION_TIME_OUT = 5000;
    public static final float DEFAULT_WIDTH = 800f;
    public static final float DEFAULT_HEIGHT = 1280f;
    /**
     * Int encoding of a boolean: 0 for false, 1 for true.
     */
    public static final int IS_FALSE = 0;
    public static final int IS_TRUE = 1;
    /**
     * Three distinct dialog states: processing 0, success 1, failed 2.
     */
    public static final int SHOW_DIALOG_PROCESSING = 0;
    public static final int SHOW_DIALOG_SUCCESS = 1;
    public static final int SHOW_DIALOG_FAILED = 2;

    /*
    * File/folder constants
    * */

    public static final String SM_DIR = "smDir";
    public static final String NCERT_DIR = "ncertDir";
    public static final String REV_DIR = "revDir";
    public static final String USER_DIR = "userDir";

    /*
    * Common strings
    * */

    public static final String SMS_VERIFICATION_SENDER_NUMBER = "MERITN";
    /**
     * The platform's broadcast action for an incoming SMS. App-defined actions such as
     * LOGOUT_ACTION_BROADCAST_TAG only reach receivers that register the identical string.
     */
    public static final String SMS_RECEIVED_ACTION_BROADCAST_TAG = "android.provider.Telephony.SMS_RECEIVED";
    public static final String LOGOUT_ACTION_BROADCAST_TAG = "com.meritnaton.ACTION_LOGOUT";

    /**
     * Both strings are compile-time concatenations. Sharing_Message is SHARE_TEXT's text with an
     * extra lead-in sentence in front.
     */
    public static final String Sharing_Message="Check out StudyApp Android App! It's a great way to learn on the Go #StudyApp" +
            " https://play.google.com/store/apps/details?id=com.quavodor.school";
    public static final String SHARE_TEXT = "It's a great way to learn on the Go #StudyApp" +
            " https://play.google.com/store/apps/details?id=com.quavodor.school";

    public static final String SESSION_REFRESHED_ALARM_ACTION = "com.meritnaton.ACTION_BROADCAST_INTERVAL";
    public static final String CHANGE_BOARD_GRADE_BROADCAST = "board_grade_broadcast";
    public static final String IS_BOARD_CHANGE = "is_board_change";
    public static final String API_PLANNER_CONFIG = MN_DOMAIN_NAME + "/plannerapi/config";
    public static final String API_PLANNER = MN_DOMAIN_NAME + "/plannerapi/planner";

    public static final String PROFILE_SUCCESSFULLY_UPDATED_BROADCAST_TAG = "com.meritnaton.ACTION_PROFILE_UPDATED";

    public static final String CLOSE_INIT_SCREENS_ACTION_BROADCAST_TAG = "com.meritnaton.ACTION_CLOSE_INIT_SCREENS";
    public static final String LESSION_PROGRESS_UPDATE_BROADCAST_TAG = "com.meritnaton.ACTION_LESSION_PROGRESS";

    public static final String SUBJECT_FILE = "subject.txt";
    public static final String FILE_APP_BOARDS = "boardData.txt";
    public static final String FILE_APP_GRADES = "gradeData.txt";
    public static final String FILE_REGISTRATION_GRADES = "gradesForRegistration.txt";

    public static final String SUBJECT_ID = "subjectId";

    /*
    * Register constants
    * */

    public static final String PASSED_FROM_SEARCH = "passed_from_search";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";

    public static final String API_PARAM_CONFIRM_PASSWORD = "confirmpassword";
    public static final String API_PARAM_MOBILE = "mobile";
    public static final String API_PARAM_PINCODE = "pincode";
    public static final String API_PARAM_FULL_NAME = "fullname";

    /*
    * characters used for substitution
    * */

    public static final String EMPTY_STRING = "";

    public static final String DEBUG = "DEBUG123-";

    public static final String BUNDLE_CLICKED_VIEW_KEY = "clicked_profile_item_to_edit_key";

    public static final String HOME_TAB_BUTTON_VALUE = "home_tab";

    public static final int WEBVIEW_ACTIVITY_REQUEST_CODE = 10;

    public static final String SHARE_MAIL = "android.app@school-portal.example";

    /**
     * 10002 is also API_CALL_RESULT.USER_NOT_LOGIN's code, so getValue(USER_NOT_LOGGED_IN_CODE)
     * returns USER_NOT_LOGIN.
     */
    public static final int USER_NOT_LOGGED_IN_CODE = 10002;
    public static final String HAS_ACCESS = "hasAccess";


    public static final String MN_TEXTBOOK_LIKE = MN_DOMAIN_NAME + "/mnapi/json/ncert_textbook_like";
    public static final String VIDEO_API_URL = MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=fat_video&filters[video_id]=";
    public static final String API_UN_SUBSCRIPTION = MN_DOMAIN_NAME + "/purchaseapi/v1/unsubscribe/";


 /* *
    * Offset and limit
    * */
    public static final String OFFSET = "offset";
    /**
     * LIMIT and OFFSET are parameter names, and LIMIT_VALUE is the number 10 to send under LIMIT.
     */
    public static final String LIMIT = "limit";
    public static final int LIMIT_VALUE = 10;
    public static final String PAGING_FLAG = "pagingFlag";
    /**
     * Built on FEED_MN_DOMAIN, so these must stay below that field's initializer.
     */
    public static final String MN_NCERT_SOLUTIONS_LIKE = FEED_MN_DOMAIN + "ncert_like/";

    public static final String MN_TEXTBOOK_SOLUTIONS_LIKE = FEED_MN_DOMAIN + "textbook_like/";
    /**
     * System.currentTimeMillis() is evaluated once, when the class initializes. Every use of this
     * URL, and of DELETE_POST_CARD, in the process therefore carries that same timestamp.
     * getFeedApi, by contrast, reads the clock on each call.
     */
    public static final String MN_FEED_DELETE_API = MN_DOMAIN_NAME + "/corephp/uf/delete_card/" + System.currentTimeMillis();

    /**
     * Ends with "/", so the id is appended directly.
     */
    public static final String SCHOOL_POSTS_DEACTIVATE = MN_DOMAIN_NAME+"/schoolapi/posts/";
    public static final String USER_FEED_REPORT_ABUSE =  MN_DOMAIN_NAME+"/userapi/objects/";

    public static final String DELETE_POST_CARD = MN_DOMAIN_NAME+"/corephp/uf/delete_post_card/" + System.currentTimeMillis();

    /**
     * ASK and REFERER_ASK hold the same string.
     */
    public static final String ASK = "ask";
    public static final String REFERER_ASK = "ask";
    public static final String REFERER_FORCE_ASK = "forceAsk";
    public static final String USER_DETAIL_FLAG = "userDetailFlag";

    /**
     * Saves the raw argument first, then sets the in-memory field. A null or empty argument
     * (TextUtils.isEmpty covers both) makes MN_DOMAIN_NAME the same literal as LIVE_SERVER, but
     * the empty value is still what gets saved. The change affects only code that reads
     * MN_DOMAIN_NAME at call time, such as getFeedApi, and not the URL constants already built.
     */
    public static void setDomainName(final String domainName) {
        SharedPrefUtils.setDomainNameConfig(domainName);
        MN_DOMAIN_NAME = TextUtils.isEmpty(domainName) ? "https://www.school-portal.example" : domainName;
    }

    /**
     * Builds the URL on each call from the current MN_DOMAIN_NAME, the signed-in user's id and the
     * current clock, so it reflects setDomainName and differs from call to call. It relies on
     * QuavodorApplication.getInstance() and its profile data being available when called.
     */
    public static String getFeedApi(final String name) {
        return MN_DOMAIN_NAME + "/corephp/uf/feed.json/" +
                QuavodorApplication.getInstance().getNewProfileData().getUserId() + "/" +
                System.currentTimeMillis();
    }

    /**
     * Declared after the methods, but still initialized at class load from the initial
     * MN_DOMAIN_NAME, like the fields above.
     */
    public static final String USER_LOGOUT = MN_DOMAIN_NAME + "/userapi/users?op_code=logout";
    public static final String USER_FORGOT_PASSWORD = MN_DOMAIN_NAME + "/userapi/users?op_code=forgot_password";

    public static final String CHAT_DOMAIN = MN_DOMAIN_NAME + "/chat/support-client";
    public static final String MN_GET_CHAT_QUESTIONLIST = MN_DOMAIN_NAME + "/expertapi/v1/getquestionlist";

    public static final String GET_RATING = MN_DOMAIN_NAME + "/expertapi/v1/getstarratinglist";
    public static final String PUT_RATING = MN_DOMAIN_NAME + "/askanswerapi/v1/putanswerrating";
    public static final String END_CHAT = MN_DOMAIN_NAME + "/expertapi/v1/end_chat";
    public static final String SEND_NOTIFICATION = MN_DOMAIN_NAME + "/expertapi/v1/retryquestion";



    public static final int TAB_ASK_N_ANS = 1;

    public static final String PASSED_IMAGE_PATH = "passedimagePath";

    public static final String TOP_ANSWER_ID = "topAnswerId";

    public static final String PASSED_TEXTBOOK = "passedTextbook";

    public static final String PASSED_TEXTBOOK_ID = "textbookID";

    public static final String PASSED_TEXTBOOK_NAME_LIST = "textBookNameList";

    public static final String QUESTION_SCREEN = "question_screen";

    public static final String PASSED_SUBJECT_ID = "subjectId";

    public static final String PASSED_CURRENT_POSITION = "position";

    public static final String ISANSWER = "is_answer";

    public static final String HELP_INTENT_PARAM = "helpsectionparam";

    public static final String IS_SHOW_FORCEASK = "IS_SHOW_FORCEASK";

    public static final String INAPROPRIATEID = "inappropriateId";

    public static final String QUESTION_ID_ADD_ANSWER = "questionId_addanswer";
    public static final String CAMERA_COUNT = "camera_selected_image_count";

    public static final String PASSED_PROFILE = "passedProfile";

    /**
     * Grade ids do not follow class order: XII Science is 12 while XI Commerce is 13. Compare them
     * by equality, not by range.
     */
    public static final int GRADE_ID_X = 10;
    public static final int GRADE_ID_XI_SCIENCE = 11;
    public static final int GRADE_ID_XII_SCIENCE = 12;
    public static final int GRADE_ID_XI_COMMERCE = 13;
    public static final int GRADE_ID_XI_HUMANITIES = 14;
    public static final int GRADE_ID_XII_COMMERCE = 15;
    public static final int GRADE_ID_XII_HUMANITIES = 16;

    public static final String ASK_EXPERTS = "By Experts";
    public static final String ASK_MEMBERS = "By Members";


    public static final String FILTER_EXPERT_ANSWERS = "expertAnawers";

    public static final String FILTER_OPEN_QUESTIONS = "openQuestions";

    public static final String FILTER_MY_Q_AND_A = "myqanda";
    public static final String POST_OPEN_QUESTION_TAG = "POST_OPEN_QUESTION_TAG";
    public static final String MY_QUESTION_ANSWER_TAG = "MY_QUESTION_ANSWER_TAG";

    public static final String KEY_GRADE_ID = "gradeId";

    public static final String HOME_TAB_BUTTON_KEY = "home_tab_key";
    public static final String ASK_AND_ANSWER_RECOMMENDED_TAG = "ASK_AND_ANSWER_RECOMMENDED_TAG";
    public static final String ASK_AND_ANSWER_CHAPTERS = "ASK_AND_ANSWER_CHAPTERS";
    public static final String ASK_AND_ANSWER_SUBJECT = "ASK_AND_ANSWER_SUBJECT";
    public static final String ASK_AND_ANSWER_TAG = "ASK_AND_ANSWER_TAG";
    public static final String IS_QUESTION = "isQuestion";

    public static final String ASK_API_ERROR = "Sorry,there is a problem";
    public static final String ASK_ISREPEAT = "isrepeat";
    public static final String ASK_VALUE = "askvalue";
    public static final String ASK_ISQUESTION_LIKE = "isQuesitonLike";

    public static final String KEY_BOARD_ID = "boardId";

    public static final String SEND_LESSON_TIME_SPENT_REQ_TAG = "send_lesson_time_spent_req_tag";
    public static final String SEND_REVISION_NOTES_TIME_SPENT_REQ_TAG = "send_revision_notes_time_spent_req_tag";
    public static final String SEND_SLO_TIME_SPENT_REQ_TAG = "time_spend_on_slo";

    public static final String NO_NETWORK_MESSAGE = "No Internet Access! Please check your network settings and try again.";
    public static final String NO_NETWORK_MESSAGE2 = "Oops! Your network is refusing to connect with our servers. Don't worry. Try again, in a bit :)";
    public static final String SOMETHING_WENT_WRONG_MESSAGE = "Sorry! Something went wrong. Please try again later.";
    public static final String MEMORY_LOW = "Optimizing Application as your device is running low on memory";

    public static final String TAG_QUAVODOR = "MERTINATON";
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * LIVE_SERVER is the same literal as WWW_QUAVODOR_COM and the setDomainName fallback.
     * QA_SERVER matches MN_QA_SERVER, and QA_SERVER1 matches MN_DOMAIN_NAME2.
     */
    public static final String LIVE_SERVER = "https://www.school-portal.example";
    public static final String QA_SERVER = "https://qa3.school-staging.example";
    public static final String QA_SERVER1 = "https://qa1.school-staging.example";
    public static final String QA_SERVER_DEV = "https://dev.school-staging.example";
    public static final String QA_SERVER_ISCORE = "https://qa4.school-staging.example";
    public static final String UPLOAD_SERVER_QA = "https://upload.school-staging.example";
    public static final String UPLOAD_SERVER_LIVE = "https://upload.school-portal.example";
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.quavodor.school";
    public static final String AIPMT_NEET_PACKG_NAME = "com.quavodor.aipmt_neet";
    public static final String JEE_PACKG_NAME = "com.quavodor.jee";

    public static final String GET_CURRENT_COUNTRY_DETAIL = "current_country_detail";
    public static final Boolean MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS = true;
    public static final String MN_POST_CARD_LIKE = MN_DOMAIN_NAME + "/userapi/objects/";
    public static final String API_CREATE_POST = MN_DOMAIN_NAME + "/schoolapi/schools/";
    public static final String API_FEEDBACK = MN_DOMAIN_NAME + "/users/savenewnavFeedback";

    public static final int VERIFY_EMAIL_CODE_ID = 23;
    public static final int VERIFY_PHONE_CODE_ID = 29;
    /**
     * PASSED_CURRENT_FEATURE is a key, and the PASSED_CURRENT_FEATURE_* constants below are
     * distinct short code strings.
     */
    public static final String PASSED_CURRENT_FEATURE = "passedCurrentFeature";
    public static final String PASSED_CURRENT_FEATURE_NCERT = "NCERT";
    public static final String PASSED_CURRENT_FEATURE_SM = "SM";
    public static final String PASSED_CURRENT_FEATURE_RN = "RN";
    public static final String PASSED_CURRENT_FEATURE_CT = "CT";
    public static final String PASSED_CURRENT_FEATURE_SP = "SP";
    public static final String PASSED_CURRENT_FEATURE_ANS = "ANS";
    public static final String PASSED_CURRENT_FEATURE_TS = "TS";
    public static final String PASSED_CURRENT_FEATURE_LTS = "LTS";
    public static final String PASSED_CURRENT_FEATURE_OT = "OT";
    public static final String PASSED_CURRENT_FEATURE_BP = "BP";
    public static final String PASSED_CURRENT_FEATURE_BOOKS = "BOOKS";

    public static final String PASSED_TEST_FEATURE = "TestFeature";
    public static final String PASSED_TEST_TYPE = "TestType";

    public static final String PASSED_CONTENT = "passedContent";
    public static final String PASSED_TIME_LEFT = "timeLeft";
    public static final String CONTENT_NOT_SUPPORTED = "";

    public static final String FILTER_ID = "filterid";
    public static final String FILTER_RECOMMENDED_QUESTIONS = "recommendedQuestions";
    public static final String FILTER_SEARCH = "filter_search";
    public static final String FILTER_PREF = "pref";

    public static final String PASSED_COURSE_ID = "courseId";
    public static final String WEBVIEW_DATA = "webdata";
    public static final String WEBVIEW_HEADER_DATA = "webheaderdata";
    public static final String CHANGE_PASSWORD_DIALOG_TITLE = "Change Password";
    public static final String CREATE_PASSWORD_DIALOG_TITLE = "Create Password";

    public static final String DISCONNECT_FACEBOOK_DIALOG_TITLE = "Disconnect Facebook?";
    public static final String SELECT_PROFILE_PHOTO_DIALOG_TITLE = "Select Profile Photo";
    public static final String SELECT_PROFILE_THEME_UPDATING_DIALOG_TITLE = "Updating Theme";
    public static final String CHANGE_GENDER_DIALOG_TITLE = "I am a";
    public static final String VERIFY_NUMBER_DIALOG_TITLE = "Verify your code";
    public static final String CHANGE_CLASS_DIALOG_TITLE = "Change class";
    public static final String FRIEND_REQUEST_SENT = "Friend Request Sent";
    public static final String SHARE_COUNT_UP = "Share Count Up";
    public static final String THEME_COLOR = "themeColor";

    public static final String QUESTION_ID = "questionId";
    public static final String QUESTION_STATUS = "questionStatus";


    public static final String FEEDBACK_MAIL = "help@school-portal.example";
    public static final String FEEDBACK_EMAIL = "help@school-portal.example";
    public static final String FEEDBACK_COMMENT = "comment";
    public static final String FEEDBACK_EMAIL_SUBJECT = "My Feedback for NCERT Solutions by StudyApp Android App";

    public static final String CHANGE_THEME_COLOR = "Change Theme Color";


    public static final String PASSED_API_DATA = "passedApiData";
    public static final String PASSED_SLO_ID = "passedSloId";
    public static final String QUES_IMAGE_PATH = "ques_img_uri";
    public static final String QUES_OWNER_ID = "QUES_OWNER_ID";
    public static final String PASSED_SLO_IDS = "passed_slo_ids";
    public static final String QUESTION_DATA = "question_data";

    /**
     * Curriculum ids are neither sequential nor ordered, so match them by equality.
     */
    public static final int CURRICULLUM_ID_ICSE = 2;
    public static final int CURRICULLUM_ID_KARNATKA = 9;
    public static final int CURRICULLUM_ID_KERELA = 10;
    public static final int CURRICULLUM_ID_MAHARASHTRA = 3;
    public static final int CURRICULLUM_ID_TAMILNADU = 13;
    public static final String CURRICULUM_ID = "curriculumId";
    public static final String RATING = "rating";
    public static final String IS_OLYMPIAD_PRODUCT_ONLY = "isOlympiadProductOnly";

    public static final String LIVE_SERVER_M_DOT = "https://m.school-portal.example";

    public static final String GET_QUESTIONS_URL = MN_DOMAIN_NAME + "/contentapi/v1/study_material/";

    /**
     * Has no domain and ends with "entity=". Put a base URL in front of it and an entity name
     * after it.
     */
    public static final String CONTENT_API_DOMAIN_SUFFIX = "/contentapi/v1/study_material?entity=";

    /**
     * API_QUESTION_LISTING and API_ALL_QUESTIONS_IN_CHAPTER are identical strings. Both end with
     * "&", so further "key=value" filters are appended without a separator.
     */
    public static final String API_QUESTION_LISTING = CommonConstants.MN_DOMAIN_NAME +"/contentapi/v1/study_material?entity=curr_question&filters[isActive]=1&filters[tcMapIsActive]=1&";
    public static final String API_ALL_QUESTIONS_IN_CHAPTER = CommonConstants.MN_DOMAIN_NAME +"/contentapi/v1/study_material?entity=curr_question&filters[isActive]=1&filters[tcMapIsActive]=1&";
    public static final String API_GET_CHAPTER_LIST = CommonConstants.MN_DOMAIN_NAME +"/contentapi/v1/chapters?filters[textbookIsActive]=1&";
    public static final String API_OFFLINE_PRODUCT = CommonConstants.MN_DOMAIN_NAME + "/mobileapi/activateOfflineProduct";


    public static final String SIMILAR_QUESTIONS = "similar_questionss";
    public static final String SIMILAR_QUESTIONS_BASIC_ARRAY = "basicarray";

    public static final String  ASK_NAVIGATION_FROM = "ask_navigation_from";
    public static final String  NAVIGATION_FROM = "navigation_from";
    public static final String  NAVIGATION_KEY = "NAVIGATION_KEY";
    public static final String ASK_QUESTION_SCREEN_KEY = "ask_question";
    public static final String ASK_QUESTION = "Ask a question";
    public static final String ASK_ANSWER = "Answer a question now";
    public static final String ASK_QUESTION_TOP = "You haven't asked a question yet!";
    public static final String ASK_ANSWER_TOP = "You haven't answered any question yet!";

    public static final String CHAPTER_SELECT_ASKANSWER = "askanswer_chapter_intent";
    public static final String ASK_AND_ANSWER_FILTER = "ASK_AND_ANSWER_FILTER";

    public static final String IS_TEST_GENERATOR_TYPE = "isTestGeneratorType";
    public static final String IS_TEST_PREP_TEST = "is_test_prep_test";
    public static final String SIMILAR_QUESTIONS_FINISH_BROADCAST = "com.meritnaton.ACTION_FINISH";
    public static final String MATHJX_EXATION = "[Equation]";
    public static final int USER_NOT_LOGGED_IN_FLAG = -1;
    /**
     * A lesson page is LESSON_HTML_HEADER + body + LESSON_HTML_FOOTER. The header sets the
     * viewport to device width so the content fits the screen.
     */
    public static final String LESSON_HTML_HEADER = "<html><head><title>Lesson</title><meta name='viewport' content='width=device-width'/></head><body>";
    /**
     * The footer defines Large and imageClick, which call methods on a page object named Android.
     * In an Android WebView such an object exists only if registered with addJavascriptInterface
     * under that name. Large forwards only extension, id and vidSrc to showVideo, and imageClick
     * forwards src to imagePath.
     */
    public static final String  LESSON_HTML_FOOTER = "</body><script type='text/javascript'> "
            +"function Large(obj, extension, height, width, vidSrc, path,id)"
            + "{ "
            + " Android.showVideo(extension,id,vidSrc); "
            + " } "+
             "function imageClick(src)" +
           "{" +
           "  Android.imagePath(src); " +
           " }"
            +"</script></html>";

    public static final String CONS_CURRENT_QUESTION_KEY = "currentQuestionKey";
    public static final String CHAPTER_FEATURES_KEY = "chapterFeaturekey";
    public static final String CHAPTER_NAME_KEY = "chapterNameKey";
    public static final String CHAPTER_IMAGE_URL_KEY = "chapterImageUrlKey";
    public static final String FEEDBACK_FEATURE_KEY = "feedbackFeaturekey";
    public static final String FEEDBACK_TYPE_KEY = "featureTypekey";
    public static final String FEEDBACK_SOURCE_KEY = "source";
    public static final String CONS_TIMELEFTINTEST = "TimeLeftInTest";

    /**
     * Codes 0 to 10 and the larger numeric codes share one enum, and no two constants carry the
     * same code, so getValue maps each listed code back to exactly one constant.
     */
    public enum API_CALL_RESULT {

        SUCCESS(0),
        SUCCESS_NEW_USER(1),
        SUCCESS_OLD_USER_UNUPDATED_PROFILE(2),
        SUCCESS_OLD_USER_UPDATED_PROFILE(3),
        SUCCESS_OLD_USER_NEW_PROFILE(4),
        DISCONNECTED(5),
        API_FAILURE(6),
        USER_PARAM_PARSING_FAILURE(7),
        PROFILE_PARAM_PARSING_FAILURE(8),
        PERSISTENCE_FAILURE(9),
        FAILED(10),

        LOGIN_FROM_ANOTHER_DEVICE(1527),
        WRONG_ARGS(1401),
        EMPTY_USERNAME(1403),
        INVALID_CRED(1405),
        EMPTY_PASSPHRASE(1404),
        DATA_INVALIDTION(1406),
        SESSION_OUT(1450),
        FB_USER_NOT_REGISTERED(1506),
        EMPTY_SALT(1471),
        CLASS_NOT_SUPPORTED(1419),
        CRED_NOT_FOUND(1411),
        SESSION_FAILURE(1475),
        FEATURE_DOES_NOT_EXIST(1213),
        NO_DATA_FOUND(1605),
        NOT_PAID_MEMBER(1451),
        REQUIRE_NEWDATA(101),
        FACEBOOK_ALREADY_REGISTERED_ERROR(1500),
        CONTACT_ADMINISTRATOR(106),
        USER_NOT_LOGGED_IN(140011),
        USER_SESSION_NOT_EXIST(2007),
        USER_NOT_LOGIN(10002);


        private int code;

        /**
         * No API_CALL_RESULT constant uses this constructor. One that did would get code 0, but
         * getValue(0) would still return SUCCESS, because SUCCESS comes first.
         */
        API_CALL_RESULT() {

        }

        API_CALL_RESULT(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * Scans values() in declaration order and returns the first constant with a matching code.
         * Any unlisted code falls back to FAILED: getValue(1450) gives SESSION_OUT, while
         * getValue(9999) gives FAILED.
         */
        public static API_CALL_RESULT getValue(final int value) {

            for (API_CALL_RESULT businessErrorCode : API_CALL_RESULT.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return FAILED;
        }
    }

    public enum NCERT_QUES_TYPE {
        RANDOM_QUESTION(1),
        EXERCISE_QUESTION(2);


        private int code;

        NCERT_QUES_TYPE(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * An unknown code yields EXERCISE_QUESTION: getValue(1) gives RANDOM_QUESTION, while
         * getValue(0) gives EXERCISE_QUESTION.
         */
        public static NCERT_QUES_TYPE getValue(final int value) {

            for (NCERT_QUES_TYPE businessErrorCode : NCERT_QUES_TYPE.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return EXERCISE_QUESTION;
        }
    }

    public enum FILTER_TYPE {
        ASKANDANSWER(1),
        SEARCH(2);


        private int code;

        FILTER_TYPE() {

        }

        FILTER_TYPE(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * An unknown code, including 0, yields ASKANDANSWER.
         */
        public static FILTER_TYPE getValue(final int value) {

            for (FILTER_TYPE businessErrorCode : FILTER_TYPE.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return ASKANDANSWER;
        }
    }


    public enum LOGIN_API_TYPE {
        EMAIL(0),
        FACEBOOK(1),
        NO_LOGIN(2);

        private int code;

        LOGIN_API_TYPE() {

        }

        LOGIN_API_TYPE(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * An unknown code yields EMAIL: getValue(2) gives NO_LOGIN, while getValue(7) gives EMAIL.
         */
        public static LOGIN_API_TYPE getValue(final int value) {

            for (LOGIN_API_TYPE businessErrorCode : LOGIN_API_TYPE.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return EMAIL;
        }
    }

    public enum CONTENT_TYPE {
        STUDY_MATERIAL(1),
        NCERT_SOLUTIONS(2),
        SYNOPSIS(3),
        REVISION_NOTES(4),
        TEST(5),
        ASK_ANS(6),
        /**
         * BOARD_PAPERS and QUESTION__DETAIL_PAGE use the no-arg constructor, so their code is 0.
         */
        BOARD_PAPERS(),
        QUESTION__DETAIL_PAGE();


        private int code;

        CONTENT_TYPE() {

        }

        CONTENT_TYPE(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * Returns the first constant in declaration order whose code matches, otherwise
         * STUDY_MATERIAL. getValue(0) returns BOARD_PAPERS, because it precedes
         * QUESTION__DETAIL_PAGE, which shares code 0 and so is never returned here.
         */
        public static CONTENT_TYPE getValue(final int value) {

            for (CONTENT_TYPE businessErrorCode : CONTENT_TYPE.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return STUDY_MATERIAL;
        }
    }

    public enum CURRENT_PAGE_CATEGORY {
        Home_Screen(1),
        Listing_Page(2),
        Study_Consumption_Page(3),
        NCERT_Consumption_Page(4);


        private int code;

        CURRENT_PAGE_CATEGORY() {

        }

        CURRENT_PAGE_CATEGORY(final int resCode) {

            this.code = resCode;
        }


        public int getCode() {

            return code;
        }

        /**
         * An unknown code yields Home_Screen: getValue(3) gives Study_Consumption_Page, while
         * getValue(9) gives Home_Screen.
         */
        public static CURRENT_PAGE_CATEGORY getValue(final int value) {

            for (CURRENT_PAGE_CATEGORY businessErrorCode : CURRENT_PAGE_CATEGORY.values()) {
                if (businessErrorCode.getCode() == value) {
                    return businessErrorCode;
                }
            }
            return Home_Screen;
        }
    }


}
