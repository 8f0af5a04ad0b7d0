/*
 * Holds the content module's compile-time constants: endpoint URLs built on the shared domain
 * prefix, request tag strings, parameter keys, a test-action enum and a field projection for test
 * statistics. URLs ending in "=", "?" or "&" are incomplete query strings, so an id or further
 * parameters must be concatenated after them to form a full request. Some URLs reuse
 * CONTENT_API_URL and others spell out the same "/contentapi/v1" path from the domain prefix, so
 * the two forms give identical prefixes.
 */
package com.quavodor.school.modules.content.model.constants;

import com.quavodor.school.application.constants.CommonConstants;

public class ContentConstants {

    /**
     * The two request kinds are told apart only by these integer codes, 1 and 2, so they must stay
     * distinct.
     */
    public static final int REQUEST_TYPE_GET = 1;
    public static final int REQUEST_TYPE_POST = 2;
    public static final String DATA_ARRAY_EMPTY_MSG = "Data array is empty";
    /**
     * Resolves to the same text as CONTENT_API_URL + "/tests?stats=true", because it repeats that
     * path instead of referring to the constant.
     */
    public static final String MN_TEST_STATS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true";
    public static final String GET_BOARD_PAPER_DATA = "board_paper_data";
    /**
     * Java rejects a forward reference by simple name in a static initializer, so this must stay
     * above every constant that concatenates it.
     */
    public static final String CONTENT_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1";
    /**
     * Ends in "?", so the caller supplies the whole query, for example "a=1&b=2".
     */
    public static final String MN_TEST_LISTING_NEW = CONTENT_API_URL + "/tests?";
    /**
     * Ends in "=", so the test map id is appended directly: an id of 42 gives
     * ".../tests?filters[testStcMapId]=42".
     */
    public static final String MN_TEST_INSTRUCTIONS_NEW = CONTENT_API_URL + "/tests?filters[testStcMapId]=";
    public static final String MN_TEST_PROCEED_NEW = CONTENT_API_URL + "/tests?stats=true&entity=start_test";
    public static final String MN_TEST_QUESTIONS_DETAILS_NEW = CONTENT_API_URL + "/questions?filters[testStcMapId]=";
    public static final String MN_TEST_SAVE_NEW = CONTENT_API_URL + "/tests?stats=true&entity=question_response";
    public static final String MN_TEST_FINISH_NEW = CONTENT_API_URL + "/tests?stats=true&entity=finish_mcq_test_response";
    /**
     * The user id goes after "user_id="; STATS_PROJECTION, which starts with "&", can follow it on
     * the same query string.
     */
    public static final String MN_TEST_STATS_NEW = CONTENT_API_URL + "/tests?stats=true&user_id=";
    public static final String MN_TEST_FINISH_DESCRIPTIVE_TEST_NEW = CONTENT_API_URL + "/tests?stats=true&entity=finish_d_test_response";
    public static final String MN_TG_INSRUCTIONS_NEW = CONTENT_API_URL + "/tests?entity=create_tg";
    /**
     * The chapter id is appended after "filters[chapterId]=".
     */
    public static final String MN_FETCH_SLO_IDS = CONTENT_API_URL + "/slos?filters[chapterId]=";
    public static final String MN_TG_TEST_SAVE_NEW = CONTENT_API_URL + "/tests?stats=true&entity=save_test_gen_question";
    public static final String MN_TEST_FINISH_TG_NEW = CONTENT_API_URL + "/tests?stats=true&entity=finish_test_gen_question";
    /**
     * The stc map id is appended after the trailing "=" to give the summary request.
     */
    public static final String GET_TEST_QUESTION_SUMMARY_NEW = CONTENT_API_URL + "/questions?qstats=true&filters[stc_map_id]=";
    /**
     * This URL and the next one both fix filters[hasTg]=true and expect the test user id appended
     * at the end.
     */
    public static final String MN_TG_QUESTIONS_DETAILS_NEW = CONTENT_API_URL + "/questions?filters[hasTg]=true&filters[test_user_id]=";
    public static final String MN_TG_TEST_REPORT_NEW = CONTENT_API_URL + "/tests?stats=true&filters[hasTg]=true&filters[test_user_id]=";
    //    URLs
    public static final String STUDY_MATERIAL_URL_FOR_HTML = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=learning_piece&filters[slo_id]=";
    /**
     * The video id is appended after "filters[video_id]=".
     */
    public static final String VIDEO_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=fat_video&filters[video_id]=";
    /**
     * Fixes featureId to 1 and leaves sloId open, so only the SLO id is appended.
     */
    public static final String TOPIC_TEST_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/question?filters[featureId]=1&filters[sloId]=";
    /**
     * Holds the same string as TRACK_SLO_API_URL; the two are separate constants, so editing one
     * leaves the other unchanged.
     */
    public static final String SEND_LP_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/content_consumption?entity=study_material";
    public static final String TRACK_SLO_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/content_consumption?entity=study_material";

