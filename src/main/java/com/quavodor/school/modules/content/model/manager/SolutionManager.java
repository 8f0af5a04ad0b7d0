package com.quavodor.school.modules.content.model.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;

/**
 * Builds question and study-material request URLs. Results are tagged with the TAG passed to each
 * call.
 */
public class SolutionManager extends Manager {

    public SolutionManager(ApiParser apiparser, OnAPIResponseListener listener) {
        super(apiparser, listener);
    }

    public SolutionManager(Dao dbDao) {
        super(dbDao);
    }

    /**
     * mContext plays no part in building the request.
     */
    public void fetchSolutionModuleDataFromNw(Context mContext,
                                              int textBookId,
                                              int chapterId, String TAG) {
        // For example, chapter 5 and textbook 3 give
        // "...filters[chapterId]=5&filters[textbookId]=3&OUTPUT=json".
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/study_material?entity=curr_question&filters[chapterId]=" +
                chapterId + "&filters[textbookId]=" + textBookId + "&OUTPUT=json";
        getData(url, null, TAG);
    }

    /**
     * Gets all the questions available in the passed chapter.
     * 
     * @param TAG - Tag assigned to the uniquely identify the requests.
     * @param chapterId - Chapter id whose questions are required.
     * @param textBookId - textBook id of the required questions.
     */
    public void getAllQuestionsInChapter(String TAG, int chapterId, int textBookId) {
        // Filters are appended directly, so the constant must end with "?" or "&".
        String url = CommonConstants.API_ALL_QUESTIONS_IN_CHAPTER + "filters[chapterId]=" + chapterId + "&filters[textbookId]=" + textBookId;
        getData(url, null, TAG);
    }
    
    /**
     * This functions returns the desired question details
     * @param TAG - The tag which is used to identify the API call.
     * @param questionId - Id of the question who's details has to be fetched.
     * @param textBookId - Id of the textbook of given questionId. This req field.
     * @param extraParam - Extra parameter to be added if any.
     */
    public void getQuetionDetail(String TAG, String questionId, int textBookId, String extraParam) {
        // questionId is appended to GET_QUESTIONS_URL with no separator added.
        String url = CommonConstants.GET_QUESTIONS_URL + questionId + "?entity=curr_question&filters[textbookId]=" + textBookId + extraParam;
        getData(url, null, TAG);
    }
    
    /**
     * This functions returns the desired question listing
     * @param TAG - The tag which is used to identify the API call.
     * @param chapterId - Id of the chapter whose questions are listed.
     * @param textbookId - Id of the textbook which is selected. This is a required field.
     * @param extraParam - Extra parameter to be added if any.
     */
    public void getQuestionsListing(String TAG, int chapterId, int textbookId, String extraParam) {
        String url = CommonConstants.API_QUESTION_LISTING + "filters[chapterId]=" + chapterId + "&filters[textbookId]=" + textbookId;
        // The projection limits each listed question to these fields. extraParam comes last, so it
        // must start with "&".
        url = url + "&projection=id,exerciseId,pageNo,setNo,questionNo,flow,exerciseName,hasVideo" + extraParam;
        getData(url, null, TAG);
    }


    public void fetchStudyContentVideos(String path, String TAG) {
        // path is appended unchanged to VIDEO_API_URL.
        getData(CommonConstants.VIDEO_API_URL + path, null, TAG);
    }

}
