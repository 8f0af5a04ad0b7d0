package com.quavodor.school.modules.content.model.parser;

import android.content.Context;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionGroup;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolutionParser implements ApiParser {

	private static final String TAG = "SolutionParser";
	private Context mContext = null;
	private int mChapterId;
	String chapterName;
    /**
     * Written by replaceImageUrls for each image it resolves, so it holds the last path on this
     * instance.
     */
    private String UrlImage;
	private int mTextbookId;
	private int mSubjectId;

	public SolutionParser() {

	}

	/**
	 * The ids and context stored here become the cache key and context at the addToNcertCache
	 * call.
	 */
	public SolutionParser(Context context, int subjectId, int textbookId, int chapterId) {
		mContext = context;
		this.mSubjectId = subjectId;
        this.mTextbookId = textbookId;
        this.mChapterId = chapterId;

	}
/**
 * This constructor leaves mContext null and mSubjectId 0, and those values go to the cache call if
 * a page response is parsed through it.
 */
public SolutionParser(int textbookId, int chapterId,String chapterName ) {

        this.mTextbookId = textbookId;
        this.mChapterId = chapterId;
        this.chapterName = chapterName;
	}

	@Override
	public AppData parseApiResponse(String moduleName, String response, String calledFor) throws JSONException {
        QuavodorContent mnContent;

		// Both solution call names share one parser and the caching step. A null calledFor throws
		// NullPointerException from the String switch.
		switch (calledFor) {
			case "ncert_solutions_content_request":
			case "textbook_solutions_content_request":
                mnContent = parsedNcertTextbookSolData(moduleName,response);
                // The cache gets the raw response string, not the parsed object. It is only
                // written when parsing reports success, so "No data found" and error responses are
                // not cached.
                if(!OfflineUtils.isValidOfflineUser && mnContent != null && mnContent.isSucceeded()){
                    QuavodorApplication.getInstance().getCacheManager().addToNcertCache(mContext,response,mSubjectId,mTextbookId,mChapterId);
                }
				return mnContent;

			case "QUESTION_LISTING":
				return parseQuestionListResponse(moduleName,response);
			case "ALL_QUESTIONS_IN_CHAPTER":
				return parseQuestionDetailListResponse(moduleName,response);
			default:
		}
		return new AppData();
	}

	public AppData parseQuestionDetailListResponse(String moduleName,String response)
			throws JSONException {
		AppData ad = new AppData();
		JSONObject jsonObject = new JSONObject(response);
		// A present status other than 1 is an error. An "error" object gives the code and message;
		// otherwise "error" is read as text, defaulting to "Unknown Error".
		if (jsonObject.has("status") && jsonObject.getInt("status") != 1) {
			if (jsonObject.optJSONObject("error") != null) {
				JSONObject errorObject = jsonObject.getJSONObject("error");
				ad.setErrorCode(errorObject.optInt("code"));
				ad.setErrorMessage(errorObject.optString("message"));
			} else {
				ad.setErrorCode(0);
				ad.setErrorMessage(jsonObject.optString("error", "Unknown Error"));
			}
		} else if (jsonObject.has("data")) {
			// Unlike the video parser, "data" must be an array here; an object-shaped "data"
			// throws JSONException.
			JSONArray dataOfArray = jsonObject.getJSONArray("data");
			List<ChapterDetailsTextbookSolution> chapterDetailList = new ArrayList<ChapterDetailsTextbookSolution>();
			for (int index = 0; index < dataOfArray.length(); index++) {
				JSONObject chapterDetailsObject = dataOfArray.getJSONObject(index);
				ChapterDetailsTextbookSolution chapterDetails = null;
				// One entry that lacks a required key throws, so no partial list is returned.
				chapterDetails = parseChapterDetails(moduleName,chapterDetailsObject);
				chapterDetailList.add(chapterDetails);
			}
			ad.setData(chapterDetailList);
		}else
		{
			ad.setErrorCode(0);
		}
		return ad;
	}

	private ChapterDetailsTextbookSolution parseChapterDetails(String moduleName,JSONObject jsonObject) throws JSONException {
		ChapterDetailsTextbookSolution chapterDetails = new ChapterDetailsTextbookSolution();
		// textbookId and chapterId are set before the HTML fields because replaceImageUrls reads
		// them back from this object.
		chapterDetails.setId(jsonObject.getString("id"));
		chapterDetails.setChapterId(jsonObject.getString("chapterId"));
		chapterDetails.setExerciseId(jsonObject.getString("exerciseId"));
		chapterDetails.setPageNo(jsonObject.getString("pageNo"));
		chapterDetails.setSetNo(jsonObject.getString("setNo"));
		chapterDetails.setQuestionNo(jsonObject.getString("questionNo"));
		chapterDetails.setFlow(jsonObject.getString("flow"));
		chapterDetails.setTcMapId(jsonObject.getString("tcMapId"));
		chapterDetails.setTextbookId(jsonObject.getString("textbookId"));
		chapterDetails.setPageFlow(jsonObject.getString("pageFlow"));
		// The image rewrite here depends only on OfflineUtils.validateUser inside
		// replaceImageUrls, without the isValidOfflineUser check used for page questions.
		chapterDetails.setQuestionHtml(replaceImageUrls(moduleName,jsonObject.getString("questionHtml"),chapterDetails.getTextbookId(),chapterDetails.getChapterId()));
		chapterDetails.setSolutionHtml(replaceImageUrls(moduleName,jsonObject.getString("solutionHtml"),chapterDetails.getTextbookId(),chapterDetails.getChapterId()));
		chapterDetails.setEdition(jsonObject.getString("edition"));
		chapterDetails.setIsActive(jsonObject.getString("isActive"));
		chapterDetails.setExerciseFlow(jsonObject.getString("exerciseFlow"));
		chapterDetails.setExerciseFlow(jsonObject.getString("exerciseFlow"));
		chapterDetails.setSloId(jsonObject.getString("sloId"));
		chapterDetails.setSloMapIsActive(jsonObject.getString("sloMapIsActive"));
		chapterDetails.setExerciseName(jsonObject.getString("exerciseName"));

		// The video fields are optional; missing ones become "" or a hasVideo of 0.
		chapterDetails.setVideo(jsonObject.optString("video"));
		chapterDetails.setVideoId(jsonObject.optString("videoId"));
		chapterDetails.setHasVideo(jsonObject.optInt("hasVideo",0));
		return chapterDetails;
	}

	public QuavodorContent parsedNcertTextbookSolData(String moduleName,String response)
			throws JSONException {

		ChapterNcertSolution mnContent = new ChapterNcertSolution();
		List<NcertQuestionPage> mQuestionPageList = new ArrayList<NcertQuestionPage>();

		JSONObject pageData = null;
		JSONObject jObject = new JSONObject(response);
		// All three values must match exactly. getString turns a numeric status 1 into "1", and a
		// missing status, response_code or message throws JSONException.
		if (jObject.getString("status").equals("1") && jObject.getString("response_code").equals("200") && jObject.getString("message").equals("Success")) {
			JSONArray data = jObject.getJSONArray("data");
			//parse data from json
			for( int i=0; i<data.length(); i++ ){

				NcertQuestionGroup questionGroupContentQB = null;
				pageData =  data.getJSONObject(i);
				int pageNoOfContent ;

				// -1 means no page with this pageNo has been built yet.
				pageNoOfContent = getPageNoIndex(pageData.getString("pageNo"),mQuestionPageList);
				int exerciseId = pageData.getInt("exerciseId");
				if(pageNoOfContent == -1){
					// A new page starts with a single group holding this entry's question.
					setQuesPageData(moduleName,mQuestionPageList, pageData);
				} else{
					// check if there is question for given exercise
					List<NcertQuestionGroup> contentsListQB = mQuestionPageList.get(pageNoOfContent).getNcertQuestionGroups();
					int putContentAt=-1;
					// Example trace: entries (page "5", exercise 2), (page "5", exercise 2), (page
					// "5", exercise 3). The first creates page "5" with group 2 holding one
					// question. The second finds that group and appends to it. The third adds
					// group 3 to page "5".
					putContentAt = getPageExerciseIndex(exerciseId,contentsListQB);
					if(putContentAt == -1){
						// no content bearing this exercise
						questionGroupContentQB =setNcertQuesGrpObj(moduleName,pageData);
						contentsListQB.add(questionGroupContentQB);
					}else{
						// content bearing this exercise exists
						questionGroupContentQB = contentsListQB.get(putContentAt);
						List<NcertQuestion> ncertQesList = contentsListQB.get(putContentAt).getNcertQuestions();

						// setQuesObjInList appends to the list it is given and returns that same
						// list, so the setter stores a list the group already holds.
						ncertQesList = setQuesObjInList(moduleName,pageData,ncertQesList);
						questionGroupContentQB.setNcertQuestions(ncertQesList);

					}// else
				}// else
			}//end of main for
			// An empty "data" array leaves the page list empty and ends as FAILED with "No data
			// found".
			if (mQuestionPageList.size()>0){
				mnContent.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
				mnContent.setQuestionPageList(mQuestionPageList);
				// Pages are sorted once, after every entry has been placed.
				mnContent.sortByPages();
				}
				else{
				mnContent.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
					mnContent.setErrorMessage("No data found");
					mnContent.setErrorCode(0);
				}
        }else if(jObject.has("error")){
            handleFailure(jObject,mnContent);
        }

		return mnContent;
	}

    private NcertQuestionGroup setNcertQuesGrpObj(String moduleName,JSONObject pageData) throws JSONException {
        NcertQuestionGroup questionGroupContentQB;
        // The question type comes from exerciseId via NCERT_QUES_TYPE.getValue, and exerciseId is
        // read again for the group's own id.
        CommonConstants.NCERT_QUES_TYPE quesType = CommonConstants.NCERT_QUES_TYPE.getValue(pageData.getInt("exerciseId"));
        String title = pageData.getString("exerciseName");
        questionGroupContentQB= new NcertQuestionGroup();
        questionGroupContentQB.setNcertQuestionType(quesType);
        questionGroupContentQB.setExerciseId(pageData.getInt("exerciseId"));
        questionGroupContentQB.setExerciseName(title);
        questionGroupContentQB.setNcertQuestions(parseQuestions(moduleName,pageData));
        // The sort runs when the group is created with its first question.
        questionGroupContentQB.sortByQuestionNumber();
        return questionGroupContentQB;
    }

    private void setQuesPageData(String moduleName,List<NcertQuestionPage> mQuestionPageList, JSONObject pageData) throws JSONException {
        NcertQuestionPage pageContent;
        pageContent = new NcertQuestionPage();
        pageContent.setPageNo(pageData.getString("pageNo"));
        pageContent.setNcertQuestionGroups(ncertQuesGrp(moduleName,pageData));
        mQuestionPageList.add(pageContent);
    }

    /**
     * Returns the index of the first group whose exerciseId matches, or -1 when there is none.
     */
    private int getPageExerciseIndex(int exerciseId, List<NcertQuestionGroup> contentsListQB) {
        for(int i=0;i<contentsListQB.size();i++)
        {
            if(contentsListQB.get(i).getExerciseId() == exerciseId)
                return i;
        }
        return -1;
    }

    /**
     * Page numbers are compared as strings, so "5" and "05" count as different pages.
     */
    private int getPageNoIndex(String pageNo,
                                        List<NcertQuestionPage> pagesList) {
        for(int i=0;i<pagesList.size();i++)
        {
            if(pagesList.get(i).getPageNo().equals(pageNo))
              return i;
        }
        return -1;
    }

    /*
* gets the questiongroup from given json object
* containig qestions */
	private List<NcertQuestionGroup> ncertQuesGrp(String moduleName,
                                                  JSONObject obj) throws JSONException {
		// Wraps the entry's new group in a fresh one-element list for a newly created page.
		NcertQuestionGroup questionGroupContentQB =setNcertQuesGrpObj(moduleName,obj);
		List<NcertQuestionGroup> contentsListQB = new ArrayList<NcertQuestionGroup>();
		contentsListQB.add(questionGroupContentQB);
		return contentsListQB;
	}
	/**
	 * Starts a new question list that holds just this entry's question.
	 */
	private List<NcertQuestion> parseQuestions(String moduleName,
                                               JSONObject obj) throws JSONException {
		List<NcertQuestion> contentsListQBQ = new ArrayList<NcertQuestion>();
		contentsListQBQ = setQuesObjInList(moduleName,obj,contentsListQBQ);
		return contentsListQBQ;
	}

	private List<NcertQuestion> setQuesObjInList(String moduleName,
			JSONObject obj,List<NcertQuestion> list) throws JSONException {
		NcertQuestion objNQ = new NcertQuestion();
		objNQ.setTextbookId(obj.getString("textbookId"));
		objNQ.setChapterId(obj.getString("chapterId"));
        // For valid offline users the HTML goes through replaceImageUrls, which also checks
        // validateUser. For everyone else the raw HTML is kept.
        if(OfflineUtils.isValidOfflineUser) {
            objNQ.setQuesHtml(replaceImageUrls(moduleName, obj.getString("questionHtml"), objNQ.getTextbookId(), objNQ.getChapterId()));
            objNQ.setSolutionsHtml(replaceImageUrls(moduleName, obj.getString("solutionHtml"), objNQ.getTextbookId(), objNQ.getChapterId()));
        }else{
            objNQ.setQuesHtml(obj.getString("questionHtml"));
            objNQ.setSolutionsHtml(obj.getString("solutionHtml"));
        }

		objNQ.setQuesId(obj.getInt("id"));
		objNQ.setQuesNo(obj.getString("questionNo"));

		// hasVideo is required here through getInt, while the other parsers use optInt with a
		// default of 0.
		objNQ.setHasVideo(obj.getInt("hasVideo"));
		objNQ.setVideoIds(obj.optString("videoId",""));

		list.add(objNQ);
		return list;
	}

	/**
	 * The error object must be present and carry "code" and "message", or JSONException is thrown.
	 */
	private void handleFailure(JSONObject jObject,ChapterNcertSolution mnContent) throws JSONException  {
		JSONObject error = jObject.getJSONObject("error");
		int errorCode = error.getInt("code");
		String msg = error.getString("message");
		mnContent.setErrorMessage(msg);
		mnContent.setErrorCode(errorCode);
	}

	// parsing image url
    private String replaceImageUrls(String userName,String data, String textbookNo, String chapterId) {
        if(OfflineUtils.validateUser()){
            List<String> list = new ArrayList<>();
            ArrayList<String> beenRead = new ArrayList<>();
            list.addAll(ContentUtils.parseImageTag(data));
            for(int i = 0;i<list.size();i++){
                if(!list.get(i).contains("data:image") && !beenRead.contains(list.get(i))){
                    // The lookup takes the source name with the FileType.MNPOC suffix added,
                    // scoped by user, textbook and chapter.
                    UrlImage = FileManager.getInstance().getImagePath(userName,list.get(i)+FileManager.FileType.MNPOC,textbookNo,chapterId);
                    if(!TextUtils.isEmpty(UrlImage)){
                        UrlImage = CUtils.getInstance().dMf(UrlImage, list.get(i));
                    }
                    if(UrlImage!=null){
                        UrlImage = "file://"+UrlImage;
                        MLog.e(TAG,"got "+ list.get(i)+UrlImage);
                        // Every occurrence of the source in the HTML is replaced, not only those
                        // inside tags.
                        data = data.replace(list.get(i), UrlImage);
                        beenRead.add(list.get(i));
                    }
                }
            }
        }
        return data;
    }
    /**
     * Builds the query from the profile's board, grade and user ids plus the given subject, with
     * productId fixed to 1. For example, board 2, grade 7, subject 3 and user 9 give
     * "filters[curriculumId]=2&filters[gradeId]=7&filters[subjectId]=3&filters[userId]=9&filters[productId]=1".
     * A null profile throws NullPointerException.
     */
    public String getDownloadURL(int subjectId){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        String url;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.example/pocketapi/v1/umbrella?").
                append("filters[curriculumId]").append("=").
                append(profileData.getBoardId()).append("&").
                append("filters[gradeId]").append("=").
                append(profileData.getGradeId()).
                append("&").
                append("filters[subjectId]").append("=").
                append(subjectId).
                append("&").
                append("filters[userId]").append("=").
                append(profileData.getUserId()).
                append("&").
                append("filters[productId]").append("=").append("1");
        url = urlBuilder.toString();
        return url;
    }

    private AppData parseQuestionListResponse(String moduleName,String response)
            throws JSONException {
        AppData ad = new AppData();
        JSONObject jsonObject = new JSONObject(response);
        // Here "error" must be an object, because getJSONObject throws when it is missing or is
        // text.
        if (jsonObject.has("status") && jsonObject.getInt("status") != 1) {
            JSONObject jsonObjectErr = jsonObject.getJSONObject("error");
            ad.setErrorCode(jsonObjectErr.optInt("code"));
            ad.setErrorMessage(jsonObjectErr.optString("message"));
        } else if (jsonObject.has("data")) {
            // With status absent or 1 and no "data", the AppData is returned with no data and no
            // error code.
            JSONArray dataOfArray = jsonObject.getJSONArray("data");

			List<ChapterDetailsTextbookSolution> list = new ArrayList<ChapterDetailsTextbookSolution>();
			JSONObject mObject;
			ChapterDetailsTextbookSolution question = null;
            for (int index = 0; index < dataOfArray.length(); index++) {
                mObject = dataOfArray.getJSONObject(index);
				question = parseQuestionData(mObject);
				list.add(question);
            }
            ad.setData(list);
        }
        return ad;
    }
	/**
	 * Only id, exerciseId, pageNo and exerciseName are required; flow and questionNo fall back to
	 * "", and hasVideo to 0.
	 */
	private ChapterDetailsTextbookSolution parseQuestionData(JSONObject jsonObject) throws JSONException {

			ChapterDetailsTextbookSolution chapterDetails = new ChapterDetailsTextbookSolution();
			chapterDetails.setId(jsonObject.getString("id"));
			chapterDetails.setExerciseId(jsonObject.getString("exerciseId"));
			chapterDetails.setPageNo(jsonObject.getString("pageNo"));
			chapterDetails.setFlow(jsonObject.optString("flow"));
			chapterDetails.setQuestionNo(jsonObject.optString("questionNo"));
			chapterDetails.setExerciseName(jsonObject.getString("exerciseName"));
			chapterDetails.setHasVideo(jsonObject.optInt("hasVideo",0));
			return chapterDetails;
	 }
}
