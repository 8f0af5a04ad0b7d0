/*
 * String event type constants for analytics records.
 */
package com.quavodor.school.application.analytics.mnAnalytics.data;

public interface OType {

    /**
     * The value has no underscore, unlike the constant name.
     */
    String PAGE_VIEW = "PAGEVIEW";

    String CARD_SHOWN = "CARD_SHOWN";
    String CARD_CLICK = "CARD_CLICK";
    String CARD_LIKE = "CARD_LIKE";
    String CARD_COMMENT = "CARD_COMMENT";
    String CARD_SHARE = "CARD_SHARE";

    // per action otypes
    String LIVE_CLASS = "LIVE_CLASS";
    String REC_LIVE_CLASS = "REC_LIVE_CLASS";
    String VIEW_VIDEO = "VIEW_VIDEO";
    String VIEW_LESSON = "VIEW_LESSON";
    String TAKE_TEST = "TAKE_TEST";
    String STUDY_LESSON = "STUDY_LESSON";
    String VIEW_NCERT_SOLUTION = "VIEW_NCERT_SOLUTION";
    String TEXTBOOK_SOLUTION = "TEXTBOOK_SOLUTION";

    String USER_LOGIN = "USER_LOGIN";
    String LOGOUT = "LOGOUT";
    String CHANGE_CLASS = "CHANGE_CLASS";
    String USER_REGISTER = "USER_REGISTER";

    String BUTTON_CLICK = "BUTTON_CLICK";

    String TEST_QUESTION = "TEST_QUESTION";
    String TEST_GENERATOR = "TEST_GENERATOR";
    String START_TEST = "START_TEST";
    String FINISH_TEST_GENERATOR = "FINISH_TEST_GENERATOR";
}
