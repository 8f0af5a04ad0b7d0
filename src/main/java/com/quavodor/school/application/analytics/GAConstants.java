/*
 * Fixed strings for the category, action and label slots of analytics events; the name prefix
 * gives the intended slot, with CATEGORY_, ACTION_ and LABEL_ for the AnA and Feed screens and a
 * separate PP_ group for the profile page. As interface fields they are implicitly public static
 * final compile-time constants, so their values are copied into the code that uses them and a
 * changed value only takes effect once that code is rebuilt.
 */
package com.quavodor.school.application.analytics;

/**
 * Category, action and label texts of the Google Analytics events sent through GAEvent.
 */
public interface GAConstants {

    String ACTION_ANA_QUESTION_CATEGORY = "AnA Question Category";
    /**
     * Same text as ACTION_ANA_ASk_QUESTION, so the string alone doesn't show its slot; GAEvent
     * records the slot through the key it stores the value under.
     */
    String CATEGORY_ANA_ASk_QUESTION = "AnA Ask Question";
    String CATEGORY_ANA_EXPERT_ANSWERS = "AnA Expert Answers";
    String CATEGORY_ANA_MY_ANSWERS = "AnA My Answers";
    String CATEGORY_ANA_MY_QNA = "AnA My QnA";
    String CATEGORY_ANA_MY_QUESTIONS = "AnA My Questions";
    String CATEGORY_ANA_OPEN_QUESTIONS = "AnA Open Questions";
    String CATEGORY_ANA_QUESTION_SCREEN = "AnA Question Screen";
    /**
     * Equal to ACTION_ANA_SEARCH; the secondary header and top header categories likewise equal
     * their actions.
     */
    String CATEGORY_ANA_SEARCH = "AnA Search";
    String CATEGORY_ANA_SECONDARY_HEADER = "AnA Secondary Header";
    String CATEGORY_ANA_TOP_HEADER = "AnA Top Header";
    String CATEGORY_FEED = "Feed";
    /**
     * Category of the profile page group, used with PP_ACTION_MY_PROFILE and the PP_LABEL_
     * constants below.
     */
    String PP_CATEGORY = "Profile Page";
    String ACTION_ANA_ASk_QUESTION = "AnA Ask Question";
    String ACTION_ANA_FEED = "AnA Feed";
    String ACTION_ANA_FILTER = "AnA Filter";
    String ACTION_ANA_SEARCH = "AnA Search";
    String ACTION_ANA_SEARCH_RESULTS = "AnA Search Results";
    String ACTION_ANA_SECONDARY_HEADER = "AnA Secondary Header";
    String ACTION_ANA_SIMILAR_QUESTION_FOUND = "AnA Similar Question Found";
    String ACTION_ANA_TOP_HEADER = "AnA Top Header";
    String ACTION_ANA_VIEW_CHANGER = "AnA View Changer";
    String ACTION_FEED_MN_SHARE_CARD = "Feed MN Share Card";
    String ACTION_FEED_NCERT_TEXTBOOK_CARD = "Feed NCERT Textbook Card";
    String ACTION_FEED_SYSTEM_CARD = "Feed System Card";
    String PP_ACTION_MY_PROFILE = "My Profile";
    String LABEL_ANA_ADD_ANSWER = "AnA Add Answer";
    String LABEL_ANA_ASK_ANYWAY = "AnA Ask Anyway";
    String LABEL_ANA_BACK = "AnA Back";
    String LABEL_ANA_CHANGE = "AnA Change";
    String LABEL_ANA_CLICK = "AnA Click";
    String LABEL_ANA_DONE = "AnA Done";
    String LABEL_ANA_EXECUTE = "AnA Execute";
    String LABEL_ANA_EXPERT_ANSWER = "AnA Expert Answer";
    /**
     * Equal to CATEGORY_ANA_EXPERT_ANSWERS, just as the My Answers, My QnA, My Questions and Open
     * Questions labels equal their categories and LABEL_ANA_FILTER equals ACTION_ANA_FILTER.
     */
    String LABEL_ANA_EXPERT_ANSWERS = "AnA Expert Answers";
    String LABEL_ANA_FILTER = "AnA Filter";
    String LABEL_ANA_FLAG = "AnA Flag";
    String LABEL_ANA_LIKE = "AnA Like";
    String LABEL_ANA_MY_ANSWER = "AnA My Answer";
    String LABEL_ANA_MY_ANSWERS = "AnA My Answers";
    String LABEL_ANA_MY_FOLLOWUP = "AnA My Followup";
    String LABEL_ANA_MY_QNA = "AnA My QnA";
    String LABEL_ANA_MY_QUESTIONS = "AnA My Questions";
    String LABEL_ANA_OPEN_QUESTIONS = "AnA Open Questions";
    String LABEL_ANA_QUESTION = "AnA Question";
    String LABEL_ANA_REASK = "AnA Reask";
    /**
     * Sent exactly as written; editing the text of any constant changes what is recorded from then
     * on, so events before and after the edit no longer share a value.
     */
    String LABEL_ANA_RECOMMEDED_QUESTIONS = "AnA Recommeded Questions";
    String LABEL_ANA_SEARCH_FIELD = "AnA Search Field";
    String LABEL_ANA_THUMBSUP = "AnA Thumbsup";
    String LABEL_ANA_UNLIKE = "AnA Unlike";
    String LABEL_FEED_AGGREGATION_SWIPE = "Feed Aggregation Swipe";
    String LABEL_FEED_QUESTION_CARD = "Feed Question Card";
    String LABEL_FEED_SEARCH = "Feed Search";
    String LABEL_FEED_SHARE = "Feed Share";
    String LABEL_FEED_SHARE_WITH_ALL = "Feed Share With All";
    String LABEL_FEED_SHARE_WITH_SELECTED = "Feed Share With Selected";
    String LABEL_FEED_SYSTEM_CARD_ADD_ADDRESS = "Feed System Card Add Address";
    String LABEL_FEED_SYSTEM_CARD_ADD_PARENT_DETAILS = "Feed System Card Add Parent Details";
    String LABEL_FEED_SYSTEM_CARD_ADD_SCHOOL = "Feed System Card Add School";
    String LABEL_FEED_SYSTEM_CARD_VERIFY_EMAIL = "Feed System Card Verify Email";
    String LABEL_FEED_SYSTEM_CARD_VERIFY_MOBILE = "Feed System Card Verify Mobile";
    String PP_LABEL_MY_PROFILE_FRIENDS = "My Profile Friends";
    String PP_LABEL_MY_PROFILE_TOP_THREE_DOTS = "My Profile Top Three Dots";
}
