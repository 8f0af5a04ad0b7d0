/*
 * Builds YouTeach endpoint URLs and request bodies and passes them to the inherited getData,
 * postData, putData and uploadFiles together with the caller's request tag. The listener tells the
 * replies apart by that tag. Most post actions share one base URL, followed by the post id and an
 * action suffix. getYouTeachConfig is separate: it reads saved data, makes no request and needs no
 * listener.
 */
package com.quavodor.school.modules.youteach.model.manager;

import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.youteach.model.constants.YouTeachConstants;
import com.quavodor.school.modules.youteach.model.data.YouTeachConfig;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Server calls of YouTeach: video lists, one video, comments, likes, shares, stars and the upload,
 * plus the cached YouTeach config. Replies go to the parser given with the request tag.
 */
public class YouTeachVideoManager extends Manager {

    private static final String TAG = "YouTeachVideoManager";
    /**
     * The single base for post actions. The post id and a suffix such as /like, /view or /comment
     * are appended to it.
     */
    private static final String API_POST = YouTeachConstants.API_GET_YOUTEACH_DASHBAORD_DATA;

    /**
     * Leaves parser and listener unset, which fits getYouTeachConfig because that method makes no
     * request.
     */
    public YouTeachVideoManager() {
    }

    public YouTeachVideoManager(ApiParser parser, OnAPIResponseListener responseListener) {
        super(parser, responseListener);
    }

    /**
     * The config saved from the app config reply; a new default one when none was saved.
     */
    public YouTeachConfig getYouTeachConfig() {
        YouTeachConfig youTeachConfig = null;
        try {
            youTeachConfig = (YouTeachConfig) getDeSerializedBeanObject(
                    QuavodorApplication.getInstance().getApplicationContext(), YouTeachConfig.YOU_TEACH_CONFIG);
        } catch (Exception e) {
            MLog.e(TAG, "getYouTeachConfig: " + e.getMessage());
        }
        // Callers never get null, so they can read trim length and other settings without a check.
        return youTeachConfig != null ? youTeachConfig : new YouTeachConfig();
    }

    /**
     * dashBoardVideoTags: comma separated sections, e.g. "top,latest".
     */
    public void getYouTeachDashboardVideoData(String requestTag, String dashBoardVideoTags) {
        // The tags go into the query without encoding, so "top,latest" becomes
        // dashboard?filters[tags]=top,latest.
        getData(API_POST + "dashboard?filters[tags]=" + dashBoardVideoTags, null, requestTag);
    }

    /**
     * type is "top", "latest", ...; filterByGrade limits the list to the user's grade.
     */
    public void getTopAndLatestVideos(String requestTag, String type, int page, int limit, boolean filterByGrade) {
        // The page number is appended straight after the constant. For page 2, limit 10 and type
        // "top" this adds 2&filters[limit]=10&filters[type]=top.
        String url = YouTeachConstants.API_GET_TOP_LATEST_VIDEOS + page + "&filters[limit]=" + limit
                + "&filters[type]=" + type;
        // When no profile is loaded, the grade filter is quietly dropped and every grade is
        // listed.
        if (filterByGrade && QuavodorApplication.getInstance().getNewProfileData() != null) {
            url += "&filters[gradeId]=" + QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        }
        getData(url, null, requestTag);
    }

    public void getUserVideos(String requestTag, int page, int limit, int userId) {
        // Uses the same list endpoint as getTopAndLatestVideos, filtered by uploader instead of by
        // type.
        getData(YouTeachConstants.API_GET_TOP_LATEST_VIDEOS + page + "&filters[limit]=" + limit
                + "&filters[userId]=" + userId, null, requestTag);
    }

    public void getYouTeachVideoData(String requestTag, int postId) {
        getData(API_POST + postId, null, requestTag);
    }

    public void trackVideoView(String requestTag, int postId) {
        // The body is empty; the URL alone records the view.
        postData(API_POST + postId + "/view", null, new HashMap<String, String>(), requestTag);
    }

