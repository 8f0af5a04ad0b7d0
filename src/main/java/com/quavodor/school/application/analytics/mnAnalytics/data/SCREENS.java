/*
 * Screen name constants whose values are lowercase strings. Values do not always repeat the
 * constant name: REGISTER is "registration", FB_REGISTER is "facebook_registration" and POST_AUTH
 * is "post_login_screen". When tracing a logged screen back to its constant, search by value
 * rather than by name.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

public interface SCREENS {
    String LOGIN = "login";
    String REGISTER = "registration";
    String CAPTURE_IMAGE = "capture_image";
    /**
     * Has its own value, so feed captures are logged apart from CAPTURE_IMAGE.
     */
    String CAPTURE_IMAGE_FEED = "capture_image_for_feed";
    String CHOOSE_CHAPTER = "choose_chapter";
    String BOARD_PAPER = "board_paper";
    /**
     * The chapter constants here and the subject constants below form matching sets for tuition
     * listing, test listing and popular questions, differing only in the prefix.
     */
    String CHAPTER_ONLINE_TUITION = "chapter_online_tuition_listing";
    String CHAPTER_TEST_LISTING = "chapter_test_listing";
    String CHAPTER_POPULAR_QUESTION = "chapter_popular_questions";
    String SUBJECT_ONLINE_TUITION = "subject_online_tuition_listing";
    String SUBJECT_TEST_LISTING = "subject_test_listing";
    String SUBJECT_POPULAR_QUESTION = "subject_popular_questions";
    String FORGOT_PASSWORD = "forgot_password";
    String FEEDBACK_DIALOG = "feedback_dialog";
    String FEED = "feed";
    String FEED_CARD_IN_DETAIL = "feed_card_in_detail";
    String FEED_LIKE_LIST = "feed_like_list";
    String FEED_COMMENT_LIST = "feed_comment_list";
    String POST_ON_FEED = "post_on_feed";
    String FEED_SHARE_WITH_MN_FRIENDS = "feed_share_with_mn_friends";
    String FB_REGISTER = "facebook_registration";
    String FB_CONNECT = "facebook_connect";

    //Screens for Ana
    String ANA_FILTER = "ana_filter";
    String ANA_SEARCH = "ana_search";
    /**
     * The value adds "ask" and "filter" words that the constant name lacks.
     */
    String ANA_CHOOSE_SUBJECT_CHAPTER = "ana_ask_filter_choose_subject_chapter";

    String DASHBOARD = "dashboard";
    String STUDY_CHAPTER_LISTING = "study_chapter_listing";
    String STUDY_TEXTBOOK_LISTING = "study_textbook_listing";
    /**
     * Similar in name to TEXTBOOK_NCERT_LISTING below, but the two values differ, so the two
     * screens are logged separately.
     */
    String NCERT_TEXTBOOK_CHAPTER_LISTING = "ncert_textbook_listing";
    String FULL_SCREEN_AD = "full_screen_ad";
    String FEEDBACK = "feedback";
    /**
     * The value is "take_topic_test", not "topic_test".
     */
    String TOPIC_TEST = "take_topic_test";
    String TEST_INSTRUCTION = "test_instruction";
    String TOPIC_TEST_REPORT = "topic_test_report";
    String FB_FRIEND_LIST = "fb_friend_list";
    String PRODUCT_UPGRADE = "product_upgrade";
    String VIEW_PRODUCT_SUBSCRIPTION = "view_product_subscription";
    String BECOME_A_PAID_MEMEBER_SCREEN = "become_a_paid_member_screen";
    String TEXTBOOK_NCERT_LISTING = "listing_of_textbook_solution_and_ncert_textbooks";
    String CHALLENGER_QUESTION = "challenger_questionnaire";
    String CHALLENGER_SCORE = "challenger_score";
    String CHALLENGER_LEADER_BOARD = "challenger_leader_board";
    String BECOME_A_PAID_MEMEBER_ALERT = "become_a_paid_member_alert";
    String ONLINE_TUITION_VIDEO = "online_tuition_video";
    String OTHER_USER_PROFILE = "other_user_profile";
    String FRIEND_LIST = "friend_list";
    String CHALLENGER_HELP = "challenger_help";
    String CHALLENGER_NOTIFICATION = "challenger_notification";
    String CHALLENGER_START_TIMER = "challenger_start_timer";
    String FEED_NOTIFICATION = "feed_notification";
    String ASK_AND_ANSWER = "ask_and_answer";

    /**
     * These tab variants share the "dashboard_" prefix and stay separate from the plain DASHBOARD
     * value.
     */
    String DASHBOARD_FEED = "dashboard_feed";
    String DASHBOARD_ANA = "dashboard_ana";
    String DASHBOARD_CHALLENGER = "dashboard_challenger";
    String DASHBOARD_PROFILE = "dashboard_profile";

    String ANA_WEB_VIEW = "ana_web_view";
    String CHOOSE_ISD = "choose_isd";
    /**
     * The value is "test_syllabus", which does not follow the constant name.
     */
    String VIEW_SYLLABUS = "test_syllabus";
    String SLO_LISTING_CHOOSER = "slo_listing";
    String OFFLINE_PRODUCT_ACTIVATION = "offline_product_activation";
    String OFFLINE_PRODUCT_DEBUG = "offline_product_debug";
    /**
     * The value names a post-login screen, while the constant uses AUTH.
     */
    String POST_AUTH = "post_login_screen";
    String IMAGES_IN_FULLSCREEN = "images_in_fullscreen";
    String SEARCH_FILTER = "search_filter";
    String PAID_PRODUCT_LISTING = "paid_product_listing";
}
