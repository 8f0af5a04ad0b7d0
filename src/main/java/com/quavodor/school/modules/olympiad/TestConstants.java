/*
 * Collects the shared keys, request tags, endpoint URLs and numeric or string codes that the
 * test-taking screens and requests use. Intent keys such as PASSED_TEST name the extras passed
 * between screens. Request tags label each API call so its response can be matched. Most URLs are
 * built once from CommonConstants.MN_DOMAIN_NAME, and the ones ending in "=" or "/" expect the
 * caller to append an id. Nested interfaces group related codes for test types, features,
 * categories, planner subtypes, exam ids and button captions.
 */
package com.quavodor.school.modules.olympiad;

import com.quavodor.school.application.constants.CommonConstants;

public class TestConstants {



    /**
     * Extra keys for passing course, test and feature data between screens; sender and receiver
     * must use the same constant.
     */
    public static final String PASSED_COURSE_NAME = "courseName";

    public static final String PASSED_TEST = "testData";

    public static final String PASSED_TEST_FEATURE = "testFeature";

    public static final String PASSED_IS_AITS_TAB = "passed_is_aits_tab";

    /**
     * Test Pack - Api Constants
     */

    public static final String REQUEST_TAG_GET_ATTEMPT_HISTORY = "get_attempt_history";

    /**
     * Each tag matches one call: instructions, questions, start, save answer, single test stats
     * and finish.
     */
    public static final String REQUEST_TAG_GET_O_TEST_INSTRUCTIONS = "request_tag_get_o_test_instructions";

    public static final String REQUEST_TAG_GET_O_TEST_QUESTIONS = "request_tag_get_o_test_questions";

    public static final String REQUEST_TAG_SAVE_O_TEST_QUESTIONS = "request_tag_save_o_test_questions";

    public static final String REQUEST_TAG_START_O_TEST = "request_tag_start_o_test";

    public static final String REQUEST_TAG_GET_SINGLE_O_TEST_STATS = "request_tag_get_single_o_test_stats";

    public static final String REQUEST_TAG_FINISH_O_MCQ_TEST = "request_tag_finish_o_mcq_test";

    public static final String GET_O_TEST_LIST_TAG = "get_o_test_list_tag";

    public static final String GET_O_TEST_STATS_TAG = "get_o_test_stats_tag";

    public static final String TOPIC_WISE_REPORT_TAG = "TOPIC_WISE_REPORT_TAG";

    public static final String REQUEST_TAG_GET_TIMEREPORT = "REQUEST_TAG_GET_TIMEREPORT";

    public static final String GET_VIDEOS_REQ_TAG = "get_videos_req_tag";

    public static final String REQUEST_TAG_GET_QUESTIONS = "request_tag_get_questions";

    /**
     * The URL ends with "filters[testStcMapId]=", so the caller appends the test mapping id; the
     * projection limits the fields returned.
     */
    public static final String GET_O_TEST_INSTRUCTIONS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests/?projection=id,instructions,duration,noOfQuestions&filters[testStcMapId]=";

    public static final String GET_O_TEST_QUESTIONS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/questions?filters[testStcMapId]=";

    /**
     * Starting, saving a response and finishing share one tests endpoint, and the entity query
     * value picks the action.
     */
    public static final String START_O_TEST = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=start_test";

    public static final String SAVE_O_QUESTION_RESPONSE = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=question_response";



    public static final String FINISH_MCQ_O_TEST_REQUEST = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=finish_mcq_test_response";

    public static final String FINISH_DESCRIPTIVE_TEST_REQUEST = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=finish_descriptive_test_response";

    /**
     * Another entity value on the same stats endpoint.
     */
    public static final String FINISH_UPLOAD = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true&entity=finish_upload";

    /**
     * Question type codes 1 to 5 choose the answer input: single choice, multiple choice, a 0 to 9
     * digit choice, matrix match or descriptive.
     */
    public static final int Q_TYPE_SINGLE_CHOICE = 1;

    public static final int Q_TYPE_MULTIPLE_CHOICE = 2;

    public static final int Q_TYPE_0_9_CHOICE = 3;

    public static final int Q_TYPE_MATRIX_MATCH = 4;

    public static final int Q_TYPE_DESCRIPTIVE = 5;

    /**
     * Test type codes are strings, with "3" meaning both MCQ and written parts.
     */
    public interface TEST_TYPE {
        public static final  String MCQ = "1";
        public static final  String WRITTEN = "2";
        public static final String BOTH = "3" ;

    }




