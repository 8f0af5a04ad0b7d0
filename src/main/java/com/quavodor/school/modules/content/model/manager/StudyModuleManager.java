/*
 * Builds content-API request URLs and hands them to the inherited getData/postData methods, and
 * reads or updates chapter rows and download states through the ORMLite DAOs returned by
 * getHelper(). The requests cover chapter units, puzzles, revision notes, study material, videos
 * and topic tests. Lesson and topic-test progress pass through instance fields: the two public
 * send methods store their arguments and then call sendDataToServer, which reads those fields to
 * build the POST body. While offline, that body is saved as JSON in a local table instead of being
 * posted. The time-spent methods each post a form map built from their arguments and the current
 * profile, and return early when no profile is loaded.
 */
package com.quavodor.school.modules.content.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.downloader.data.DownloadState;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.data.LPProgressSendStatusDataNew;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.db.LessonProgressUrlSaveDao;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.utils.NetworkUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StudyModuleManager extends Manager {

	/**
	 * Read only by the connectivity check in sendDataToServer; both progress send methods assign
	 * it before sending.
	 */
	private Context mContext;
	private int mSubjectId;
	private int mTextbookId;
	private int mChapterId;
	private int mLessonId;
	private int mStatus;
	/**
	 * Topic-test score posted as testObjData[topicTestResult]; it is read only while
	 * mHasLessonTest is true, otherwise an empty string is sent.
	 */
	private int mCorrectCount;	
	/**
	 * True only for topic-test progress; sendLessonProgressDataToServer sets it back to false, so
	 * a later lesson send on the same instance posts an empty test result.
	 */
	private boolean mHasLessonTest = false;
	/**
	 * Posted as "lessons" and stored on the local progress row; only
	 * sendLessonProgressDataToServer assigns it.
	 */
	private int mNoOfLessons;
	
	public StudyModuleManager() {
		super();
	}

	public StudyModuleManager(Dao daoInstance) {
		super(daoInstance);
	}

	public StudyModuleManager(ApiParser parser,
			OnAPIResponseListener apiListener) {
		super(parser, apiListener);
	}

	/**
	 * Asks for the active units of one chapter and limits each record to the listed projection
	 * fields; reqTag is passed through unchanged to getData.
	 */
	public void fetchSlosData(int chapterId, String reqTag){
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/slos?filters[chapterId]="+chapterId+"&filters[isActive]=1&projection=id,chapterDetails.flow,chapterDetails.chapterId,noOfLogInQuestion,noOfLogedOutQuestion,title,thumbnail,hasPracticeQuestion,hasWorksheet";
        getData(url, null, reqTag);
	}		

	/**
	 * Uses the same filters as fetchSlosData, but the projection is only id.
	 */
	public void fetchSloIdsOfTheChapter(int chapterId, String reqTag){
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/slos?filters[chapterId]="+chapterId+"&filters[isActive]=1&projection=id";
        getData(url, null, reqTag);
	}
	
	public void fetchPuzzlesForChapterAndSlos(int chapterId, String sloIds, String reqTag, String tieTag){
		// sloIds is inserted into the sloId filter exactly as given, and tieTag is appended
		// straight after the chapter id, so any query text in tieTag needs its own leading
		// separator.
		String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1-test-api/study_material?entity=activity&filters[sloId]="+sloIds+"&filters[chapterId]="+chapterId + tieTag;
        getData(url, null, reqTag);
	}

  
    public void deleteLastDownloadedState(String downloadUrl){
	    try {
		    // Deletes every download-state row whose downloadUrl matches; an SQLException is
		    // printed and swallowed, so the caller gets no failure signal.
		    DeleteBuilder<DownloadState, Integer> stateBuilder = getHelper().getDownloadStatesDao().deleteBuilder();
		    stateBuilder.where().eq("downloadUrl", downloadUrl);
		    stateBuilder.delete();
	    } catch (SQLException e) {
		    e.printStackTrace();
	    }
    }
	public void fetchRevNotesContent(Context context, int chapterId,int subjectId,int gradeId, int cur_id,int textbookId,String reqTag,String tieTag){
        // chapterId is appended directly to REVISION_NOTES_API_URL, so that base must already end
        // with the chapter filter key.
        String url = ContentConstants.REVISION_NOTES_API_URL + chapterId
                + "&filters[textbookId]=" + textbookId
		        + "&filters[curriculum_id]=" + cur_id
                + "&filters[grade_id]=" + gradeId
                + "&filters[subject_id]=" + subjectId
                + "&filters[rn_is_active]=1"
                + "&mn=1" + tieTag;
        getData(url, null, reqTag);
	}
	
	/**
	 * Returns local chapters of one textbook, one row per chapterId because groupBy collapses
	 * duplicates, in ascending flow order; on an SQLException the empty list is returned.
	 */
	public List<ChapterData> getChapters(int textbookId){
        List<ChapterData> chapters = new ArrayList<>();
	    try {
		    QueryBuilder<ChapterData, Integer> chapterBuilder = getHelper().getChapterDao().queryBuilder();
		    chapterBuilder.where().eq("chapterTextbookId",textbookId);
		    chapterBuilder.groupBy("chapterId");
		    chapterBuilder.orderBy("flow",true);
		    chapters = chapterBuilder.query();

	    } catch (SQLException e) {
		    e.printStackTrace();
	    }
		return chapters;
	}
	
	/**
	 * Same query as the single-textbook overload, but an IN clause matches any id in
	 * textbookIdList.
	 */
	public List<ChapterData> getChapters(ArrayList<Integer> textbookIdList){
        List<ChapterData> chapters = new ArrayList<>();
	    try {
            QueryBuilder<ChapterData, Integer> chapterBuilder = getHelper().getChapterDao().queryBuilder();
            chapterBuilder.where().in("chapterTextbookId", textbookIdList);
            chapterBuilder.groupBy("chapterId");
		    chapterBuilder.orderBy("flow",true);
		    chapters = chapterBuilder.query();
        } catch (SQLException e) {
		    e.printStackTrace();
	    }
		return chapters;
	}
	
	/**
	 * Builds one summary line from sums over the textbook's chapter rows, using the localized
	 * video, test and revision-note plurals joined by " | ". For example, sums of 12, 2, 1 and 0
	 * give a video entry of 12 and a test entry of 3, and the zero revision-note entry is left
	 * out. Returns an empty string when no sum is positive or the query fails.
	 */
	public String getChaptersMetaData(int textbookId){
		String metaData = "";
		ArrayList<String> metaDataList;
		try {
			Dao<ChapterData, Integer> chapterDao = getHelper().getChapterDao();
	        QueryBuilder<ChapterData, Integer> chapterBuilder = getHelper().getChapterDao().queryBuilder();
	        chapterBuilder.where().in("chapterTextbookId", textbookId);
	        chapterBuilder.orderBy("flow",true);
			
			// selectRaw replaces the column list with four SUM aggregates, so the single result
			// row holds the video, MCQ, written and revision-note totals in that order; SUM over
			// no rows gives SQL NULL, which the null checks below skip.
			GenericRawResults<String[]> raw = chapterDao.queryRaw(chapterBuilder.selectRaw("SUM(videoCount),SUM(noOfMCQTest),SUM(noOfWrittenTest),SUM(hasRevisionNotes)").prepareStatementString());
			if(raw != null){
				String[] resultArray = raw.getFirstResult();
				if(resultArray != null && resultArray.length > 0){
					metaDataList = new ArrayList<String>();
					String videoCount = resultArray[0];
					if (videoCount != null && !TextUtils.isEmpty(videoCount)) {
                        int video = Utils.parseInt(videoCount, 0);
                        if (video > 0)
                            metaDataList.add(QuavodorApplication
                                    .getInstance().getResources().getQuantityString(R.plurals.video_txt, video, video));
                    }
					if(resultArray.length >= 2){
						String mcqCount = resultArray[1];
						String writtenCount = resultArray[2];
						if (mcqCount != null && writtenCount != null && !TextUtils.isEmpty(mcqCount) && !TextUtils.isEmpty(writtenCount)) {
                            // MCQ and written totals are merged into one test count, and both must
                            // be non-empty; e.g. 2 MCQ and 1 written give 3.
                            int test = Utils.parseInt(mcqCount, 0) + Utils.parseInt(writtenCount, 0);
                            if (test > 0)
                                metaDataList.add(QuavodorApplication
                                        .getInstance().getResources().getQuantityString(R.plurals.test_txt, test, test));
                        }
					}
					if(resultArray.length >= 3){
						String rnCount = resultArray[3];
						if (rnCount != null && !TextUtils.isEmpty(rnCount)) {
                            int rn = Utils.parseInt(rnCount, 0);
                            if (rn > 0)
                                metaDataList.add(QuavodorApplication
                                        .getInstance().getResources().getQuantityString(R.plurals.rn_txt, rn, rn));
                        }
					}
					// Two or more entries are joined with " | ", a single entry is used as it is,
					// and no entries leave the empty string.
					if(metaDataList.size() > 1)
						metaData = TextUtils.join(" | ", metaDataList);
					else if (!metaDataList.isEmpty()){
						metaData = metaDataList.get(0);
					}
				}
				// Closing the raw results can throw IOException, which is why the catch below also
				// covers it.
				raw.close();
			}
			
		} catch (SQLException | IOException e) {
			e.printStackTrace();
		}
		
		return metaData;
	}
	
	
	/**
	 * Sets hasAccess on the chapter row that matches both the textbook and chapter id; when no row
	 * matches, nothing changes and no error is raised.
	 */
	public void updateChapterAccess(int textbookId, int chapterId, int hasAccess) {
		try {
			UpdateBuilder<ChapterData, Integer> chapterBuilder = getHelper().getChapterDao().updateBuilder();
			chapterBuilder.updateColumnValue("hasAccess", hasAccess);
			chapterBuilder.where().eq("chapterTextbookId", textbookId).and().eq("chapterId", chapterId);
			chapterBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores lesson progress in the shared fields and sends it; it clears mHasLessonTest so no
	 * test score is posted.
	 */
	public void sendLessonProgressDataToServer(Context ctx, int subjectId, int textbookId, int chapterId, int lessonId, int status,int noOfLessons) {
		mContext = ctx;
		mSubjectId = subjectId;
		mTextbookId = textbookId;
		mChapterId = chapterId;
		mLessonId = lessonId;
		mStatus = status;		
		mHasLessonTest = false;
		mNoOfLessons = noOfLessons;
		sendDataToServer();						
	}		
	
	/**
	 * Topic-test variant: records correctCount and marks the send as a test result. mNoOfLessons
	 * is not assigned here, so the posted lesson count is whatever this instance already holds.
	 */
	public void sendTopicTestProgressDataInSlo(Context ctx, int subjectId, int textbookId, int chapterId, int lessonId, int status,int correctCount) {
		mContext = ctx;
		mSubjectId = subjectId;
		mTextbookId = textbookId;
		mChapterId = chapterId;
		mLessonId = lessonId;
		mStatus = status;
		mCorrectCount = correctCount;
		mHasLessonTest = true;
		sendDataToServer();
	}
	
	/**
	 * Needs a loaded profile, otherwise nothing is sent or stored; the form body comes from the
	 * fields set by the two public send methods.
	 */
	private void sendDataToServer(){
        NewProfileData loginData = QuavodorApplication.getInstance().getNewProfileData();
		if(loginData == null){
			return;
		}
        String reqTag = ContentConstants.SEND_LP_API_URL;
		// The key is dash-separated with a trailing dash; e.g. board 1, grade 9, subject 3,
		// textbook 7, chapter 12 and lesson 40 give "1-9-3-7-12-40-".
		String url_data = loginData.getBoardId()+"-"+loginData.getGradeId()+"-"+mSubjectId + "-" + mTextbookId + "-" + mChapterId + "-" + mLessonId + "-";
		Map<String, String> postParam = new HashMap<>();
		postParam.put("testObjData[topicTestResult]", mHasLessonTest ? String.valueOf(mCorrectCount) : "");
		postParam.put("urlData", url_data);
		postParam.put("status", ""+mStatus);
		postParam.put("lessons", ""+ mNoOfLessons);
		postParam.put("userId", ""+ loginData.getUserId());

		// Online, the local LessonProgressDataNew row is updated first and the map is then posted
		// with an empty tie tag. Offline, nothing is posted and the local progress row is not
		// touched; the map is instead stored through LessonProgressUrlSaveDao.
		if (NetworkUtils.isConnected(mContext)) {
            LessonProgressDataNew lpd = new LessonProgressDataNew();
            lpd.setSubjectId(mSubjectId);
            lpd.setTextbookId(mTextbookId);
            lpd.setChapterId(mChapterId);
            lpd.setLessonId(mLessonId);
            lpd.setStatus(mStatus);
            lpd.setNoOfLessons(mNoOfLessons);
            new LessonProgressDao().update(lpd);
			postData(reqTag, null, postParam, "");
		} else {
            LPProgressSendStatusDataNew lsd = new LPProgressSendStatusDataNew();
            lsd.setMnUserId(loginData.getUserId());
            lsd.setChapterId(mChapterId);
            lsd.setSubjectId(mSubjectId);
            lsd.setLessonId(mLessonId);
            lsd.setTextbookId(mTextbookId);
			// new JSONObject(map) turns each form key into a JSON string key, so the stored text
			// keeps the same bracketed names, e.g. "testObjData[topicTestResult]".
			lsd.setPostParamJson(new JSONObject(postParam).toString());
			// The saved URL is the request tag followed by "/" and the lesson id, e.g. lesson 40
			// gives a path ending in "/40".
			lsd.setUrl(reqTag+"/"+ mLessonId);
			new LessonProgressUrlSaveDao().add(lsd);
        }		
	}
	
	/**
	 * urlData is used as the complete URL, and unlike the fetch methods an empty map rather than
	 * null goes to getData as the second argument.
	 */
	public void getLessionProgressDataFromServer(String urlData, String reqTag) {
		getData(urlData, new HashMap<String, String>(),reqTag);
	}	
	
	public void fetchStudyMaterialHtmlContent(String sql,String chapterId, String textBookTypeId,String reqTag, String tieTag){
		// A textbook type id of "0" delegates to the chapter-only overload, which drops the
		// textbookId and mn filters; a null textBookTypeId throws a NullPointerException here.
		if(textBookTypeId.equalsIgnoreCase("0")){
			fetchStudyMaterialHtmlContent(sql, chapterId,reqTag, tieTag);
		}
		else{
            String url = ContentConstants.STUDY_MATERIAL_URL_FOR_HTML + sql +
					"&filters[is_active]=1&filters[chapterId]="+chapterId+"&filters[textbookId]="+textBookTypeId+
					"&mn=1"+tieTag;
			getData(url, null, reqTag);
		}
	}
	
	/**
	 * sql is appended straight after STUDY_MATERIAL_URL_FOR_HTML, so it must carry whatever query
	 * text that base expects before the filters are added.
	 */
	public void fetchStudyMaterialHtmlContent(String sql,String chapterId,String reqTag, String tieTag){
        String url = ContentConstants.STUDY_MATERIAL_URL_FOR_HTML + sql + "&filters[is_active]=1&filters[chapterId]=" + chapterId + tieTag;
		getData(url, null, reqTag);
	}		
	
	/**
	 * No filters are added: the caller's sql string forms the whole tail of the URL.
	 */
	public void fetchStudyMaterialHtmlContent(String sql,String reqTag){
        String url = ContentConstants.STUDY_MATERIAL_URL_FOR_HTML + sql;
        getData(url, null, reqTag);
	}	
	
	/**
	 * The video URL is the base, then sql, then tieTag, with nothing inserted between them.
	 */
	public void fetchStudyContentVideos(String sql,String reqTag, String tieTag){
        String url = ContentConstants.VIDEO_API_URL + sql + tieTag;
        getData(url, null, reqTag);
	}		
	
	/**
	 * Filters on active questions and active mappings, and limit=5 caps the result at five items;
	 * chapterId is appended directly to TOPIC_TEST_API_URL.
	 */
	public void fetchTopicTest(Integer chapterId,String reqTag, String tieTag){
        String url;
        url =  ContentConstants.TOPIC_TEST_API_URL + chapterId + "&filters[isActive]=1&filters[mapIsActive]=1&limit=5"+tieTag;

        getData(url, null, reqTag);
	}
	
	/**
	 * Posts a map the caller has already built to the same endpoint as sendDataToServer; a null
	 * map sends nothing, and no connectivity check or local save happens here.
	 */
	public void sendLPDataToServer(Map<String, String> postParam, String  tieTag) {
        String reqTag = ContentConstants.SEND_LP_API_URL;
       
        if(postParam!=null){
        	postData(reqTag, null, postParam, tieTag);
        }
	}
		
	/**
	 * totalTimeSpend is sent as the caller's string unchanged. Each userDetails field reads the
	 * profile again instead of using loginData.
	 */
	public void sendTimeSpentOnSlo(int subjectId,int textbookId,int chapterId,int sloId,String timeSpent){
		NewProfileData loginData = QuavodorApplication.getInstance().getNewProfileData();
		if(loginData == null){
			return;
		}
        String url = ContentConstants.TRACK_SLO_API_URL;
        Map<String, String> postParam = new HashMap<>();
        postParam.put("params[subjectId]", "" + subjectId);
        postParam.put("params[textbookId]", "" + textbookId);
        postParam.put("params[chapterId]", "" + chapterId);
        postParam.put("params[sloId]", "" + sloId);
        postParam.put("totalTimeSpend", timeSpent);
        postParam.put("userDetails[curriculum_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        postParam.put("userDetails[grade_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        postParam.put("userDetails[uid]", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());

        postData(url, null, postParam, "time_spend_on_slo");
    }
	
	/**
	 * rId is built as "chapterId-textbookId", e.g. chapter 12 and textbook 7 give "12-7";
	 * timeSpent is a long written as decimal text.
	 */
	public void sendTimeSpentOnRevisionNotes(int subjectId,int textbookId,int chapterId,long timeSpent){
		NewProfileData loginData = QuavodorApplication.getInstance().getNewProfileData();
		if(loginData == null){
			return;
		}
        String url = ContentConstants.TIME_SPENT_ON_REVISION_NOTES_API_URL;
        Map<String, String> postParam = new HashMap<>();
        postParam.put("params[subjectId]", "" + subjectId);
        postParam.put("params[textbookId]", "" + textbookId);
        postParam.put("params[chapterId]", "" + chapterId);
        postParam.put("params[rId]", chapterId + "-" + textbookId);
        postParam.put("totalTimeSpend", "" + timeSpent);
        postParam.put("userDetails[curriculum_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        postParam.put("userDetails[grade_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        postParam.put("userDetails[uid]", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());

        postData(url, null, postParam, "send_revision_notes_time_spent_req_tag");
        

    }

	/**
	 * String-typed twin of sendTimeSpentOnSlo that posts to TIME_SPENT_ON_SLO_API_URL with its own
	 * tie tag; a null argument becomes the text "null" through string concatenation.
	 */
	public void sendTimeSpentOnLession(String subjectId,String textbookId,String chapterId, String sloId,
									   String timeSpent) {
		NewProfileData loginData = QuavodorApplication.getInstance().getNewProfileData();
		if(loginData == null){
			return;
		}
		String url = ContentConstants.TIME_SPENT_ON_SLO_API_URL;
        Map<String, String> postParam = new HashMap<>();
        postParam.put("params[subjectId]", "" + subjectId);
        postParam.put("params[textbookId]", "" + textbookId);
        postParam.put("params[chapterId]", "" + chapterId);
        postParam.put("params[sloId]", "" + sloId);
        postParam.put("totalTimeSpend", "" + timeSpent);
        postParam.put("userDetails[curriculum_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        postParam.put("userDetails[grade_id]", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        postParam.put("userDetails[uid]", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());

        postData(url, null, postParam, "send_lesson_time_spent_req_tag");
    	
	}
}