    /**
     * The chapter id is appended after "filters[chapter_id]=".
     */
    public static final String REVISION_NOTES_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=revision_notes&filters[chapter_id]=";
    /**
     * The test stc map id is appended after the trailing "=".
     */
    public static final String GET_TOPPER_SCORE = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=compiled&filters[test_stc_map_id]=";
    public static final String GET_SYLLABUS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?types=syllabus&filters[testStcMapId]=";


    /**
     * Uses the tracking API path rather than the content API path; it has no query string.
     */
    public static final String BOOKMARK_CONTENT_API_URL = CommonConstants.MN_DOMAIN_NAME + "/trackingapi/v1/rate_content";
    /**
     * Ends in "&", so further parameters are appended without another separator, for example
     * "page=1".
     */
    public static final String GET_BOOKMARKED_COTENT_API_URL = CommonConstants.MN_DOMAIN_NAME + "/trackingapi/v1/rate_content?filters[otype]=bookmark_content&";
    public static final String TIME_SPENT_ON_REVISION_NOTES_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/content_consumption?entity=revision_time_spent";
    public static final String TIME_SPENT_ON_SLO_API_URL = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/content_consumption?entity=track_slo_time_spent";
    /**
     * The path keeps a slash before the "?" that starts the query.
     */
    public static final String API_GET_LIVE_CLASS = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/?projection=details";
    public static final String API_GET_LIVE_CLASS_TEACHER_PROFILE = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/professors";
    /**
     * Points at version 2 of the content API, unlike the v1 URLs above.
     */
    public static final String API_GET_CHAPTER_VIDEO = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v2/fat_videos";

