/*
 * Holds the string and integer keys the video module uses: request tags that label network calls,
 * a tab-index key, GET and POST type codes, filter keys for video listings, and endpoint URLs.
 * Each endpoint URL is built by prefixing a path with the shared domain from CommonConstants.
 */
package com.quavodor.school.modules.youteach.model.constants;

import com.quavodor.school.application.constants.CommonConstants;

public class YouTeachConstants {

    public static final String CURRENT_TAB_INDEX = "current_tab_index";

    /**
     * Request tag strings whose values do not match the constant names, so trace a tag by its
     * value rather than by its name.
     */
    public static final String REQ_FETCH_VIDEO_DATA = "get_video_data";
    public static final String REQ_GET_STARRED_VIDEOS = "req_get_starred_videos";
    public static final String REQ_GET_USER_VIDEOS = "req_get_user_videos";
    public static final String REQ_GET_TOP_LATEST_VIDEOS = "req_get_top_latest_videos";
    public static final String REQ_VOTE_VIDEO = "post_vote_video_tag";
    public static final String REQ_VIDEO_COMMENT_ENABLE_DISABLE = "post_video_comment_enable_disable_tag";
    public static final String REQ_LIKE_VIDEO = "post_like_video_tag";
    public static final String REQ_UNLIKE_VIDEO = "post_unlike_video_tag";
    public static final String REQ_SHARE_VIDEO = "post_share_video_tag";

    public static final String REQUEST_FETCH_DASHBOARD_DATA = "get_dashbaord_video_data_tag";
    public static final String REQUEST_FETCH_VIDEO_COMMENT_DATA = "get_video_comment_data_tag";
    public static final String REQ_POST_VIDEO_COMMENT  = "post_video_comment_tag";
    public static final String REQ_DELETE_VIDEO_COMMENT  = "post_delete_video_comment_tag";

    /**
     * These four tags use their own names as their values.
     */
    public static final String GET_TOKEN = "GET_TOKEN";
    public static final String UPLOAD_VIDEO = "UPLOAD_VIDEO";
    public static final String UPLOAD_FILE = "UPLOAD_FILE";
    public static final String TRACK_VIDEO_VIEW = "TRACK_VIDEO_VIEW";

    /**
     * Numeric request method codes: 1 for GET and 2 for POST.
     */
    public static final int REQUEST_TYPE_GET = 1;
    public static final int REQUEST_TYPE_POST = 2;

    /**
     * Lowercase filter keys for video listings.
     */
    public static final String TOP = "top";
    public static final String LATEST = "latest";
    public static final String TRENDING = "trending";
    public static final String MY = "my";
    public static final String MY_CLASS = "myclass";


    /**
     * Same value as the comment-data URL below; it ends in a slash, ready for a path segment to be
     * appended.
     */
    public static final String API_GET_YOUTEACH_DASHBAORD_DATA = CommonConstants.MN_DOMAIN_NAME + "/ugcapi/v1/post/";
    /**
     * Ends with the page filter's equals sign, so appending a page number gives a query such as
     * filters[page]=2.
     */
    public static final String API_GET_TOP_LATEST_VIDEOS =CommonConstants.MN_DOMAIN_NAME + "/ugcapi/v1/post?filters[page]=";
    public static final String API_GET_YOUTEACH_VIDEO_COMMENT_DATA = CommonConstants.MN_DOMAIN_NAME + "/ugcapi/v1/post/";
    /**
     * Comment endpoint, also ending in a slash for an appended path segment.
     */
    public static final String API_POST_YOUTEACH_DELETE_VIDEO_COMMENT = CommonConstants.MN_DOMAIN_NAME + "/ugcapi/v1/comment/";


}
