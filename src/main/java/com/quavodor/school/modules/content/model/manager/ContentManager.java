package com.quavodor.school.modules.content.model.manager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.constants.ContentConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds content API URLs and passes them to getData or postData. Results are tagged with the TAG
 * argument of each call, not the class constant.
 */
public class ContentManager extends Manager {

    private static final String TAG = "ContentManager";

    public ContentManager(ApiParser apiParser, OnAPIResponseListener listener) {
        super(apiParser, listener);
    }

    public ContentManager() {
        super();
    }
    
    /** 
     * Function to get chapter unlock count
     */
    public void getChapterUnlockCount(String TAG) {
        // A missing profile makes the call below throw inside the try. The catch drops the
        // exception and no request is sent.
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        try {
            getData(CommonConstants.MN_DOMAIN_NAME + "/mobileapi/unlock_content/" + newProfileData.getUserId() + "?entity=mobile&course_id=" +  QuavodorApplication.getInstance().getCourseId() , null , TAG);
        } catch (Exception e) {
            
        }
    } 
    
    /** 
     * Function to unlock chapter
     */
    public void unlockChapter(String TAG, String subjectId, String textbookId, String chapterId) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        try {
            // The user id goes in the path; the course, board, grade and content ids go in the
            // POST body.
            String url = CommonConstants.MN_DOMAIN_NAME + "/mobileapi/unlock_content/" + newProfileData.getUserId() + "?entity=mobile";
            Map<String, String> params = new HashMap<String, String>();
            params.put("course_id", QuavodorApplication.getInstance().getCourseId());
            params.put("board_id", String.valueOf(newProfileData.getBoardId()));
            params.put("grade_id", String.valueOf(newProfileData.getGradeId()));
            params.put("subject_id", subjectId);
            params.put("textbook_id", textbookId);
            params.put("chapter_id", chapterId);
            postData(url, null , params, TAG);
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Bookmarks the content and asks the server to update the same
     * @param TAG - identifier of the api call
     * @param contentType - The content type 
     * @param contentId - Id of the content that has to bookmarked
     * @param subjectId - subject id of the content
     * @param textbookId - textbook id of the content
     * @param chapterId - chapter id of the content
     * @param sloId - slo id of the content
     * @param isUnbookmark - true if it is unbookmark request else false
     */
    public void bookmarkContent(String TAG, int contentType, int contentId, String subjectId, String textbookId, String chapterId, String sloId, boolean isUnbookmark) {
        String url = ContentConstants.BOOKMARK_CONTENT_API_URL;
        Map<String, String> params = new HashMap<String, String>();
        // bm and ubm are always opposite: 1/-1 adds a bookmark and -1/1 removes it.
        if(isUnbookmark) {
            params.put("bm", "-1");
            params.put("ubm", "1");
        } else {
            params.put("bm", "1");
            params.put("ubm", "-1");
        }
        params.put("activity", "bookmark_content");
        params.put("contentId", "" + contentId);
        params.put("contentType", "" + contentType);
        // This method has no try block, so a missing profile throws out to the caller.
        params.put("userId", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
        params.put("courseId", QuavodorApplication.getInstance().getCourseId());
        // The values "", "0" and "-1" mean no id, and such keys are left out. A null id throws
        // NullPointerException.
        if(!subjectId.equals("") && !subjectId.equals("0") && !subjectId.equals("-1")) {
            params.put("subjectId", subjectId);
        }
        if(!textbookId.equals("") && !textbookId.equals("0") && !textbookId.equals("-1")) {
            params.put("textbookId", textbookId);
        }
        if(!chapterId.equals("") && !chapterId.equals("0") && !chapterId.equals("-1")) {
            params.put("chapterId", chapterId);
        }
        if(!sloId.equals("") && !sloId.equals("0") && !sloId.equals("-1")) {
            // The slo id is sent under the key sloMap.
            params.put("sloMap", sloId);
        }
        postData(url, null, params, TAG);
    }

    /**
     * Fetches live class data api
     * @param liveClassId
     * @param TAG
     */
    public void getLiveClassData(String liveClassId, String TAG) {
        // The filters are joined with "&", so API_GET_LIVE_CLASS must already carry a query
        // string.
        getData(ContentConstants.API_GET_LIVE_CLASS + "&filter[course_id]=" +  QuavodorApplication.getInstance().getCourseId() + "&filter[con_class_id]=" + liveClassId, null, TAG);
    }

    /**
     * Fetches live class teacher profile api
     * @param profId
     * @param TAG
     */
    public void getLiveClassTeacherProfile(String profId, String TAG) {
        String url = ContentConstants.API_GET_LIVE_CLASS_TEACHER_PROFILE;
        // One id goes in the path, for example "/7". A comma-separated list goes in a filter
        // instead, for example "?filter[prof_id]=7,9".
        if(!profId.contains(","))// only 1 professor
            url += "/" + profId;
        else                    // more than 1 professor
            url += "?filter[prof_id]=" + profId;
        getData(url, null, TAG);

    }
    
    /**
     * Fetches the bookmarked content
     * @param TAG - identifier of the api call
     * @param contentType - The content type 
     * @param subjectId - subject id of the content
     * @param textbookId - textbook id of the content
     * @param chapterId - chapter id of the content
     * @param sloId - slo id of the content
     */
    public void getBookMarkedContent(String TAG, int contentType, String subjectId, String textbookId, String chapterId, String sloId) {
        try {
            int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
            String courseId =  QuavodorApplication.getInstance().getCourseId();
            // Filters are appended directly, so the constant must end with "?" or "&".
            String url = ContentConstants.GET_BOOKMARKED_COTENT_API_URL + "filters[user_id]=" + userId + "&filters[courseId]=" + courseId +
                    "&filters[contentType]=" + contentType;
            if(!subjectId.equals("") && !subjectId.equals("0") && !subjectId.equals("-1")) {
                url = url + "&filters[subjectId]=" + subjectId;
            }
            if(!textbookId.equals("") && !textbookId.equals("0") && !textbookId.equals("-1")) {
                url = url + "&filters[textbookId]=" + textbookId;
            }
            if(!chapterId.equals("") && !chapterId.equals("0") && !chapterId.equals("-1")) {
                url = url + "&filters[chapterId]=" + chapterId;
            }
            // Unlike the other ids, sloId is skipped only when empty; "0" and "-1" are still sent.
            if(!sloId.equals("")) {
                url = url + "&filters[sloId]=" + sloId;
            }
            getData(url, null, TAG);
        } catch (Exception e) {
        }
    }
    
    /**
     * Fetchs the bookmarked question status
     * @param TAG - identifier of the api call
     * @param contentType - The content type 
     * @param subjectId - subject id of the content
     * @param questionId - question id whose status has to be known
     */
    public void getBookMarkedQuestionsStatus(String TAG, int contentType, String subjectId, String questionId) {
        try {
            int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
            String courseId =  QuavodorApplication.getInstance().getCourseId();
            String url = ContentConstants.GET_BOOKMARKED_COTENT_API_URL + "filters[user_id]=" + userId + "&filters[courseId]=" + courseId +
                    "&filters[contentType]=" + contentType;
            if(!subjectId.equals("") && !subjectId.equals("0") && !subjectId.equals("-1")) {
                url = url + "&filters[subjectId]=" + subjectId;
            }
            // An empty questionId leaves the query without an id filter and returns all matching
            // bookmarks.
            if(!questionId.equals("")) {
                url = url + "&filters[id]=" + questionId;
            }
            getData(url, null, TAG);
        } catch (Exception e) {
        }
    }
    
    /**
     * Fetches the worksheet url to download content
     * @param TAG - identifier of the api call
     * @param subjectId - subject id of the content
     * @param textbookId - textbook id of the content
     * @param chapterId - chapter id of the content
     * @param worksheetId - worksheet id of the content
     * @param extraParams - extra parameters appended to the url
     */
public void getDownloadTopicUrl(String TAG, String subjectId, String textbookId, String chapterId, String worksheetId, String extraParams) {
        
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        try {
            // A missing profile throws here and the exception is swallowed. extraParams follows
            // chapterId unchanged, so it must start with "&".
            String url = CommonConstants.MN_DOMAIN_NAME + "/juniorapi/worksheet/" + worksheetId + 
                    "?filters[gradeId]=" + newProfileData.getGradeId() + "&filters[subjectId]=" + subjectId + "&filters[textbookId]=" + textbookId +
                    "&filters[chapterId]=" + chapterId ;
            url += extraParams;
            getData(url, null, TAG);
        } catch (Exception e) {
        }
        
    }

	/**
	 * Fetch chapter hotness of the passed chapter
	 * @param TAG - Tag of the request
	 * @param id - Id of the chapter
	 */
    public void getChapterHotness(String TAG, String id) {
        // The projection limits the response to id, name and chapterHotness.
        getData(CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/chapters?filters[id]=" + id + "&projection=id,name,chapterHotness", null, TAG);
    }

    
    public void getFlashVideos(String TAG, int flashSlideshowId, String params) {
        // params is appended unchanged, so it must start with "&".
        getData(CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=html_slideshow&filters[flash_slideshow_id]="+flashSlideshowId + params, null, TAG);
    }

    public void getActivities(String TAG, String mActivityId, String params) {
        // A null activity id throws NullPointerException here.
        getData(CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=html_activities&filters[activity_id]=" + mActivityId.toString() + params, null, TAG);
    }
    
    /**
     * Looks up a textbook in the local database by id. Returns null when there is no match.
     */
    public TextbookData getTextBookData(int textBookId) {
        List<TextbookData> mTextbookList = new ArrayList<TextbookData>();
        try {
            // A SQLException leaves the list empty, so the method returns null, the same as when
            // nothing matches.
            mTextbookList = getHelper().getTextBookDao().queryBuilder().where().eq("textbookId", textBookId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only the first row is returned if several rows share the textbookId.
        if(mTextbookList.size() > 0)
            return mTextbookList.get(0);
        else
            return null;
    }
}