    /**
     * Request tags are plain identifiers; each value in this group is distinct, so a tag picks out
     * one request kind without ambiguity.
     */
    public static final String GET_VIDEOS_REQ_TAG = "get_videos";
    public static final String GET_VIDEOS_NCERT_REQ_TAG = "get_videos_ncert";
    public static final String NCERT_SOLUTIONS_CONTENT_REQ_TAG = "ncert_solutions_content_request";
    public static final String TEXTBOOK_SOLUTIONS_CONTENT_REQ_TAG = "textbook_solutions_content_request";
    public static final String TOPIC_TEST_REQ_TAG = "topic_test";
    public static final String STUDY_MATERIAL_CONTENT_REQ_TAG = "study_material_content_req_tag";
    public static final String STUDY_MATERIAL_HTML_CONTENT_REQ_TAG = "study_material_content_request";
    public static final String REQUEST_REV_NOTES_DATA_TAG = "fetch_rev_notes_data";
    public static final String REQUEST_TAG_BOOKMARK_CONTENT = "request_tag_bookmark_content";
    public static final String REQ_TAG_GET_BOOKMARK_CONTENT = "req_tag_get_bookmark_content";
    public static final String REQ_TAG_GET_PRACTICE_QUESTIONS = "req_tag_get_practice_questions";
    public static final String REQ_TAG_GENERATE_PRACTICE_TEST = "req_tag_generate_practice_test";
    public static final String REQ_TAG_SAVE_PRACTICE_TEST = "req_tag_save_practice_test";
    public static final String REQ_TAG_GET_ALREADY_ATTEMPTED_QUESTIONS = "req_tag_get_already_attempted_questions";
    public static final String REQ_TAG_PAUSE_PRACTICE_TEST = "req_tag_pause_practice_test";
    public static final String REQ_TAG_LIVE_CLASS_QUIZ_IDS = "req_tag_live_class_quiz_ids";
    public static final String REQ_TAG_LIVE_CLASS_DETAILS = "req_tag_live_class_details";
    public static final String REQ_TAG_GET_LIVE_CLASS = "req_tag_get_live_class";
    public static final String REQ_TAG_GET_JUNIOR_WORKSHEET = "req_tag_get_junior_worksheet";
    public static final String REQ_PRACTICE_TEST_REPORT = "req_practice_test_report";
    public static final String ACTION_PAUSE_PRACTICE_TEST = "action_pause_practice_test";
    public static final String PARAM_SLO_ID_LIST = "param_slo_id_list";
    public static final String PARAM_TEST_MAP = "param_test_map";
    public static final String PLANNER_TIME_SPENT = "planner_time_spent";
    public static final String PLANNER_EVENT_CREATED = "planner_event_created";
    public static final String QUESTION_POSTED = "question_posted_from_planner";
    public static final String QUESTION_POSTED_PLANNER_NAVIGATION = "question_posted_planner_navigation";
    public static final String PARENT_CARD_REMOVED = "parent_card_removed";
    public static final String PROFILE_UPDATE_TAG = "profile_update_tag";
    public static final String REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE = "req_tag_get_live_class_teacher_profile";
    /**
     * This value ends in "_V2" with an upper-case V, while the next constant's value uses a
     * lower-case "v2"; the two strings are different.
     */
    public static final String REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2 = "req_tag_get_live_class_teacher_profile_V2";
    public static final String REQ_TAG_GET_LIVE_CLASS_TEACHER_PROFILE_V2_DETEAIL = "req_tag_get_live_class_teacher_profile_v2_deteail";
    public static final String REQ_TAG_ENROLL_ME = "req_tag_enroll_me";
    /**
     * These two values are upper case, unlike the lower-case tags around them, and must be matched
     * with that exact case.
     */
    public static final String REQ_TAG_TESTIMONIALS = "REQ_TAG_TESTIMONIALS";
    public static final String REQ_TAG_USER_BASIC_PROFILE = "REQ_TAG_USER_BASIC_PROFILE";
    public static final String REQUEST_FETCH_SLOS_TAG = "fetch_slos";
    public static final String REQUEST_FETCH_SLOS_IDS_TAG = "fetch_slos_ids";
    public static final String REQUEST_FETCH_SLOS_PUZZLES_TAG = "fetch_slos_puzzles";
    public static final String REQUEST_FETCH_CHAPTER_VIDEO_TAG = "fetch_chapter_video";

    /**
     * Lists the three ways a test can be opened; the order fixes ordinals START=0, RESUME=1,
     * RETAKE=2, so reordering changes them.
     */
    public enum TEST_ACTION {
        START,
        RESUME,
        RETAKE
    }