    /**
     * Feature ids are strings so they can go straight into query filters.
     */
    public interface TestFeature{
        String AITS = "17";
        String CHAPTER_TEST = "1";
        String LIVE_TEST = "2";
        /**
         * A comma-joined list that combines the SOLVED_PAPERS ("3") and SAMPLE_PAPERS ("5") ids.
         */
        String MODEL_TEST = "3,5";
        String BOARD_PAPER_TEST = "4";
        String SAMPLE_PAPERS = "5";
        String SOLVED_PAPERS = "3";
        String PRE_BOARD = "10";
    }

    public interface TestPackNames{
        /**
         * The newline splits the label over two lines.
         */
        String AITS = "ALL INDIA\nTEST SERIES";
        String SOLVED_PAPERS = "SOLVED PAPERS";
        String SAMPLE_PAPERS = "SAMPLE PAPERS";
    }



    /**
     * Url Constants
     */
    public static final String MN_TEST_LISTING_NEW = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?";
    /**
     * The same tests endpoint with stats switched on.
     */
    public static final String MN_TEST_STATS = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?stats=true";

    /**
     * Both report URLs end with "/", so the caller appends path segments.
     */
    public static final String API_TIME_TAKEN_REPORT = CommonConstants.MN_DOMAIN_NAME+ "/online_test/OnlineTest/time_wise_report/";
    public static final String GET_TOPIC_REPORT = CommonConstants.MN_DOMAIN_NAME+ "/online_test/OnlineTest/topic_wise_report/";

    /**
     * Takes a testStcMapId appended to the end, like the instructions URL.
     */
    public static final String GET_TEST_STATS = CommonConstants.MN_DOMAIN_NAME+"/contentapi/v1/tests/?stats=true&filters[testStcMapId]=";

    /**
     * Takes a video id appended to the end.
     */
    public static final String VIDEO_API_URL = CommonConstants.MN_DOMAIN_NAME+"/contentapi/v1/study_material?entity=fat_video&filters[video_id]=";

    public static final String GET_QUESTIONS_BY_QUESID = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/questions?filters[id]=";

    /**
     * This lookup by sloId uses the v2 questions endpoint; the lookup by id above uses v1.
     */
    public static final String GET_QUESTIONS_BY_SLOID = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v2/questions?filters[sloId]=";

    /**
     * Test View Captions
     */
    public interface TestViewCaptions {
        /**
         * Fixed button captions chosen by the test's state.
         */
        String VIEW_REPORT = "View Report";
        String VIEW_SOLUTIONS = "View Solutions";
        String RESUME = "Resume";
        String RE_TAKE_TEST = "Re-take";
        String TAKE_TEST = "Take Test";
    }

    /**
     * Subtypes of planner tests, used with CONST_PLANNNER_TEST_SUBCATEGORY.
     */
    public interface PlannerTest_SubCategories{
        public static final int PRACTICE_TEST = 1;
        public static final int MOCK_TEST = 2;
    }

    /**
     * Category ids are ints from 0 to 10, with 6 for TEST_PREP_TESTS placed last; each value is
     * distinct.
     */
    public interface TEST_CATEGORY{
        public static final int CONST_BOARD_PAPER_SOLUTION = 0;
        public static final int CONST_CHAPTER_TEST = 1;
        public static final int CONST_MODEL_TEST = 2;
        public static final int CONST_LIVE_TEST_SERIES = 3;
        public static final int CONST_TEST_GENERATOR = 4;
        public static final int CONST_TEST_ONLINE_TUITION = 5;
        public static final int OLYMPIAD_TESTS = 7;
        public static final int DAILY_DOSE_TESTS = 8;
        public static final int PRE_BOARD_TESTS = 9;
        public static final int PLANNER_TESTS = 10;
        public static final int TEST_PREP_TESTS = 6;
    }

    /**
     * Extra keys that carry a TEST_CATEGORY value and a planner subcategory value.
     */
    public static final String CONST_TEST_CATEGORY = "test_category";
    public static final String CONST_PLANNNER_TEST_SUBCATEGORY = "const_plannner_test_subcategory";


    /**
     * Exam ids jump from 4 to 9 for BOARD_PAPER, so the values are not consecutive.
     */
    public interface ExamNameIds{
        int JEE = 1;
        int AIPMT = 2;
        int AIEEE = 3;
        int AIIMS = 4;
        int BOARD_PAPER = 9;
    }


}
