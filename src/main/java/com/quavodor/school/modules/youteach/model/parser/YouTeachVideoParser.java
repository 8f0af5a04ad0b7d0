/*
 * Turns JSON responses from the video feature's API calls into AppData results, choosing a parser
 * by the request tag passed to parseApiResponse. Most parsers share one envelope check: a "status"
 * other than 1 produces an error code and message, while a missing status counts as success and
 * the "data" member becomes the result. The video-list, dashboard and single-video parsers build
 * YouTeachVideoData through one shared detail parser and keep only videos whose file name
 * VideoPickerHelper accepts. The dashboard parser also depends on the tag list given to the
 * constructor, which decides which groups of videos are read. Malformed JSON or a missing required
 * field reaches the caller as a JSONException.
 */
package com.quavodor.school.modules.youteach.model.parser;

import android.content.Context;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.youteach.controller.VideoPickerHelper;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoCommentData;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve every tag, because only the dashboard path reads instance state; an
 * instance built without the tag list still handles all other requests.
 */
public class YouTeachVideoParser implements ApiParser {
        
    private static final String TAG = "YouTeachVideoParser";
    
    private Context mContext;
    /**
     * Keys to look up in the dashboard response's data object, each becoming a key of the
     * resulting map. The other two constructors leave this null, and the dashboard parse then
     * yields an empty map.
     */
    private List<String> dashBoardVideoTags;

    /**
     * Required for dashboard parsing. The list is stored as given, so later changes the caller
     * makes to it affect later dashboard parses.
     */
    public YouTeachVideoParser(List<String> dashBoardVideoTags) {
        this.dashBoardVideoTags = dashBoardVideoTags;
    }
    
    public YouTeachVideoParser() {
    }

