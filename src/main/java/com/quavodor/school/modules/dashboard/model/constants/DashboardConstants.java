/*
 * Shared strings and numbers for the dashboard module: result messages, like flags, request tags
 * that label network calls, service paths, feature keys and tab indices. Most URLs are relative
 * paths, and only UPCOMING_CLASSES_URL carries its domain.
 */
package com.quavodor.school.modules.dashboard.model.constants;

import com.quavodor.school.application.constants.CommonConstants;

public class DashboardConstants {

    public final static String SUCCESS_MSG = "Success";
    public final static String FAILURE_MSG = "FAILURE";
    public final static int LIKE_DISLIKE_FLAG_TRUE = 1;
    public final static int LIKE_DISLIKE_FLAG_FALSE = 0;
    public final static String UPCOMING_CLASS_REQ_TAG = "upcoming_class";
    /**
     * Like several URLs here, this ends in "=", so the caller must append an id, for example a
     * chapter id, before sending the request.
     */
    public static final String GET_CHAPTERS_DATA_URL = "/contentapi/v1/chapters?filters[id]=";
    public static final String CHAPTER_VIDEOS_URL = "/contentapi/v1/study_material?entity=fat_video&filters[slo_id]=";
    public static final String CHAPTERS_DATA_FOR_UPCOMING_SESS_REQ_TAG = "chapters_data_for_upcoming_sess";
    public final static String POPULAR_QUES_REQ_TAG = "popular_questions";
    public final static String POPULAR_QUES_API = "/askanswerapi/v1/getQuestionList/";
    public final static String POPULAR_VIDEOS_REQUEST_TAG = "popular_videos";
    public final static String GET_SERVER_TIME_URL = "/corephp/uf/get_server_time";
    public final static String GET_SERVER_TIME_REQ_TAG = "get_server_time";
    public final static String ATTENDANCE_API_URL = "/etutorapi/v1/student_maps?projection=attendance";
    public final static String TEXTBOOK_SOL = "TEXTBOOK_SOLUTION";
    public final static String NCERT_SOL = "VIEW_NCERT_SOLUTION";
    public final static String DEFAULT_IMAGE = "DefaultImage";
    public final static String TAB_TO_OPEN = "tab_to_open";
    public final static String STUDY = "STUDY_LESSON";
    public final static String REVISION_NOTES = "VIEW_REVISION_NOTE";
    public final static String TEST = "TAKE_TEST";
    public final static String THUMBS_UP_CLICK_REQ_TAG = "thumbs_up_req_tag";

    /**
     * Unlike POPULAR_VIDEO_API_URL, this has no top_video or is_active filters.
     */
    public final static String POPULAR_VIDEOS_API = "/contentapi/v1/study_material?entity=fat_video&filters[video_type]=2";
    public final static String RECENTLY_STUDIED_ITEMS_URL = "/trackingapi/v1/activity?otype=userwise&filters[userId]=";
    public final static String POPULAR_VIDEO_API_URL = "/contentapi/v1/study_material?entity=fat_video&filters[video_type]=2&filters[top_video]=1&filters[is_active]=1";
    /**
     * Holds the same string as FRAGMENT_ONLINE_TUITION.
     */
    public final static String OPEN_ONLINE_TUTION_TAB_KEY = "FragmentOnlineTution";

    /**
     * The domain comes from CommonConstants.MN_DOMAIN_NAME, and a course id must be appended after
     * the trailing "=".
     */
    public final static String UPCOMING_CLASSES_URL = CommonConstants.MN_DOMAIN_NAME +
            "/etutorapi/v1/classes?projection=details&filter[course_id]=";
    public final static String FRAGMENT_ONLINE_TUITION = "FragmentOnlineTution";
    /**
     * A leading zero makes this an octal literal in Java, but 05 still equals 5, one more than the
     * highest index, PROFILE_TAB (4).
     */
    public static final int MAX_TABS = 05;
    public static final int STUDY_TAB = 0;
    public static final int ASK_N_ANS_TAB = 1;
    public static final int SOCIAL_TAB = 2;
    public static final int CHALLENGE_TAB = 3;
    public static final int PROFILE_TAB = 4;
    /**
     * The octal literal 03 is 3: PROFILE_TAB's index of 4 minus one, the index CHALLENGE_TAB holds
     * when it is present.
     */
    public static final int PROFILE_TAB_POS_WHEN_NO_CHALLENGE_TAB = 03;
    public static final int SWITCH_TO_ONLINE_TAB = 1;
    public final static int PROFILE_OFFLINE_MODE_TAB = 2;
}