    /**
     * Test Related Constants
     */
    public static final String GET_TEST_LIST_TAG = "get_test_list_tag";
    /**
     * Test tags below follow the same rule of one distinct string per request kind.
     */
    public static final String GET_TEST_SYLLABUS_TAG = "get_test_syllabus_tag";
    public static final String GET_TEST_INSTRUCTIONS_TAG = "get_test_instructions_tag";
    public static final String GET_TEST_PROCEED_TAG = "get_test_proceed_tag";
    public static final String GET_TEST_QUESTIONS_TAG = "get_test_questions_tag";
    public static final String SAVE_TEST_TAG = "save_test_tag";
    public static final String GET_TEST_STATS_TAG = "get_test_stats_tag";
    public static final String GET_TEST_STATS_CONTENT_TAG = "get_test_stats_content_tag";
    /**
     * The stored value says "descriptive" even though the constant name does not; callers see only
     * the value.
     */
    public static final String FINISH_TEST_TAG = "finish_descriptive_test_tag";
    /**
     * Tag values prefixed "get_tg_" are for test generator requests and match the TG URLs above.
     */
    public static final String GET_TG_CHAPTER_LIST_TAG = "get_tg_chapter_list_tag";
    public static final String GET_SLO_ID_TAG = "get_slo_id_tag";
    public static final String GET_LP_PROGRESS_TAG = "get_lp_progress_tag";
    public static final String GET_TEST_PAPER_LIST_TAG = "get_test_paper_list_tag";
    public static final String GET_TEST_STATS_OF_ATTEMPT_TAG = "get_test_stats_of_attempt_tag";
    public static final String GET_TG_INSTRUCTIONS_TAG = "get_tg_instructions_tag";
    public static final String GET_TG_TEST_QUESTIONS_TAG = "get_tg_test_questions_tag";
    public static final String GET_TEST_QUESTION_SUMMARY_TAG = "get_test_question_summary_tag";
    public static final String GET_TG_TEST_REPORT_TAG = "get_tg_test_report_tag";
    public static final String GET_TEST_STATS_FOR_REPORT_TAG = "get_test_stats_for_report_tag";
    public static final String GET_TOPPER_SCORE_TAG = "get_topper_score_tag";

    //Test Params
    public static final String PARAM_SLO_LIST = "param_slo_list";
    /**
     * The keys from here to PAUSE_TEST name parameters rather than requests, so they form a
     * separate set from the tags.
     */
    public static final String IS_RESUME = "is_resume";
    public static final String CURRENT_TAB_INDEX = "current_tab_index";
    public static final String CURRENT_ATTEMPT = "current_attempt";
    public static final String MAX_ATTEMPT = "max_attempt";
    public static final String TEST_EXPIRATION_ID = "test_expiration_id";
    public static final String PAUSE_TEST = "pause_test";
    /**
     * Begins with "&", so it is only valid after a URL that already has a query, as in
     * MN_TEST_STATS_NEW + userId + STATS_PROJECTION. It is a comma-separated list of dotted field
     * paths under test_stats and test_stats.attempt_history, with mixed-case names such as
     * maxAttempt and TotalQuesAttempt kept exactly as written.
     */
    public static final String STATS_PROJECTION = "&projection=test_stats.test_id,test_stats.testStcMapId,test_stats.test_name," +
            "test_stats.max_marks,test_stats.subject_id,test_stats.feature,test_stats.total_questions,test_stats.max_time," +
            "test_stats.maxAttempt,test_stats.is_attempted,test_stats.percentile,test_stats.attempt_history.id," +
            "test_stats.attempt_history.testUserId,test_stats.attempt_history.marks_secured,test_stats.attempt_history.status," +
            "test_stats.attempt_history.attempt,test_stats.attempt_history.current_question," +
            "test_stats.attempt_history.TotalQuesAttempt,test_stats.attempt_history.incorrect_ques," +
            "test_stats.attempt_history.skipped_ques,test_stats.attempt_history.time_left," +
            "test_stats.attempt_history.modified_date,test_stats.attempt_history.question_history," +
            "test_stats.attempt_history.mn_encrypted_id,test_stats.attempt_history.testTotalUsers," +
            "test_stats.attempt_history.testMaxMarks";


    /**
     * Fields of an interface are implicitly public static final, so TEST is a constant of 3
     * reachable as BOOKMARK_CONTENT_TYPE.TEST.
     */
    public interface BOOKMARK_CONTENT_TYPE {
        int TEST = 3;
    }

}
