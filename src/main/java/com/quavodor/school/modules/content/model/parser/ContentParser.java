package com.quavodor.school.modules.content.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.junior.model.ResponseSummary;
import com.quavodor.school.modules.junior.model.SlideShowData;
import com.quavodor.school.modules.junior.model.SlideShowItemData;
import com.quavodor.school.modules.junior.model.WorksheetData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.parser.TutionParser;
import com.quavodor.school.modules.user.model.data.OnlineTutionData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries the per-request context given to its constructor, so a parser should be
 * built with the constructor matching the tag it will parse.
 */
public class ContentParser implements ApiParser{
    
    private static final String TAG = "ContentParser";
    /**
     * Set only by the int constructor; a parser built any other way keeps 0, and
     * parseFlashVideoResponse compares every entry's flash_slideshow_id against that value.
     */
    private int videoId;

	// online tuition data
	private OnlineTutionData onlineTutionData;

    /**
     * Tags are matched exactly and case-sensitively; an unknown tag returns null, so callers must
     * handle a null result. Only resultBuff is passed on to the parsers, and a null tag makes the
     * switch throw a NullPointerException.
     */
    @Override
    public AppData parseApiResponse(String requestUrl, String resultBuff, String callIdentifyTag) throws JSONException {
        switch (callIdentifyTag) {
            case "UNLOCK_CHAPTER_COUNT_TAG":
            	return parseChapterUnclockCountResponse(resultBuff);  
            // The bookmark and pause-test calls hand back the raw response text as data, with no
            // error or status check.
            case "request_tag_bookmark_content": {
                AppData appData = new AppData();
                appData.setData(resultBuff);
                return appData;
            }
            case "req_tag_get_practice_questions":
                return getPracticeQuestions(resultBuff);
            case "req_tag_save_practice_test":
                return parseSaveQuestion(resultBuff);
            case "get_flash_videos":
                return parseFlashVideoResponse(resultBuff);
            case "study_material_content_req_tag":
                return parseStudyHtmlContentResponse(resultBuff);
            case "req_tag_get_already_attempted_questions":
                return getAlreadyAttempted(resultBuff);
            case "req_tag_generate_practice_test":
                return parseGenerateTestRequest(resultBuff);
            case "UNLOCK_CHAPTER_TAG":
                return parseChapterUnclockResponse(resultBuff);
            case "req_tag_get_junior_worksheet":
                return getWorkSheet(resultBuff);
        	case "req_tag_get_live_class_teacher_profile":
        		return parseTeacherProfileResponse(resultBuff);
            case "req_tag_get_live_class":
            	return parseLiveClassResponse(resultBuff);
			case "apk_download_url_tag":
				return parseApkDownloadDetailResponse(resultBuff);
            case "get_activities":
                return parseActivitiesResponse(resultBuff);
            case "req_tag_pause_practice_test": {
                AppData appData = new AppData();
                appData.setData(resultBuff);
                return appData;
            }
            case "req_tag_get_bookmark_content":
                return parseGetBookmarkContent(resultBuff);
            case "GET_CHAPTER_HOTNESS":
                return parseChapterHotnessResponse(resultBuff);
            case "req_practice_test_report":
                return parseReportData(resultBuff);

            // Unknown tags give null rather than an empty AppData.
            default:
                return null;
        }

    }