    public void getYouTeachVideoCommentData(String requestTag, int postId, int page, int limit) {
        getData(YouTeachConstants.API_GET_YOUTEACH_VIDEO_COMMENT_DATA + postId + "/comment?filters[page]="
                + page + "&filters[limit]=" + limit, null, requestTag);
    }

    public void postVideoComment(String requestTag, int postId, String comment, YouTeachVideoData videoData) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("comment", comment);
        // postOwnerId is sent only when the video is known. A null videoData posts just the
        // comment text.
        if (videoData != null) {
            postParams.put("postOwnerId", videoData.getUserId());
        }
        postData(API_POST + postId + "/comment", null, postParams, requestTag);
    }

    public void postVideoCommentEnable(String requestTag, int postId, boolean isCommentsAllowed) {
        Map<String, String> postParams = new HashMap<String, String>();
        // The boolean goes as "1" or "0", the same form UploadVideoService uses for this field.
        postParams.put("isCommentsAllowed", isCommentsAllowed ? "1" : "0");
        // A PUT on the post itself that changes only this field.
        putData(API_POST + postId, null, postParams, requestTag);
    }

    public void postDeleteVideoComment(String requestTag, int commentId) {
        Map<String, String> postParams = new HashMap<String, String>();
        // A delete is a PUT that marks the comment inactive, not a removal request.
        postParams.put("isActive", "0");
        putData(YouTeachConstants.API_POST_YOUTEACH_DELETE_VIDEO_COMMENT + commentId, null, postParams, requestTag);
    }

    /**
     * isLike true likes the video, false takes the like back.
     */
    public void postLikeVideo(String requestTag, YouTeachVideoData videoData, boolean isLike) {
        // The id comes from videoData, so videoData must not be null. A false isLike switches the
        // suffix to /unlike.
        postData(API_POST + videoData.getId() + (isLike ? "/like" : "/unlike"), null,
                new HashMap<String, String>(), requestTag);
    }

    public void postShareVideo(String requestTag, int postId, int shareType) {
        Map<String, String> postParams = new HashMap<String, String>();
        // Sent as text, so shareType 3 becomes "3". Each number's meaning is up to the caller.
        postParams.put("shareType", shareType + "");
        postData(API_POST + postId + "/share", null, postParams, requestTag);
    }

    /**
     * isVoted "1" votes for the video in the contest, "0" takes the vote back.
     */
    public void postVote(String requestTag, String postId, String isVoted) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("isVoted", isVoted);
        postData(API_POST + postId + "/vote", null, postParams, requestTag);
    }

    /**
     * value 1 stars the video on the user's profile, 0 removes the star.
     */
    public void postStarVideo(String requestTag, String postId, int value) {
        Map<String, String> postParams = new HashMap<String, String>();
        // Same conversion as shareType: value 1 becomes "1".
        postParams.put("isStarred", value + "");
        postData(API_POST + postId + "/star", null, postParams, requestTag);
    }

    /**
     * Uploads the video and its thumbnail; the reply lists the stored file names.
     */
    public void uploadVideoFiles(String requestTag, File video, File thumbnail) {
        Map<String, File> files = new HashMap<String, File>();
        files.put("file[0]", video);
        // A null or missing thumbnail is left out, and the reply then holds only one name. The
        // video is added without a check.
        if (thumbnail != null && thumbnail.exists()) {
            files.put("file[1]", thumbnail);
        }
        // The files are sent as parts named file[0] and file[1]. Their order decides where each
        // stored name appears in the reply that UploadVideoService reads.
        uploadFiles(API_POST + "upload", null, new HashMap<String, String>(), files, requestTag);
    }

    /**
     * Creates the post for files already uploaded.
     */
    public void postUploadedVideo(String requestTag, Map<String, String> postParams) {
        // A POST to the bare base URL creates the post. UploadVideoService supplies the title,
        // comment flag, grade, subject and stored file names.
        postData(API_POST, null, postParams, requestTag);
    }
}