    /**
     * Stores only the context; dashBoardVideoTags stays null with this constructor.
     */
    public YouTeachVideoParser(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public AppData parseApiResponse(String url, String response, String tag)
            throws JSONException {
        // Several tags share one parser: the three list requests all use the video-list parser,
        // and like and unlike share the like parser. Tags must match these literals exactly,
        // because a String switch compares with equals, and a null tag throws
        // NullPointerException.
        switch (tag) {
            case "req_get_starred_videos":
            case "req_get_user_videos":
            case "req_get_top_latest_videos":
                return parseYouTeachVideoListResponse(response);
            case "get_video_data":
                return parseYouTeachVideoResponse(response);
            case "get_video_comment_data_tag":
                return parseYouTeachVideoCommentResponse(response);
            case "get_dashbaord_video_data_tag":
                return parseYouTeachDashboardVideoListResponse(response);
            case "post_video_comment_tag":
                return parseVideoComment(response);
            case "post_video_comment_enable_disable_tag":
                return parseVideoCommentEnable(response);
            case "post_delete_video_comment_tag":
                return parseDeleteVideoComment(response);
            case "post_like_video_tag":
            case "post_unlike_video_tag":
                return parseLikeVideo(response);
            case "post_share_video_tag":
                return parseShareVideo(response);
            case "UPLOAD_FILE":
                return parseUploadFile(response);
            case "UPLOAD_VIDEO":
                return parseUploadVideoResponse(response);      
            case "GET_TOKEN":
                return parseToken(response);

            default:
                break;
        }
         // An unrecognised tag falls through to a freshly built AppData with no data and no error
         // set.
         return new AppData();
    }
    
    /**
     * Reads data.token on success. For example, {"data":{"token":"abc"}} stores "abc" as data;
     * {"data":{}} or a response without data sets error code 0 with no message;
     * {"status":0,"error":"x"} sets code 0 and message "x".
     */
    private AppData parseToken(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject earnedCoinsObject = new JSONObject(response);
        // Status is only checked when present, so a response that omits it goes down the success
        // branch. getInt throws JSONException if status is present but cannot be read as an int.
        if (earnedCoinsObject.has("status")
                && earnedCoinsObject.getInt("status") != 1) {
            // An error object supplies code and message, which fall back to 0 and an empty string
            // when missing. Otherwise "error" is read as plain text with code 0, defaulting to
            // "Unknown Error" when absent, so {"status":0} yields code 0 and "Unknown Error".
            if (earnedCoinsObject.optJSONObject("error") != null) {
                JSONObject errorObject = earnedCoinsObject.getJSONObject("error");
                appData.setErrorCode(errorObject.optInt("code"));
                appData.setErrorMessage(errorObject.optString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage(earnedCoinsObject.optString("error",
                        "Unknown Error"));
            }
        } else {
            // A success response that lacks data, or whose data has no token, is reported only
            // through error code 0, with no message set.
            if (earnedCoinsObject.has("data")) {
                JSONObject jsonObject = earnedCoinsObject.getJSONObject("data");
                if(jsonObject.has("token")) {
                    appData.setData(jsonObject.getString("token"));
                } else {
                    appData.setErrorCode(0);
                }
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }
    
    /**
     * Success requires data to be a JSON array; any other data type makes getJSONArray throw. A
     * non-empty array is stored as data as it stands, without converting its elements.
     */
    private AppData parseUploadFile(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject earnedCoinsObject = new JSONObject(response);
        if (earnedCoinsObject.has("status")
                && earnedCoinsObject.getInt("status") != 1) {
            if (earnedCoinsObject.optJSONObject("error") != null) {
                JSONObject errorObject = earnedCoinsObject.getJSONObject("error");
                appData.setErrorCode(errorObject.optInt("code"));
                appData.setErrorMessage(errorObject.optString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage(earnedCoinsObject.optString("error",
                        "Unknown Error"));
            }
        } else {
            if (earnedCoinsObject.has("data")) {
                JSONArray jsonArray = earnedCoinsObject.getJSONArray("data");
                // An empty array is reported as error code 0 rather than as data, so callers see
                // an empty result and a missing data member in the same way.
                if(jsonArray!=null && jsonArray.length()>0) {
                    appData.setData(jsonArray);
                } else {
                    appData.setErrorCode(0);
                }
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }
    
    /**
     * Stricter than the other parsers: status is required, and a failure must carry an error
     * object with both code and message, otherwise JSONException is thrown. On success the AppData
     * is returned as constructed, with no data.
     */
    private AppData parseUploadVideoResponse(String response) throws JSONException {
        AppData youTeachAppData = new AppData();
        JSONObject youTeachJsonObject = new JSONObject(response);
        int status = youTeachJsonObject.getInt("status");
        if (1 != status) {
            JSONObject errorObject = youTeachJsonObject.getJSONObject("error");
            youTeachAppData.setErrorCode(errorObject.getInt("code"));
            youTeachAppData.setErrorMessage(errorObject.getString("message"));
        }
        return youTeachAppData;
    }
    
    /**
     * Builds a map from each configured dashboard tag to its supported videos. For example, with
     * tags [a, b] and data {"a":[v1,v2],"c":[v3]}, the map gets only key a: b is absent because
     * data lacks it, and c is ignored because it is not configured.
     */
    public AppData parseYouTeachDashboardVideoListResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
			if (rootJsonObject.optJSONObject("error") != null) {
				JSONObject errorObject = rootJsonObject.getJSONObject("error");
				appData.setErrorCode(errorObject.optInt("code"));
				appData.setErrorMessage(errorObject.optString("message"));
			} else {
				appData.setErrorCode(0);
				appData.setErrorMessage(rootJsonObject.optString("error",
						"Unknown Error"));
			}
        } else {
            if (rootJsonObject.has("data")) {
               // On success data must be an object keyed by tag; an array here throws
               // JSONException.
               JSONObject jsonObject=rootJsonObject.getJSONObject("data");
               Map<String, List<YouTeachVideoData>> dashboardVideoDataList = new HashMap<String, List<YouTeachVideoData>>();
               // Without configured tags the result is an empty map set as data, not an error.
               if (dashBoardVideoTags != null) {
                   for (String dashBoardVideoTag : dashBoardVideoTags) {
                       if (jsonObject.has(dashBoardVideoTag)) {
                           // Each configured key found in data must hold an array, or
                           // JSONException aborts the whole parse. A key whose array is empty
                           // still gets an empty list in the map.
                           JSONArray dashBoardVideosArray = jsonObject.getJSONArray(dashBoardVideoTag);
                           List<YouTeachVideoData> youTeachVideoList = new ArrayList<YouTeachVideoData>();
                           if (dashBoardVideosArray != null && dashBoardVideosArray.length() > 0) {
                               for (int i = 0; i < dashBoardVideosArray.length(); i++) {
                                   // A video missing any required field throws and aborts the
                                   // whole dashboard parse, not just its own group.
                                   YouTeachVideoData videoData = parseYouTeachVideoDetails(dashBoardVideosArray.getJSONObject(i));
                                   // Videos whose file name the helper rejects are dropped without
                                   // notice, so a group's list can be shorter than its JSON array.
                                   if(VideoPickerHelper.isVideoFormatSupportedInYouTeach(videoData.getVideoFileName())) {
                                       youTeachVideoList.add(videoData);
                                   }
                               }
                           }
                           dashboardVideoDataList.put(dashBoardVideoTag, youTeachVideoList);
                       }
                   }
               }
               appData.setData(dashboardVideoDataList);
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }
    
    /**
     * Parses data as an array of videos and keeps only supported formats, preserving array order.
     * An empty array yields an empty list as data, unlike the upload-file parser, which reports an
     * empty array as error code 0.
     */
    public AppData parseYouTeachVideoListResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
			if (rootJsonObject.optJSONObject("error") != null) {
				JSONObject errorObject = rootJsonObject.getJSONObject("error");
				appData.setErrorCode(errorObject.optInt("code"));
				appData.setErrorMessage(errorObject.optString("message"));
			} else {
				appData.setErrorCode(0);
				appData.setErrorMessage(rootJsonObject.optString("error",
						"Unknown Error"));
			}
        } else {
            if (rootJsonObject.has("data")) {
                rootJsonObject.get("data");
               JSONArray jsonArray=rootJsonObject.getJSONArray("data");
               List<YouTeachVideoData> youTeachVideoList = new ArrayList<YouTeachVideoData>();
               for (int i=0; i<jsonArray.length();i++) {
                   // Each element must be a JSON object with every required video field, or the
                   // whole list fails with JSONException.
                   YouTeachVideoData videoData = parseYouTeachVideoDetails(jsonArray.getJSONObject(i));
                   if(VideoPickerHelper.isVideoFormatSupportedInYouTeach(videoData.getVideoFileName())) {
                       youTeachVideoList.add(videoData);
                   }
               }
               appData.setData(youTeachVideoList);
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }
    
    /**
     * Fields read with getString are required and throw JSONException when missing, which fails
     * the enclosing list or single-video parse. Fields read with optString fall back to an empty
     * string before going through Utils.parseString, so absent optional fields do not stop the
     * parse.
     */
    private YouTeachVideoData parseYouTeachVideoDetails(JSONObject videoDetailsObject) throws JSONException {
    	YouTeachVideoData youTeachVideoData = new YouTeachVideoData();
    	youTeachVideoData.setId(videoDetailsObject.getString("id"));
    	youTeachVideoData.setUserId(videoDetailsObject.getString("userId"));
    	youTeachVideoData.setUserFirstName(videoDetailsObject.getString("fName"));
    	youTeachVideoData.setUserLastName(videoDetailsObject.getString("lName"));
    	youTeachVideoData.setUserSchoolName(videoDetailsObject.getString("schoolName"));
    	youTeachVideoData.setVideoTitle(videoDetailsObject.getString("title"));
    	youTeachVideoData.setVideoDetail(Utils.parseString(videoDetailsObject.getString("text")));
    	youTeachVideoData.setCurriculumId(videoDetailsObject.getString("curriculumId"));
    	youTeachVideoData.setGradeId(videoDetailsObject.getString("gradeId"));
    	youTeachVideoData.setSubjectId(videoDetailsObject.getString("subjectId"));
    	youTeachVideoData.setRank(Utils.parseString(videoDetailsObject.getString("rank")));
    	youTeachVideoData.setRankChange(Utils.parseString(videoDetailsObject.getString("rankChange")));
    	youTeachVideoData.setLikeCount(videoDetailsObject.getString("likeCount"));
    	youTeachVideoData.setCommentCount(videoDetailsObject.getString("commentCount"));
    	youTeachVideoData.setShareCount(videoDetailsObject.getString("shareCount"));
    	youTeachVideoData.setAbuseCount(videoDetailsObject.getString("abuseCount"));
    	youTeachVideoData.setViewCount(videoDetailsObject.getString("viewCount"));
    	youTeachVideoData.setVideoPath(videoDetailsObject.getString("path"));
    	youTeachVideoData.setVideoFileName(videoDetailsObject.getString("fileName"));
    	youTeachVideoData.setVideoThumbnailPath(videoDetailsObject.getString("thumbnailPath"));
    	youTeachVideoData.setVideoThumbnailFile(videoDetailsObject.getString("thumbnailFile"));
    	youTeachVideoData.setSubject(videoDetailsObject.getString("subject"));
    	youTeachVideoData.setGrade(videoDetailsObject.getString("grade"));
        // From here the fields are optional (voteCount excepted): chapter, full paths, user image,
        // flags and share URL may all be missing.
        youTeachVideoData.setChapterName(Utils.parseString(videoDetailsObject.optString("chapter")));
        youTeachVideoData.setChapterId(Utils.parseString(videoDetailsObject.optString("chapterId")));
        youTeachVideoData.setVideoFullPath(Utils.parseString(videoDetailsObject.optString("video")));
        youTeachVideoData.setThumbnailFullPath(Utils.parseString(videoDetailsObject.optString("thumbnail")));
        youTeachVideoData.setUserImage(Utils.parseString(videoDetailsObject.optString("userImage")));
        youTeachVideoData.setIsApproved(Utils.parseString(videoDetailsObject.optString("isApproved")));
        youTeachVideoData.setIsLikedByYou(Utils.parseString(videoDetailsObject.optString("isLikedByYou")));
        youTeachVideoData.setShareUrl(Utils.parseString(videoDetailsObject.optString("url")));
        youTeachVideoData.setIsCommnetAllow(Utils.parseString(videoDetailsObject
                .optString("isCommentsAllowed")));
        // voteCount is required even though the vote flag beside it is optional, so a response
        // without it fails.
        youTeachVideoData.setVoteCount(videoDetailsObject.getString("voteCount"));
        youTeachVideoData.setIsVotedByYou(Utils.parseString(videoDetailsObject.optString("isVotedByYou")));
        // A missing voting member becomes false.
        youTeachVideoData.setVoting(videoDetailsObject.optBoolean("voting"));
        // The created text passes through Utils.parseString and then a Utils conversion before
        // being stored; when absent, an empty string goes into that chain.
        youTeachVideoData.setCreateDate(Utils.convert_yyyyMMdd_HHMMSS_IntoMillis(Utils.parseString(
                videoDetailsObject.optString("created"))));
    	return youTeachVideoData;
    }
    
    /**
     * No format filtering here: every comment object in the data array is kept, in array order,
     * and an empty array gives an empty list.
     */
    public AppData parseYouTeachVideoCommentResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
			if (rootJsonObject.optJSONObject("error") != null) {
				JSONObject errorObject = rootJsonObject.getJSONObject("error");
				appData.setErrorCode(errorObject.optInt("code"));
				appData.setErrorMessage(errorObject.optString("message"));
			} else {
				appData.setErrorCode(0);
				appData.setErrorMessage(rootJsonObject.optString("error",
						"Unknown Error"));
			}
        } else {
            if (rootJsonObject.has("data")) {
                rootJsonObject.get("data");
               JSONArray jsonArray=rootJsonObject.getJSONArray("data");
               List<YouTeachVideoCommentData> youTeachVideoCommentList = new ArrayList<YouTeachVideoCommentData>();
               for (int i=0; i<jsonArray.length();i++) {
                   YouTeachVideoCommentData commentData = parseYouTeachVideoCommentDetails(jsonArray.getJSONObject(i));
                   youTeachVideoCommentList.add(commentData);
               }
               appData.setData(youTeachVideoCommentList);
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }

    /**
     * Every field is required, so a comment missing any of them throws and fails the whole list.
     * The JSON key "dataCentre" feeds setDataCenter. Created and modified dates are kept as the
     * raw strings, unlike the converted created date in the video parser.
     */
    private YouTeachVideoCommentData parseYouTeachVideoCommentDetails(
			JSONObject videoCommentDetailsObject) throws JSONException {
		YouTeachVideoCommentData youTeachVideoCommentData = new YouTeachVideoCommentData();
		youTeachVideoCommentData.setId(videoCommentDetailsObject.getString("id"));
		youTeachVideoCommentData.setUserId(videoCommentDetailsObject.getString("userId"));
		youTeachVideoCommentData.setUserFirstName(videoCommentDetailsObject.getString("fName"));
		youTeachVideoCommentData.setUserLastName(videoCommentDetailsObject.getString("lName"));
		youTeachVideoCommentData.setPostId(videoCommentDetailsObject.getString("postId"));
		youTeachVideoCommentData.setComment(videoCommentDetailsObject.getString("comment"));
		youTeachVideoCommentData.setIsActive(videoCommentDetailsObject.getString("isActive"));
		youTeachVideoCommentData.setDataCenter(videoCommentDetailsObject.getString("dataCentre"));
		youTeachVideoCommentData.setUserImage(videoCommentDetailsObject.getString("userImage"));
		youTeachVideoCommentData.setPostOwnerId(videoCommentDetailsObject.getString("postOwnerId"));
		youTeachVideoCommentData.setCreatedDate(videoCommentDetailsObject.getString("created"));
		youTeachVideoCommentData.setModifiedDate(videoCommentDetailsObject.getString("modified"));
    	return youTeachVideoCommentData;
	}


    /**
     * Same envelope as the other parsers; on success the value read by getString("data") is stored
     * as data for the caller to interpret.
     */
    public AppData parseVideoCommentEnable(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
            if (rootJsonObject.optJSONObject("error") != null) {
                JSONObject errorObject = rootJsonObject.getJSONObject("error");
                appData.setErrorCode(errorObject.optInt("code"));
                appData.setErrorMessage(errorObject.optString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage(rootJsonObject.optString("error",
                        "Unknown Error"));
            }
        } else {
            if (rootJsonObject.has("data")) {
                appData.setData(rootJsonObject.getString("data"));               
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }
    
    /**
     * Result of posting a comment: on success, data is stored as read by getString, and a missing
     * data member gives error code 0 with no message.
     */
    public AppData parseVideoComment(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
			if (rootJsonObject.optJSONObject("error") != null) {
				JSONObject errorObject = rootJsonObject.getJSONObject("error");
				appData.setErrorCode(errorObject.optInt("code"));
				appData.setErrorMessage(errorObject.optString("message"));
			} else {
				appData.setErrorCode(0);
				appData.setErrorMessage(rootJsonObject.optString("error",
						"Unknown Error"));
			}
        } else {
            if (rootJsonObject.has("data")) {
                appData.setData(rootJsonObject.getString("data"));               
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }

    /**
     * Result of deleting a comment, handled exactly like posting one: a data string on success,
     * error code 0 when data is missing.
     */
    public AppData parseDeleteVideoComment(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
            if (rootJsonObject.optJSONObject("error") != null) {
                JSONObject errorObject = rootJsonObject.getJSONObject("error");
                appData.setErrorCode(errorObject.optInt("code"));
                appData.setErrorMessage(errorObject.optString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage(rootJsonObject.optString("error",
                        "Unknown Error"));
            }
        } else {
            if (rootJsonObject.has("data")) {
                appData.setData(rootJsonObject.getString("data"));               
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }

    /**
     * Serves both the like and unlike tags; the result holds only the data string, so the caller
     * must know which request it sent.
     */
    public AppData parseLikeVideo(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootJsonObject = new JSONObject(response);
        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
            if (rootJsonObject.optJSONObject("error") != null) {
                JSONObject errorObject = rootJsonObject.getJSONObject("error");
                appData.setErrorCode(errorObject.optInt("code"));
                appData.setErrorMessage(errorObject.optString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage(rootJsonObject.optString("error",
                        "Unknown Error"));
            }
        } else {
            if (rootJsonObject.has("data")) {
                appData.setData(rootJsonObject.getString("data"));               
            }
            else{
                appData.setErrorCode(0);
            }
        }
        return appData;
    }

	/**
	 * Result of sharing a video, following the same envelope and data-string handling as the like
	 * parser.
	 */
	public AppData parseShareVideo(String response) throws JSONException {
		 AppData appData = new AppData();
	        JSONObject rootJsonObject = new JSONObject(response);
	        if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
	            if (rootJsonObject.optJSONObject("error") != null) {
	                JSONObject errorObject = rootJsonObject.getJSONObject("error");
	                appData.setErrorCode(errorObject.optInt("code"));
	                appData.setErrorMessage(errorObject.optString("message"));
	            } else {
	                appData.setErrorCode(0);
	                appData.setErrorMessage(rootJsonObject.optString("error",
	                        "Unknown Error"));
	            }
	        } else {
	            if (rootJsonObject.has("data")) {
	                appData.setData(rootJsonObject.getString("data"));               
	            }
	            else{
	                appData.setErrorCode(0);
	            }
	        }
	        return appData;
	}

	/**
	 * Single-video result: data must be an object, parsed with the shared detail parser, so a
	 * missing required field throws.
	 */
	public AppData parseYouTeachVideoResponse(String response) throws JSONException {
    	  AppData appData = new AppData();
          JSONObject rootJsonObject = new JSONObject(response);
          if (rootJsonObject.has("status") && rootJsonObject.getInt("status") != 1) {
  			if (rootJsonObject.optJSONObject("error") != null) {
  				JSONObject errorObject = rootJsonObject.getJSONObject("error");
  				appData.setErrorCode(errorObject.optInt("code"));
  				appData.setErrorMessage(errorObject.optString("message"));
  			} else {
  				appData.setErrorCode(0);
  				appData.setErrorMessage(rootJsonObject.optString("error",
  						"Unknown Error"));
  			}
          } else {
              if (rootJsonObject.has("data")) {
                  rootJsonObject.get("data");
                 JSONObject jsonObject=rootJsonObject.getJSONObject("data");
                 YouTeachVideoData videoData = parseYouTeachVideoDetails(jsonObject);
                    // If the file name is not a supported format, neither data nor an error code
                    // is set, so the caller receives an AppData with no data and no error.
                    if (VideoPickerHelper
                            .isVideoFormatSupportedInYouTeach(videoData
                                    .getVideoFileName())) {
                        appData.setData(videoData);
                    }
              }
              else{
                  appData.setErrorCode(0);
              }
          }
          return appData;
	}


}