    /**
     * Collects the ids of active entries with ctype 3. Example: data
     * [{id:7,ctype:3,isActive:1},{id:8,ctype:2,isActive:1}] gives [7]. Unlike the other parsers it
     * catches JSONException itself, so malformed input returns an AppData with neither data nor
     * error set instead of throwing.
     */
    private AppData parseGetBookmarkContent(String resultBuff) {
        AppData appData = new AppData();

        try {
            JSONObject jsonObject = new JSONObject(resultBuff);

            if (jsonObject.has("error")) {
                appData.setErrorCode(0);
                appData.setErrorMessage(jsonObject.optString("error", ""));
            } else {
                ArrayList<Integer> contentIdList = new ArrayList<>();

                // When status is not 1 the empty list is still set as data, so callers get an
                // empty list rather than null.
                if (jsonObject.has("data") && jsonObject.has("status")
                        && jsonObject.optInt("status") == 1) {
                    JSONArray resultArr = jsonObject.getJSONArray("data");
                    for( int i = 0; i < resultArr.length(); i++) {
                        JSONObject contentObj = resultArr.getJSONObject(i);
                        // getInt throws on a non-numeric ctype, isActive or id; the catch below
                        // then ends the whole loop and setData is never reached, so ids gathered
                        // before it are lost.
                        if (contentObj.has("ctype")
                                && contentObj.getInt("ctype") == 3
                                && contentObj.has("isActive")
                                && contentObj.getInt("isActive") == 1) {
                            contentIdList.add(contentObj.getInt("id"));
                        }
                    }
                }

                appData.setData(contentIdList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appData;
    }

    /**
     * Parses the chapter unlock response into the list of granted chapters
     * and stores the remaining unlock count.
     */
    private AppData parseChapterUnclockResponse(String resultBuff) throws JSONException {
        // The returned object is only a carrier: its data is the list of newly granted chapters,
        // each a fresh ChapterData.
        ChapterData chapterData = new ChapterData();
        JSONObject jsonObject = null;
        JSONObject resultJsonObj = null;
        JSONArray jsonArray = null;
        
        jsonObject = new JSONObject(resultBuff);
        if (jsonObject.has("error")) {
            chapterData.setErrorCode(0);
            chapterData.setErrorMessage(jsonObject.optString("error", ""));
        } else {
            List<ChapterData> chapterDatas = new ArrayList<>();
            if (jsonObject.has("data") && jsonObject.has("status")
                    && jsonObject.optInt("status") == 1) {
                resultJsonObj = jsonObject.getJSONObject("data");
                // Only verification 2 reads the access list; any other value leaves the data as an
                // empty list.
                if (resultJsonObj.optInt("verification") == 2) {
                    jsonArray = resultJsonObj.getJSONArray("access");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Entries with an errorCode are skipped completely, so their remaining
                        // count is never stored.
                        if (jsonObject2.has("errorCode")) {
                            continue;
                        }
                        boolean isGranted = jsonObject2.optBoolean("is_granted");
                		int remaining = jsonObject2.optInt("remaining");
                        if (isGranted) {
                            int courseId =  jsonObject2.optInt("course_id");
                            int subjectId = jsonObject2.optInt("subjectId");
                            int textbookId = jsonObject2.optInt("textbook_id");
                            int chapterId = jsonObject2.optInt("chapter_id");

                            ChapterData chapterDataNew = new ChapterData();
                            chapterDataNew.setChapterId(chapterId);
                            chapterDataNew.setChapterTextbookId(textbookId);
                            // Only chapter id, textbook id and hasAccess 1 are carried to the
                            // caller.
                            chapterDataNew.setHasAccess(1);

                            chapterDatas.add(chapterDataNew);
                        }
                        // Written for every non-error entry, so the last such entry wins:
                        // remaining values 3 then 2 leave 2 stored.
                        SharedPrefUtils.setChapterUnlockCount(remaining);
                    }
                }
                // Set whenever status is 1, even if no chapter was granted.
                chapterData.setData(chapterDatas);
            }
        }
		return chapterData;
    }
    
    /**
	 * Parses the chapter unlock count response and stores the remaining count.
	 */
	private AppData parseChapterUnclockCountResponse(String resultBuff)
			throws JSONException {
		// On success no data is set; the result only signals errors, and the count itself goes to
		// shared preferences.
		AppData appData = new AppData();
		JSONObject jsonObject = null;
		JSONObject resultJsonObj = null;
		jsonObject = new JSONObject(resultBuff);

		if (jsonObject.has("error")) {
			appData.setErrorCode(0);
			appData.setErrorMessage(jsonObject.optString("error", ""));
		} else {
			if (jsonObject.has("data") && jsonObject.has("status")
					&& jsonObject.optInt("status") == 1) {
				resultJsonObj = jsonObject.getJSONObject("data");
				// optInt gives 0 when "remaining" is missing, so a response without it stores 0.
				int remaining = resultJsonObj.optInt("remaining");
				SharedPrefUtils.setChapterUnlockCount(remaining);
			}
		}
		return appData;
	}

    /**
     * Session parsing is delegated to TutionParser; only the first session is kept.
     */
    private AppData parseLiveClassResponse(String resultBuff) throws JSONException {

        AppData appLiveClassData = new AppData();
        
        // With the no-argument constructor this is skipped and the result's data is null.
        if(onlineTutionData != null) {
			AppData appSessionData = new TutionParser()
					.parseSessionDataByCourseId(resultBuff);

			// if liveclass data exist
			List<SessionData> sessionDatas = (List<SessionData>) appSessionData
					.getData();
			// A null or empty session list clears the session, so a session from an earlier call
			// is not kept.
			if (sessionDatas != null && sessionDatas.size() > 0) {
				onlineTutionData.setSessionData(sessionDatas.get(0));

			} else {
				onlineTutionData.setSessionData(null);
			}

        }
        appLiveClassData.setData(onlineTutionData);
        return appLiveClassData;
    }
    
    /**
     * Here "error" must be an object holding "message"; getJSONObject throws JSONException if it
     * is plain text.
     */
    private AppData parseTeacherProfileResponse(String resultBuff) throws JSONException {
        AppData appData = new AppData();
        JSONObject jsonObject, jsonObject2;
        JSONArray jsonArray;
        jsonObject = new JSONObject(resultBuff);
        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            jsonObject2 = jsonObject.getJSONObject("error");
            appData.setErrorMessage(jsonObject2.optString("message", ""));
        } else {
            // This endpoint's status is compared as the text "success" ignoring case, while most
            // parsers here expect the number 1.
            if (jsonObject.has("data") && jsonObject.has("status")
                    && jsonObject.optString("status").equalsIgnoreCase("success")) {
                jsonArray = jsonObject.optJSONArray("data");
                // A missing or empty array leaves data unset and writes nothing to the database.
                if (jsonArray != null && jsonArray.length() > 0) {

                    List<ProfessorData> professorDataList = new ArrayList<ProfessorData>();

                    ProfessorData professorData;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        professorData = new ProfessorData();
                        // Reuses jsonObject for each array element; the top-level object is not
                        // needed after the array is taken.
                        jsonObject = jsonArray.getJSONObject(i);
                        professorData.setTeacherId(jsonObject.optString("prof_id"));
                        professorData.setTeacherName(jsonObject.optString("prof_name"));
                        professorData.setTeacherQualification(jsonObject.optString("prof_qualification"));
                        professorData.setTeacherProfileImage(jsonObject.optString("prof_image"));
                        
                        professorDataList.add(professorData);
                    }

                    appData.setData(professorDataList);

                    // The list is set as data before saving, and persistProfessorData catches its
                    // own exceptions, so a database failure does not change what the caller gets.
                    persistProfessorData(professorDataList);
                }
            }
        }

        return appData;

    }

    private AppData getWorkSheet(String resultBuff) throws JSONException {
        
        JSONObject jsonObject, jsonObject2;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        // Error here is an object; its message falls back to "Error" when absent.
        if(jsonObject.has("error")){
			appData.setErrorCode(0);
			jsonObject2 = jsonObject.getJSONObject("error");
			appData.setErrorMessage(jsonObject2.optString("message","Error"));
		}else if(jsonObject.has("data") && jsonObject.has("status")
                && jsonObject.optInt("status") == 1)
        {
            // Reads fileName, filePath and fileUrl from the data object into one WorksheetData.
            JSONObject objWorkSheet = jsonObject.optJSONObject("data");
            WorksheetData worksheetData = new WorksheetData();
            worksheetData.setFileName(objWorkSheet.optString("fileName"));
            worksheetData.setFilepath(objWorkSheet.optString("filePath"));
            worksheetData.setFileUrl(objWorkSheet.optString("fileUrl"));
            appData.setData(worksheetData);
        }
        return appData;
    }
    
    private AppData getPracticeQuestions(String resultBuff) throws JSONException {
        JSONObject jsonObject;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        // The error message is read from the top-level "message" key, not from inside "error".
        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.optString("message", ""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1) {          
            JSONArray dataArray = jsonObject.optJSONArray("data");
            // Rewrites each question's HTML fields in place. optString gives "" for an absent
            // field, and put then stores that "", so a question without option5 comes back with
            // option5 as an empty string.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject singleQueObject = dataArray.getJSONObject(i);

                singleQueObject.put("question", 
                        replaceImageUrls(singleQueObject.optString("question")));
                singleQueObject.put("solution", 
                        replaceImageUrls(singleQueObject.optString("solution")));
                singleQueObject.put("option1",
                        replaceImageUrls(singleQueObject.optString("option1")));
                singleQueObject.put("option2",
                        replaceImageUrls(singleQueObject.optString("option2")));
                singleQueObject.put("option3",
                        replaceImageUrls(singleQueObject.optString("option3")));
                singleQueObject.put("option4",
                        replaceImageUrls(singleQueObject.optString("option4")));
                singleQueObject.put("option5",
                        replaceImageUrls(singleQueObject.optString("option5")));
            }

            // The same array object, now holding the rewritten fields, is returned.
            appData.setData(dataArray);
        }
        return appData;
    }
    
    /**
     * Non-offline users get the HTML back unchanged. Image references come from
     * ContentUtils.parseImageTag; inline data:image sources and references already handled are
     * skipped.
     */
    private String replaceImageUrls(String htmlString) {
        if (!OfflineUtils.validateUser()) return htmlString;
        ArrayList<String> imageItems = new ArrayList<String>();
        ArrayList<String> done = new ArrayList<String>();
        imageItems.addAll(ContentUtils.parseImageTag(htmlString));

        // replace Image Url
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).contains("data:image")
                    || done.contains(imageItems.get(i))) {
                continue;
            }
            // Stays null when the app is not in junior mode, so the check below skips every image
            // and the HTML is returned unchanged.
            String juniorTestPath = null;
            if (QuavodorApplication.getInstance().isJunior()) {
            	
                // The mapped product list is fetched again for each image. The loop keeps the
                // first board and grade whose practice-test folder exists.
                List<BordGradeCourseMap> productList = new ProductManager().getMappedProductList();            
            	for(BordGradeCourseMap bordGradeCourseMap : productList){
                    juniorTestPath = FileManager
                            .getInstance().getJuniorPTestQuesDirPath(
                                    bordGradeCourseMap.getBoardId(),
                                    bordGradeCourseMap.getGradeId(),
                                    off_subjectId, off_textbookId,
                                    off_chapterId, off_sloId);
                    if (!TextUtils.isEmpty(juniorTestPath) && new File(juniorTestPath).exists() ) {
            			break;
            		}
            	}
                
            }
            // If no product's folder exists, the last candidate path fails this check and the
            // image keeps its URL.
            if (TextUtils.isEmpty(juniorTestPath) || !new File(juniorTestPath).exists()) continue;

            String filePath = juniorTestPath + imageItems.get(i)+ FileManager.FileType.MNPOC;
            String tempImageFilePath =  CUtils.getInstance().dMf(filePath+"juniorPQ",imageItems.get(i));
            String newImageURl = "file://" + tempImageFilePath;
            // String.replace changes every occurrence at once, so when "a.png" appears twice the
            // first pass covers both and the done list makes the second match skip.
            htmlString = htmlString.replace(imageItems.get(i), newImageURl);
            done.add(imageItems.get(i));
        }

        return htmlString;
    }

    /**
     * Set only by the four-argument constructor; otherwise all stay 0 when building the junior
     * practice-test folder path.
     */
    private int off_subjectId, off_textbookId, off_chapterId, off_sloId;

    private AppData getAlreadyAttempted(String resultBuff) throws JSONException {
        JSONObject jsonObject;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.optString("message", ""));
        } else if (jsonObject.has("data")
        		&& jsonObject.has("status")
        		&& jsonObject.optInt("status") == 1
        		) {
            // Data is the "correctQues" array inside data, or null when that key is absent.
            JSONArray questions = null;
            jsonObject = jsonObject.optJSONObject("data");
            questions = jsonObject.optJSONArray("correctQues");
            appData.setData(questions);
        }
        return appData;
    }
    
    private AppData parseGenerateTestRequest(String resultBuff) throws JSONException {
        JSONObject jsonObject;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        if (jsonObject.has("error")) {
            // Unlike most parsers here, the error code comes from the response's error.code.
            JSONObject errorJsonObject = jsonObject.optJSONObject("error");
            appData.setErrorCode(errorJsonObject.optInt("code"));
            appData.setErrorMessage(errorJsonObject.optString("message", ""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1
                ) {
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            // Data is set only when testDetails exists; JrTestUserList and ResponseSummary are
            // each optional and fill separate fields, so a missing one leaves those fields at
            // their defaults.
            if( dataJsonObject.has("testDetails")) {
                ResponseSummary responseSummary = new ResponseSummary();
                JSONObject  testDetailsJsonObject = dataJsonObject.optJSONObject("testDetails");
                if( testDetailsJsonObject.has("JrTestUserList")){
                    JSONObject JrTestUserListJsonObject = 
                            testDetailsJsonObject.optJSONObject("JrTestUserList");
                    responseSummary.setTestId(JrTestUserListJsonObject.optString("id"));
                    responseSummary.setSubjectId(JrTestUserListJsonObject.optString("subjectId"));
                    responseSummary.setSloId(JrTestUserListJsonObject.optString("sloId"));
                }
                if( testDetailsJsonObject.has( "ResponseSummary" )) {
                    JSONObject responseSummaryJsonObject =
                            testDetailsJsonObject.optJSONObject( "ResponseSummary" );
                    responseSummary.setSummaryId(responseSummaryJsonObject.optInt("id"));

                    responseSummary.setCorrectQuestion(
                            responseSummaryJsonObject.optInt("correctQuestion"));
                    responseSummary.setCurrentStreak(
                            responseSummaryJsonObject.optInt("currentStreak"));

                    responseSummary.setStartScore(
                            responseSummaryJsonObject.optInt("startScore"));
                    responseSummary.setFinalScore(
                            responseSummaryJsonObject.optInt("finalScore"));
                    responseSummary.setIncorrectQuestion(
                            responseSummaryJsonObject.optInt("incorrectQuestion"));
                    responseSummary.setLives(responseSummaryJsonObject.optInt("lives"));

                    responseSummary.setTotalQuestion(
                            responseSummaryJsonObject.optInt("totalQuestion"));
                    responseSummary.setZoneId(responseSummaryJsonObject.optString("zoneId"));
                    responseSummary.setMasterStatus(
                            responseSummaryJsonObject.optInt("masterStatus"));
                }
                appData.setData(responseSummary);
            }
        }
        return appData;
    }

    private AppData parseReportData(String resultBuff) throws JSONException {

        JSONObject jsonObject;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        if (jsonObject.has("error")) {
            JSONObject jsonObject2 = jsonObject.optJSONObject("error");
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject2.optString("message",""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1
                ) {
            // optJSONArray gives null if data is not an array, so data is then null.
            JSONArray dataArray = jsonObject.optJSONArray("data");

            appData.setData(dataArray);
        }

        return appData;
    }

    private AppData parseSaveQuestion(String resultBuff) throws JSONException {
        JSONObject jsonObject;
        AppData appData = new AppData();
        jsonObject = new JSONObject(resultBuff);
        // The error code comes from error.code, as in parseGenerateTestRequest.
        if (jsonObject.has("error")) {
            JSONObject errorJsonObject = jsonObject.optJSONObject("error");
            appData.setErrorCode(errorJsonObject.optInt("code"));
            appData.setErrorMessage(errorJsonObject.optString("message", ""));
        } else if (jsonObject.has("data")
                && jsonObject.has("status")
                && jsonObject.optInt("status") == 1
                ) {
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if( dataJsonObject.has("test")) {
                ResponseSummary responseSummary = new ResponseSummary();
                JSONObject  testJsonObject = dataJsonObject.optJSONObject("test");
                // Each number is read as text and parsed with a default of 0, so values sent as
                // JSON numbers or as strings both work, since optString turns numbers into text.
                responseSummary.setCorrectQuestion(
                        Utils.parseInt(testJsonObject.optString("correct"),0));
                responseSummary.setCurrentStreak(
                        Utils.parseInt(testJsonObject.optString("currentStreak"),0));
                responseSummary.setFinalScore(
                        Utils.parseInt(testJsonObject.optString("score"),0));
                responseSummary.setIncorrectQuestion(
                        Utils.parseInt(testJsonObject.optString("incorrect"),0));
                responseSummary.setLives(Utils.parseInt(testJsonObject.optString("lives"),0));
                // Stored as the text of the parsed number, for example "3".
                responseSummary.setZoneId(Utils.parseInt(testJsonObject.optString("zone"),0) + "");
                responseSummary.setMasterStatus(Utils.parseInt(testJsonObject.
                        optString("masterStatus"),0));
                // A parsed 0 means false and any other number true, so "2" counts as correct.
                responseSummary.setIsCorrect(Utils.parseInt(testJsonObject.optString("isCorrect"),0) == 0  ? false : true );
                appData.setData(responseSummary);
            }
        }
        return appData;
    }

    // parses the lessons of a chapter's study material
    private QuavodorContent parseStudyHtmlContentResponse(String resultBuff) throws JSONException {
        ChapterStudyMaterial chapterStudyMaterial = new ChapterStudyMaterial();
        List <Lesson> lessonList = new ArrayList<>();
        // Error code and message are read with getInt and getString, so an error object missing
        // either throws JSONException.
        JSONObject jObj = new JSONObject(resultBuff);
        JSONArray dataArr;
        JSONObject classObj;
        if (jObj.has("error")) {
            JSONObject errorObj = jObj.getJSONObject("error");
            int errorCode = errorObj.getInt("code");
            String errorMsg = errorObj.getString("message");
            chapterStudyMaterial.setErrorMessage(errorMsg);
            chapterStudyMaterial.setErrorCode(errorCode);
        } else if (jObj.getString("status").equals("1")
                && jObj.getString("message").equals("Success")) {
            // If data is not an array, no lesson list is set at all.
            if (jObj.has("data") && jObj.get("data") instanceof JSONArray){
                dataArr = jObj.getJSONArray("data");
                for ( int i = 0; i < dataArr.length(); i ++) {
                    classObj = dataArr.getJSONObject(i);
                    Lesson lesson = new Lesson();
                    lesson.setLessonId(classObj.optInt("slo_id"));
                    lesson.setLessonHtml(classObj.optString("lp_html"));
                    lesson.setLessonTitle(classObj.optString("lp_title"));
                    lesson.setCommaSepVideoIds(classObj.optString("video_id"));
                    lesson.setIsLessonActive(classObj.optInt("lp_is_active"));

                    // set an empty flash test question list
                    lesson.setFlashTestQuestions(new ArrayList<>());
                    lessonList.add(lesson);
                }
                chapterStudyMaterial.setLessons(lessonList);
            }
        }
        return chapterStudyMaterial;
    }

    /**
     * Hotness is read only from the first element of data; getJSONArray throws if that element has
     * no chapterHotness.
     */
    private ChapterData parseChapterHotnessResponse(String resultBuff) throws JSONException {
        JSONObject jsonObject, jsonObject2;
        JSONArray jsonArray, jsonArray2;
        ChapterData chapterData = new ChapterData();
        jsonObject = new JSONObject(resultBuff);
        // The current course is looked up before the error check; when it is null no hotness is
        // ever set.
        AccountManager accountManager = new AccountManager();
        CourseData currentCourse = accountManager.getCurrentCourseData();
        if (jsonObject.has("error")) {
            chapterData.setErrorCode(0);
            chapterData.setErrorMessage(jsonObject.optString("error", ""));
        } else {
            if (jsonObject.has("data") && jsonObject.has("status") && jsonObject.optInt("status") == 1) {
                jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    jsonObject = jsonArray.getJSONObject(0);
                    jsonArray2 = jsonObject.getJSONArray("chapterHotness");
                    if(jsonArray2 != null && jsonArray2.length() > 0) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            jsonObject2 = jsonArray2.getJSONObject(i);
                            String hotnessType = jsonObject2.optString("hotnessType");
                            // The value goes through a text round trip before being parsed as a
                            // double with default 0.
                            double hotness = Utils.parseDouble(""+jsonObject2.optDouble("hotness"), 0);

                            if (currentCourse != null) {
                                // A course tagged #15# skips entries until a type contains AIPMT,
                                // and one tagged #14# skips entries until a type contains Jee.
                                // Every other course takes the current entry and stops.
                                if (currentCourse.getCourseTags().contains("#14#") && hotnessType.contains("Jee")) {
                                    chapterData.setChapterHotness(hotness);
                                    break;
                                } else if (currentCourse.getCourseTags().contains("#15#")) {
                                    if (hotnessType.contains("AIPMT")) {
                                        chapterData.setChapterHotness(hotness);
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else if (currentCourse.getCourseTags().contains("#14#")) {
                                    continue;
                                } else {
                                    chapterData.setChapterHotness(hotness);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return chapterData;
    }

    /**
     * Needs the videoId constructor. Only the entry whose flash_slideshow_id equals videoId fills
     * the slideshow_id, slo_id, title, slides and JSON. An empty data array gives error code 4.
     */
    private SlideShowData parseFlashVideoResponse(String resultBuff) throws JSONException {
        // When data is non-empty but no entry matches videoId, the result has default fields and
        // no error code.
        SlideShowData slideShowData = new SlideShowData();
        JSONArray dataArr;
        JSONObject classObj;
        JSONObject jsonObj = new JSONObject(resultBuff);
        // Shared across all entries, so if several entries match videoId their activity ids add up
        // while the other fields are overwritten by the last match.
        ArrayList<String> activitiesID = new ArrayList<>();
        if (jsonObj.has("error")) {
            slideShowData.setErrorCode(0);
            slideShowData.setErrorMessage(jsonObj.optString("error", ""));
        } else if (jsonObj.has("data")
                && jsonObj.has("status")
                && jsonObj.optInt("status") == 1) {
            dataArr = jsonObj.getJSONArray("data");
            if (dataArr != null && dataArr.length() != 0) {
                for (int i = 0; i < dataArr.length(); i++) {
                    // A fresh slide list for each entry; only a matching entry's list is stored.
                    ArrayList<SlideShowItemData> itemDataList = new ArrayList<>();
                    classObj = dataArr.getJSONObject(i);
                    int flashId = Utils.parseInt(classObj.optString("flash_slideshow_id"),0);
                    if ( flashId == videoId){
                        slideShowData.setSlideShowId(Utils.parseInt(classObj.optString("slideshow_id"),0));
                        slideShowData.setSloId(Utils.parseInt(classObj.optString("slo_id"),0));
                        slideShowData.setFlashSlideshowId(flashId);
                        slideShowData.setTitle(
                                Utils.parseString(classObj.optString("slideshow_title"),"Slide show"));
                        slideShowData.setThumbnail(
                                classObj.optString("slideshow_thumbnail"));
                        slideShowData.setNoOfSlides(
                                Utils.parseInt(classObj.optString("slideshow_no_of_slides"),0));
                        slideShowData.setSlideshowAssetsPath(
                                classObj.optString("slideshow_assets_path"));
                        slideShowData.setTemplateId(
                                Utils.parseInt(classObj.optString("slideshow_template_id"),0));
                        String slideshowTemplatePath =
                                Utils.parseString(classObj.optString("slideshow_template_path"), null);
                        if (!TextUtils.isEmpty(slideshowTemplatePath)) {
                            // Keeps only the part from the first "img/": "x/y/img/t1/a.css"
                            // becomes "img/t1/a.css". With a second "img/" only the part between
                            // them survives, so "a/img/b/img/c" becomes "img/b/".
                            String[] pathParts = slideshowTemplatePath.split("img/");
                            if (pathParts.length > 1 ) {
                                slideshowTemplatePath = "img/" + pathParts[1];
                            }
                            slideShowData.setTemplatePath(slideshowTemplatePath);
                        }
                        // Written back into the entry JSON; when the path is null, string
                        // concatenation stores the text "null".
                        classObj.put( "slideshow_template_path", slideshowTemplatePath + "" );
                        
                        String hostName = CommonConstants.MN_DOMAIN_NAME + "/";

                        // replace media path if user is offline version user
                        if (OfflineUtils.validateUser()) {
                            String replacedPath = "";

                            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                            if( newProfileData != null ) {
                                String boardGradeBaseDirectoryPath = FileManager.getInstance().getBoardGradeDirPath(
                                        newProfileData.getBoardId(), newProfileData.getGradeId());
                                if (!TextUtils.isEmpty(boardGradeBaseDirectoryPath) && new File(boardGradeBaseDirectoryPath).exists()) {
                                    replacedPath = "file://" + boardGradeBaseDirectoryPath + "/";
                                    hostName = replacedPath;
                                }
                            }
                        }
                        // Added to the entry JSON so the slide template can resolve media against
                        // it.
                        classObj.put("hostName", hostName);
                        
						String slideTemplateFileName = Utils.parseString(classObj.optString("slideshow_template_file_name"), null);
						if (!TextUtils.isEmpty(slideTemplateFileName)) {
						    // The library version is the text after the first "v=": "lib.js?v=3.2"
						    // gives "3.2".
						    String[] fileNamePath = slideTemplateFileName.split("v=");
                                                    if (fileNamePath != null
                                                            && fileNamePath.length >= 2) {
							slideShowData.setLibraryVersion(fileNamePath[1]);
						    }
						}
						// The raw file name is stored here, before the version suffix is added
						// below.
						slideShowData.setTemplateFileName(
						        classObj.optString("slideshow_template_file_name"));

						// The suffix goes into the JSON only; a null name becomes "null" followed
						// by the suffix.
						classObj.put( "slideshow_template_file_name", slideTemplateFileName + "?v=12122334" );
						
						if(classObj.has("slides")){
							JSONArray slidesArr = classObj.optJSONArray("slides");
							
							for( int j = 0; j < slidesArr.length(); j++ ){
								JSONObject slideObj = slidesArr.getJSONObject(j);
								SlideShowItemData itemData = new SlideShowItemData();
                                itemData.setSlideId(Utils.parseInt(slideObj.optString("slide_id"),0));
                                int type = Utils.parseInt(slideObj.optString("slide_type"),0);
                                itemData.setSlideType(type);
                                itemData.setSlideTitle(slideObj.optString("slide_title"));

									// Image URLs are rewritten only for offline users with an
									// existing board and grade folder; otherwise the HTML is kept
									// as is.
									itemData.setSlideHtml(
											replaceFlashMediaImageUrls(slideObj.optString("slide_html")));
                                // Only for offline users is the rewritten HTML put back into the
                                // slide JSON, so slideJson then carries local file paths.
                                if (OfflineUtils.validateUser()) {
                                    slideObj.put("slide_html", itemData.getSlideHtml());
                                }

                                itemData.setSlideFlow(Utils.parseInt(slideObj.optString("slide_flow"),0));
                                itemDataList.add(itemData);
                                // slide types 2, 4 and 5 carry activities in their assets
                                if(type == 2 
                                		|| type == 4 
                                		|| type == 5) {
                                	 JSONObject simulationAssetsObj = slideObj.optJSONObject("slide_assets");
                                     if (simulationAssetsObj != null){
                                         JSONArray actArr = simulationAssetsObj.optJSONArray("activity");
                                         if(actArr != null) {
                                             for (int k = 0; k < actArr.length(); k++) {	
                                                 JSONObject activityObj = actArr.getJSONObject(k);
                                                 String id = activityObj.optString("activity_id");
                                                 if (id != null && !TextUtils.isEmpty(id)) {
                                                     activitiesID.add(id);
                                                 }
                                            }
                                        }
                                    }
                                }
							}
						}
                        // Taken after every change to the entry (template path, hostName, file
                        // name and slide HTML), so the stored JSON includes all of them.
                        slideShowData.setSlideJson(classObj.toString());
						if(!activitiesID.isEmpty()){				
							slideShowData.setActivitiesId(TextUtils.join(",", activitiesID));
						}
						slideShowData.setSlideShowItemDataArrayList(itemDataList);
					}
				}
			}else{
				// Error code 4 is set only for an empty data array.
				slideShowData.setErrorCode(4);
				slideShowData.setErrorMessage("This video isn't supported yet");
			}
		}
        
        return slideShowData;
    }

    /**
     * Does no status check; getJSONArray throws if data is missing. The whole response, after
     * edits, goes back as text.
     */
    private AppData parseActivitiesResponse(String resultBuff) throws JSONException {
        JSONObject jObj = new JSONObject(resultBuff);
        AppData appData = new AppData();
        JSONArray dataArr;

        if (jObj.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jObj.optString("error", ""));
        } else {
            dataArr = jObj.getJSONArray("data");
            for ( int i = 0; i < dataArr.length(); i++ ) {
                JSONObject js = dataArr.getJSONObject(i);
                String path = Utils.parseString(js.optString("template_path"), null);
                if (!TextUtils.isEmpty(path)) {
                    // Only the first leading slash goes: "/tpl/a.html" becomes "tpl/a.html".
                    if (path.startsWith("/")) {
                        path = path.replaceFirst("/", "");
                        js.put("template_path", path);
                    }
                }
            }
            appData.setData(jObj.toString());
        }
        return appData;
    }

    /**
     * Returns the HTML unchanged for non-offline users or empty input.
     */
    private String replaceFlashMediaImageUrls(String htmlString) {
        if (!OfflineUtils.validateUser() || TextUtils.isEmpty(htmlString)) return htmlString;
        
        ArrayList<String> imageItems = new ArrayList<>();
        ArrayList<String> done = new ArrayList<>();
        
        imageItems.addAll ( ContentUtils.parseImageTag(htmlString));
        
        String imageFilePath = "";
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).contains("data:image") || done.contains(imageItems.get(i))) {
                continue;
            }

            // The profile and folder are looked up again for each image; if the folder is missing,
            // the reference keeps its URL and is not marked done.
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            if( newProfileData != null ) {
                String boardGradeBaseDirectoryPath = FileManager.getInstance().getBoardGradeDirPath(
                        newProfileData.getBoardId(), newProfileData.getGradeId());
                if (!TextUtils.isEmpty(boardGradeBaseDirectoryPath) && new File(boardGradeBaseDirectoryPath).exists()) {
                    imageFilePath = "file://" + boardGradeBaseDirectoryPath + imageItems.get(i);
                    
                    // replace Image Url
                    htmlString = htmlString.replace(imageItems.get(i), imageFilePath);
                    done.add(imageItems.get(i));
                }
            }
            
           
        }

        return htmlString;
    }

    private AppData parseApkDownloadDetailResponse(String resultBuff) throws JSONException {

        JSONObject dataJsonObj = null;
        JSONObject jsonObject = new JSONObject(resultBuff);
        String fileUrl = null;
        AppData appData = new AppData();
        // Does no status check; the file URL is data.apk, and optString gives "" when it is
        // missing.
        if (jsonObject.has("error")) {
            appData.setErrorCode(0);
            appData.setErrorMessage(jsonObject.optString("error", ""));
        } else {
            dataJsonObj = jsonObject.optJSONObject("data");
            fileUrl = dataJsonObj.optString("apk");
            appData.setData(fileUrl);
        }
        return appData;
    }
    
    /**
	 * Stores the given professor data in the database in one batch.
	 * 
	 * @param professorData professors to create or update
	 */
	public void persistProfessorData(final List<ProfessorData> professorData) {
		MLog.d("data", "data updated");
		try {
			final List<ProfessorData> professorDataList = professorData;
			// All createOrUpdate calls run inside one DAO batch task, and the callable's return
			// value is not used.
			QuavodorApplication.getInstance().getHelper().getProfessordataDao().callBatchTasks(	
			        new Callable<ProfessorData>() {
				@Override
				public ProfessorData call() throws Exception {
					for (ProfessorData onlineTutionData: professorDataList) {
						// An item that fails is logged and skipped, so the remaining professors
						// are still written.
						try {
							QuavodorApplication.getInstance().getHelper().getProfessordataDao().createOrUpdate(onlineTutionData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return null;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For flash-video parsing, where videoId selects the slideshow entry.
	 */
	public ContentParser(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Leaves videoId and the off_ ids at 0 and onlineTutionData null.
     */
    public ContentParser(){

    }
    
    /**
     * For live-class parsing, which stores the first session into this object.
     */
    public ContentParser(OnlineTutionData onlineTutionData) {
    	this.onlineTutionData = onlineTutionData;
	}

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric subject, textbook or
     * SLO id; the chapter id is taken as an int directly.
     */
    public ContentParser(String subjectId, String textbookId, int off_chapterId, String sloId) {
    	off_subjectId = Integer.valueOf(subjectId);
    	off_textbookId = Integer.valueOf(textbookId);
    	this.off_chapterId = off_chapterId;
    	off_sloId = Integer.valueOf(sloId);
    }
}
