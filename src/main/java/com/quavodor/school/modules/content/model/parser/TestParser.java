/*
 * Turns JSON response strings from test-related API calls into AppData results, choosing a parser
 * method from the request tag in parseApiResponse. Most parsers build a JSONObject, check for an
 * "error" key, and then fill either error fields or the matching data model. The question-list
 * path builds one object per question, groups them into sections and parts through hash maps keyed
 * by part id and "part-section" strings, and then sorts every level by question flow. Two fields
 * are shared state: setTestQuestion and setSkippedFlag must be called before a save_test_tag
 * response is parsed. Question, option and solution HTML goes through replaceImageUrls, which for
 * offline users swaps image URLs for decrypted local file paths.
 */
package com.quavodor.school.modules.content.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.InstructionData;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TGChapterData;
import com.quavodor.school.data.TGChapterListData;
import com.quavodor.school.data.TestAttempts;
import com.quavodor.school.data.TestListingData;
import com.quavodor.school.data.TestProceedData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.data.TestQuestionsObjectData;
import com.quavodor.school.data.TestSections;
import com.quavodor.school.modules.challenge.model.parser.ParseUtil;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersData;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.modules.content.model.data.QuestionListDataWrapper;
import com.quavodor.school.modules.content.model.data.SloDataModel;
import com.quavodor.school.modules.content.model.data.TestListingDataWrapper;
import com.quavodor.school.modules.content.model.data.TestReportDetail;
import com.quavodor.school.modules.content.model.data.TestReportQuestionSummaryData;
import com.quavodor.school.modules.content.model.data.TestSyllabusData;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.MnCryptoUtils;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TestParser implements ApiParser {

	/**
	 * Copied into testQuestion when a save response is parsed; set through setSkippedFlag and
	 * starts as an empty string.
	 */
	String skipped = ""; 
	/**
	 * The question returned as data by getSaveTestResponseData; it must be set through
	 * setTestQuestion before that parser runs.
	 */
	private TestQuestions testQuestion;
	/**
	 * Scratch holder for the local image path built in replaceImageUrls; its value is only
	 * meaningful inside one loop pass there.
	 */
	private String UrlImage;
	/**
	 * Returns null when response is null or the tag matches no case, so callers must handle a null
	 * result as well as an AppData carrying an error. Several tags share one parser, and some
	 * parsers branch again on the same tag to pick the JSON layout.
	 */
	@Override
	public AppData parseApiResponse(String url, String response, String requestTag) throws JSONException {

		AppData appData=null;
		if (response != null) {

			// Logs the whole raw response with the tag appended, once per call.
			MLog.e("Response"+requestTag, response);
			switch (requestTag) {
			
			// The four stats tags share getTestStats, which then treats the content tag
			// differently from the other three.
			case "get_test_stats_of_attempt_tag":
			case "get_test_stats_for_report_tag":
			case "get_tg_test_report_tag":
			case "get_test_stats_content_tag":
				appData=getTestStats(response, requestTag);
				break;
			case "get_test_stats_tag":
				appData = getTestStatsList(response);
				break;

			case "get_test_questions_tag":
			case "get_tg_test_questions_tag":
				appData = getTestQuestions(response,requestTag);
				break;

			case "get_test_instructions_tag":
			case "get_tg_instructions_tag":
					appData = getTestInstruction(response,requestTag);
				break;
			case "get_test_list_tag":
				appData = getTestList(response);
				break;
			case "save_test_tag":
				appData = getSaveTestResponseData(response);
				break;
			case "get_test_proceed_tag":
				appData = getTestProceedData(response);
				break;
			case "get_test_paper_list_tag":
				appData = parseBoardList(response);
				break;
			case "finish_descriptive_test_tag":
				appData=finishTestResult(response);
				break;
			// The second label is the summary endpoint URL itself, so a caller that passes that
			// URL as the tag also reaches the summary parser.
			case "get_test_question_summary_tag":
			case "http://www.quavodor.com/mnapi/json/test_question_summary_data/":
				appData=getquestionSummaryData(response);
				break;
			case "get_tg_chapter_list_tag":
				appData=getTGChapters(response);
				break;
			case "get_test_syllabus_tag":
				appData=getTestSyllabus(response);
				break;
			case "board_paper_data":
				appData = parseBoardPapersSolutions_new(response);
				break;
			case "get_topper_score_tag":
				appData = getTopperScore(response);
				break;
			case "get_slo_id_tag":
				appData = getSloData(response);
				break;
			}
		}
		return appData;
	}

	/**
	 * A blank response gives the generic error. A missing or empty "data" array returns an AppData
	 * with neither data nor error set. Otherwise only the first element is read, and both values
	 * stay strings exactly as optString returns them, with "" for missing keys.
	 */
	private AppData getTopperScore(String response) throws JSONException {
		
		AppData appdata = null;
		if(response != null && !response.trim().equals("")) {
			appdata = new AppData();
			JSONObject jsonoutput = new JSONObject(response);
			JSONArray dataarray = jsonoutput.optJSONArray("data");
			if(dataarray == null || dataarray.length() == 0){
				return appdata;
			}
			JSONObject datajsonobj = dataarray.getJSONObject(0);
			TestReportDetail testreport = new TestReportDetail();
			testreport.setTopperScore(datajsonobj.optString("topper_score"));
			testreport.setNoOfTestTakers(datajsonobj.optString("total_attempt"));
			appdata.setData(testreport);
		} else {
			appdata = getErrorData(null);
		}
		return appdata;
	}
	
	/**
	 * An "error" key or an empty "data" array both go to getErrorData with the parsed object. That
	 * reads "response_code" and "message" with strict getters, so a response lacking them throws
	 * JSONException. Each data entry becomes one SloDataModel holding only its "id".
	 */
	private AppData getSloData(String response) throws JSONException {
		AppData appData = null;
		if(response != null && !response.trim().equals("")) {
			JSONObject sloJsonObject = new JSONObject(response);
			if(sloJsonObject.has("error")) {
				appData = getErrorData(sloJsonObject);
				return appData;
			}
			JSONArray jsonArray = sloJsonObject.optJSONArray("data");
			if(jsonArray == null || jsonArray.length() == 0) {
				appData = getErrorData(sloJsonObject);
				return appData;
			}
			ArrayList<SloDataModel> sloDataList = new ArrayList<SloDataModel>();
			appData = new AppData();
			int sloListSize = jsonArray.length();
			for(int index = 0; index < sloListSize; index++) {
				JSONObject sloJsonObj = jsonArray.getJSONObject(index);
				SloDataModel sloData = new SloDataModel();
				sloData.setSloId(sloJsonObj.optString("id"));
				sloDataList.add(sloData);
			}
			appData.setData(sloDataList);
		} else {
			appData = getErrorData(null);
			return appData;
		}
		return appData;
	}

	/**
	 * Three tags return the raw test_stats array as data, which is null when it is missing, with
	 * no further checks. The content tag works on the first test's attempt_history. A null history
	 * gives an empty AppData if the message is "success" and error data otherwise. An empty
	 * history gives an empty AppData. Otherwise the first attempt with status 1 supplies
	 * question_history.
	 */
	private AppData getTestStats(String response, String requestTag) throws JSONException {

		JSONObject jsonObject;
		AppData appdata = new AppData();
		JSONArray jsonArray = null;
		jsonObject = new JSONObject(response);
		switch (requestTag) {

		case "get_test_stats_content_tag":
			jsonArray = getAttemptHistoryJsonArrayFromResponse(jsonObject,true);
			break;
		case "get_test_stats_for_report_tag":
		case "get_tg_test_report_tag":
		case "get_test_stats_of_attempt_tag":
			jsonArray = getAttemptHistoryJsonArrayFromResponse(jsonObject,false);
			// The non-content tags stop here, so the message and status checks below only apply to
			// the content tag.
			appdata.setData(jsonArray);
			return appdata;
		}
		
		// optString yields "" for a missing message, so only an explicit "success" (any case)
		// takes this early return.
		if((jsonObject.optString("message").equalsIgnoreCase("success"))&&(jsonArray== null)){
			return appdata;
		}
		if(jsonArray == null) {
			appdata = getErrorData(jsonObject);
			return appdata;
		}
		if(jsonArray.length() == 0) {
			return appdata;
		}
		
		for(int index = 0; index < jsonArray.length(); index++) {
			JSONObject jsonObjAtIndex = jsonArray.getJSONObject(index);
			int status = jsonObjAtIndex.optInt("status");
			// Only an attempt with status 1 qualifies, and the first one found ends the scan. If
			// its question_history is missing or empty, the AppData comes back with no data and no
			// error.
			if(status != 2 && status == 1) {
				JSONArray questionHistoryJsonArray = jsonObjAtIndex.optJSONArray("question_history");
				if(questionHistoryJsonArray != null && questionHistoryJsonArray.length() != 0) {
					appdata.setData(questionHistoryJsonArray);
				}
				return appdata;
			}
		}
		// no attempt with status 1 was found
		appdata = getErrorData(jsonObject);
		return appdata;
	}
	
	/**
	 * Walks data[0].test_stats and returns null when "data" or "test_stats" is missing or empty.
	 * With the flag set, it returns attempt_history of the first test_stats entry, which may
	 * itself be null. Without the flag, it returns the whole test_stats array.
	 */
	private JSONArray getAttemptHistoryJsonArrayFromResponse(JSONObject jsonObject, boolean getTestAttemptJsonArrayOnly) throws JSONException {

		JSONArray testAttemptJsonArray = null;
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if(jsonArray != null && jsonArray.length() != 0) {
			JSONArray testStatsJsonArray = jsonArray.getJSONObject(0).optJSONArray("test_stats");
			if(testStatsJsonArray == null || testStatsJsonArray.length() == 0) {
				return testAttemptJsonArray;
			}
			if(getTestAttemptJsonArrayOnly) {
				testAttemptJsonArray = testStatsJsonArray.getJSONObject(0).optJSONArray("attempt_history");
			} else {
				testAttemptJsonArray = testStatsJsonArray;
			}
		} 
		return testAttemptJsonArray;
	}
	
	/**
	 * With null it gives code 0 and the generic message. With an object it reads "response_code"
	 * and "message" through getInt and getString, which throw JSONException when either key is
	 * absent or not convertible.
	 */
	private AppData getErrorData(JSONObject jsonObject) throws JSONException {
		
		AppData appData = new AppData();
		if (jsonObject == null) {
			appData.setErrorCode(0);
			appData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
		} else {
			appData.setErrorCode(jsonObject.getInt("response_code"));
			appData.setErrorMessage(jsonObject.getString("message"));
		}
		return appData;
	}
	
	/**
	 * The response is an object with one entry per paper. Each value is fetched as a string and
	 * re-parsed, so it may be a nested object or a string holding one. "testId" and "testName" are
	 * required and throw when missing, while location and flow fall back to "" and 0. Key order
	 * does not matter, because the list is sorted afterwards using the element type's own
	 * ordering.
	 */
	private AppData parseBoardList(String json) throws JSONException {
		
		AppData appData = new AppData();
		List<BoardPapersData> boardPapersDataList = new ArrayList<BoardPapersData>();
		JSONObject boadlistjson = new JSONObject(json);
		// The error object's content is ignored here; any "error" key yields code 0 with the
		// generic message.
		if(boadlistjson.has("error")) {
			appData.setErrorCode(0);
			appData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
		} else {
			
			Iterator<String> keysIterator = boadlistjson.keys();
			while(keysIterator.hasNext()) {
				
				BoardPapersData boardpaper = new BoardPapersData();
				String testPaperObjStr=keysIterator.next();
				JSONObject testpaperinfo = new JSONObject(boadlistjson.getString(testPaperObjStr));
				boardpaper.setTestId(testpaperinfo.getInt("testId"));
				boardpaper.setTestName(testpaperinfo.getString("testName"));
				boardpaper.setLocation(testpaperinfo.optString("testLocationName"));
				boardpaper.setTestFlow(testpaperinfo.optInt("testFlow"));
				MLog.d("DEBUG123-", "without sorting " + testpaperinfo.optInt("testFlow") + "without sorting name" + testpaperinfo.getString("testName"));
				boardPapersDataList.add(boardpaper);
			}
			
			if (boardPapersDataList.size() > 0) {
				Collections.sort(boardPapersDataList);
				for (BoardPapersData bpd : boardPapersDataList) {
					MLog.d("DEBUG123-", "flow " + bpd.getTestFlow() + " name" + bpd.getTestName());
				}
			}
			appData.setData(boardPapersDataList);
		}
		return appData;
	}
	
	/**
	 * An invalid string gives the generic error. An "error" key gives a wrapper holding one
	 * TestListingData that carries the code and message. On success the wrapper is replaced by a
	 * plain AppData whose data is a map from testStcMapId to its attempts, built from
	 * data[0].test_stats.
	 */
	private AppData getTestStatsList(String json) throws JSONException {

		AppData appdata = null;
		if(!(isValidResponse(json))) {
			appdata = getAppData();
		} else {	
			appdata = new TestListingDataWrapper();
			ArrayList<TestListingData> testlistArray = new ArrayList<TestListingData>();
			JSONObject listJson =new JSONObject(json);
			if(listJson.has("error")){
				JSONObject errobj=listJson.getJSONObject("error");
				int errorcode=errobj.optInt("code");
				TestListingData data = new TestListingData();
				data.setErrorMessage(errobj.optString("message"));
				data.setErrorCode(errorcode);
				testlistArray.add(data);
				((TestListingDataWrapper)appdata).setTestList(testlistArray);
			} else {
				// The chain uses strict getters, so a missing data array, an empty one or a
				// missing test_stats throws JSONException to the caller.
				JSONArray dataarray=(listJson.getJSONArray("data")).getJSONObject(0).getJSONArray("test_stats");
				HashMap<String,List<TestAttempts>> teststathistory=new HashMap<String,List<TestAttempts>>();
				for(int j=0;j<dataarray.length();j++)
				{
					JSONObject jsonobj=dataarray.getJSONObject(j);
					String testStcMapId=jsonobj.getString("testStcMapId");
					// Tests without attempt_history get no map entry at all, rather than an empty
					// list.
					if(jsonobj.has("attempt_history"))
					{
						String testPercentile=jsonobj.optString("percentile");
						JSONArray attempts_array=jsonobj.getJSONArray("attempt_history");
						List<TestAttempts> attemptslist=new ArrayList<TestAttempts>();
						for(int i=0;i<attempts_array.length();i++)
						{
							JSONObject attemptsobj=attempts_array.getJSONObject(i);
							TestAttempts attempt=new TestAttempts();
							// time_left is in seconds and becomes text. For example, 125 gives "2
							// min 5 sec", 120 gives "2 min " with a trailing space, 45 gives "45
							// sec", and 0 gives "".
							int timeLeft=attemptsobj.optInt("time_left");
							int timeLeftMin=timeLeft/60;
							int timeLeftSec=timeLeft%60;
							String Maxtime = "";
							if (timeLeftMin == 0 && timeLeftSec == 0) {
								Maxtime = "";
							} else if (timeLeftMin == 0) {
								Maxtime = timeLeftSec + " sec";
							} else if (timeLeftSec == 0) {
								Maxtime = timeLeftMin + " min ";
							} else {
								Maxtime = timeLeftMin + " min " + timeLeftSec
										+ " sec";
							}
							attempt.setTimeLeft(Maxtime);
							// These four keys use strict getters, so one attempt lacking any of
							// them aborts the whole parse with JSONException.
							attempt.setTestUserId(attemptsobj.getString("testUserId"));
							attempt.setTestUserMarks(attemptsobj.getString("marks_secured"));
							attempt.setTestUserattempt(attemptsobj.getString("attempt"));
							attempt.setTestUserStatus(attemptsobj.getString("status"));
							attempt.setTestExpirationId(attemptsobj.optString("expiration_id"));
							// The test-level percentile is copied onto every attempt of that test,
							// and flag 1 marks that a percentile was present.
							if(!testPercentile.equals("")) {
								attempt.setTestUserPercentile(testPercentile);
								attempt.setTestisUserPercentile(1);
							}
							attemptslist.add(attempt);
						}
						// A repeated testStcMapId replaces the earlier list for that id.
						teststathistory.put(testStcMapId, attemptslist);
					}
				}
				appdata = new AppData();
				appdata.setData(teststathistory);
			}
		}
		return appdata;
	}
	
	/**
	 * For a valid string the data is always a list: one error item when "error" is present, one
	 * item per chapter under "data", or an empty list when neither key exists. chapterId and
	 * chapterName are required per chapter.
	 */
	private AppData getTestSyllabus(String json) throws JSONException {
		
		AppData appdata = null;
		if(!(isValidResponse(json))) {
			appdata = getAppData();
		} else {
			appdata = new AppData();
			List<TestSyllabusData> syllabuslist = new ArrayList<TestSyllabusData>();
			JSONObject listJson =new JSONObject(json);
			if(listJson.has("error")){
				JSONObject errobj=listJson.getJSONObject("error");
				int errorcode=errobj.optInt("code");
				TestSyllabusData data = new TestSyllabusData();
				data.setErrorMessage(errobj.optString("message"));
				data.setErrorCode(errorcode);
				syllabuslist.add(data);
			} else if(listJson.has("data")) {
				JSONArray chapter_array=listJson.getJSONArray("data");
				for(int i=0;i<chapter_array.length();i++)
				{
					JSONObject chapterobj=chapter_array.getJSONObject(i);
					TestSyllabusData data=new TestSyllabusData();
					data.setChapterId(chapterobj.getString("chapterId"));
					data.setChapterName(chapterobj.getString("chapterName"));
					syllabuslist.add(data);
				}
			}
			appdata.setData(syllabuslist);
		}
		return appdata;
	}
	
	
	/**
	 * Static, so it needs no parser state. On success "isAccessTG" and "totalAttempt" are required
	 * and throw when missing. "chapterList" is optional, and when it is absent the chapter list is
	 * never set on the result.
	 */
	public static TGChapterListData getTGChapters(String json) throws JSONException
	{
		TGChapterListData appData = null;
		appData = new TGChapterListData();
		List<TGChapterData> chapterlist = new ArrayList<TGChapterData>();
		JSONObject listJson =new JSONObject(json);
		if(listJson.has("error")){
			JSONObject errobj=listJson.getJSONObject("error");
			int errorcode=errobj.optInt("code");
			appData.setErrorMessage(errobj.optString("message"));
			appData.setErrorCode(errorcode);
		}else{
			appData.setAccessable(listJson.getBoolean("isAccessTG"));
			appData.setMaxAttempt(listJson.getInt("totalAttempt"));
			if(listJson.has("chapterList"))
			{
				JSONArray chapter_array=listJson.getJSONArray("chapterList");
				for(int i=0;i<chapter_array.length();i++)
				{
					JSONObject chapterobj=chapter_array.getJSONObject(i);
					TGChapterData data=new TGChapterData();
					data.setChapterId(chapterobj.getString("chapterId"));
					data.setChapterName(chapterobj.getString("chapterName"));
					data.setTextbookid(chapterobj.optInt("textbookId"));
					chapterlist.add(data);
				}
				appData.setTgChapterList(chapterlist);
			}
		}
		return appData;
	}
	/**
	 * The error message is built as code, then "--", then the server message, for example
	 * "401--Session expired".
	 */
	private TestReportQuestionSummaryData getquestionSummaryData(
		String Json) throws JSONException {
		
		TestReportQuestionSummaryData testReportQuestionSummeryData = new TestReportQuestionSummaryData();
		JSONObject listjson =new JSONObject(Json);
		if(listjson.has("error")){
			JSONObject errobj=listjson.getJSONObject("error");
			int errorcode=errobj.optInt("code");
			testReportQuestionSummeryData.setErrorMessage(errorcode+"--"+errobj.optString("message"));
			testReportQuestionSummeryData.setErrorCode(errorcode);
		}else{
			Map<String, String> summaryMap = getTestQuestionSummaryMap(listjson);
			testReportQuestionSummeryData.setQuestionSummery(summaryMap);
		}
		return testReportQuestionSummeryData;
	}
	
	/**
	 * Returns null for an empty data array; a missing "data" key throws from getJSONArray instead.
	 * Each entry maps its test_question_id to the percent of correct answers out of correct plus
	 * incorrect plus skipped. For example, 3 correct, 1 incorrect and 2 skipped gives 3/6*100 =
	 * 50, then formatted by CommonUtils. Zero correct or a zero total stores "0", which also
	 * avoids dividing by zero. A repeated question id keeps the last value.
	 */
	private Map<String, String> getTestQuestionSummaryMap(JSONObject listjson) throws JSONException {
		
		JSONArray dataJsonArray = listjson.getJSONArray("data");
		if(dataJsonArray == null || dataJsonArray.length() == 0){
			return null;
		}
		Map<String, String> testQuestionSummaryMap = new HashMap<String, String>();
		for(int index = 0; index < dataJsonArray.length(); index++) {
			JSONObject testQuestionSummaryJsonObj = dataJsonArray.getJSONObject(index);
			JSONObject stcMapIdJsonObj = testQuestionSummaryJsonObj.getJSONObject("stc_map_id");
			String questionId = stcMapIdJsonObj.getString("test_question_id");
			int noOfCorrectQues = stcMapIdJsonObj.getInt("correct");
			int totalQuestions = stcMapIdJsonObj.getInt("incorrect") + stcMapIdJsonObj.getInt("correct") + stcMapIdJsonObj.getInt("skipped");
			if(noOfCorrectQues == 0 || totalQuestions == 0) {
				testQuestionSummaryMap.put(questionId, "0");
			} else {
				float percentage = (((float) (noOfCorrectQues)/ (float) totalQuestions) * 100);
				String formattedPercentage = CommonUtils.formatUpToTwoDecimalPlaces(percentage);
				testQuestionSummaryMap.put(questionId, formattedPercentage + "");
			}
		}
		return testQuestionSummaryMap;
	}
	
	/**
	 * Returns null for a null, empty or "null" string. Otherwise it returns a wrapper whose
	 * question list can still be null, because getTestDetails turns any parse failure into null.
	 */
	private AppData getTestQuestions(String json, String requestTag) {

		AppData appdata = null;
		if(json != null && json.length() != 0 && !json.equalsIgnoreCase("null")
				) {
			appdata = new QuestionListDataWrapper();
			MLog.e("DEBUG123-","json_output"+json);
			ArrayList<TestQuestionsDetailsData> detailsList = getTestDetails(json, requestTag);
			(((QuestionListDataWrapper) appdata)).setTestQuestionList(detailsList);
		}
		return appdata;
	}
	/**
	 * Text that is not a JSON object is passed through unchanged as data. An object without an
	 * error message also passes the whole string through. With an error message, that message is
	 * set, but the code is copied only for session-out and login-from-another-device. Other codes
	 * keep AppData's default code. An empty input sets an empty error message.
	 */
	private AppData finishTestResult(String json) throws JSONException {

		AppData appdata = new AppData();
		MLog.e("DEBUG123-","finish_result"+json);
		String errormsz = "";
		int errorcode = 0;
		if (json != null && json.length() != 0 && !json.equalsIgnoreCase("null")) {
			if(!isValidJson(json)){
					appdata.setData(json);
			} else {
				JSONObject listjson = new JSONObject(json);
				if (listjson.has("error")) {
					JSONObject errobj = listjson.getJSONObject("error");
					errormsz = errobj.optString("message");
					errorcode = errobj.optInt("code");
				}
				// An "error" object whose message is missing or empty lands here too, and so is
				// handled as success.
				if (errormsz.equals("")) {
					appdata.setData(json);
				} else {
					appdata.setErrorMessage(errormsz);
					if (errorcode == CommonConstants.API_CALL_RESULT.SESSION_OUT
							.getCode()
							|| errorcode == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE
									.getCode()) {
						appdata.setErrorCode(errorcode);
						MLog.e("DEBUG123-", "error_msz" + errormsz);
					}
				}
			}
		} else {
			appdata.setErrorMessage("");
		}
		return appdata;	 
	}
	
	/**
	 * True only when the text parses as a JSONObject; a JSON array string or plain text returns
	 * false, and the parse exception is printed.
	 */
	private boolean isValidJson(String json) {
		boolean isJsonObj;
		try {
			new JSONObject(json);
			isJsonObj = true;
		} catch (Exception e) {
			e.printStackTrace();
			isJsonObj = false;
		}
		return isJsonObj;
	}
	
/**
 * Depends on testQuestion and skipped having been set earlier through the public setters. A blank
 * response counts as success. A "success" message (any case) also returns the stored question with
 * the skipped flag copied in. Any other message returns error code 0 and no data.
 */
private AppData getSaveTestResponseData(String response) throws JSONException {

		AppData appData = new AppData();
		if(response != null && !response.trim().equals("")) {
			JSONObject jsonObject = new JSONObject(response);
			String message = 
					ParseUtil.getStringFromJsonObjectAtKey(jsonObject, "message");
			if(message.equalsIgnoreCase("success")) {
				testQuestion.setSkipped(skipped);
				appData.setData(testQuestion);	
			} else {
				appData.setErrorCode(0);
			}
		} else {
			testQuestion.setSkipped(skipped);
			appData.setData(testQuestion);
		}
		return appData;
	}

	/**
	 * It follows the same validity and error handling as getTestStatsList. On success the wrapper
	 * keeps the parsed list, sorted by each test's flow value.
	 */
	private AppData getTestList(String json) throws JSONException {

		AppData appdata = null;
		if(!(isValidResponse(json))) {
			appdata = getAppData();
		} else {	
			appdata = new TestListingDataWrapper();
			ArrayList<TestListingData> testlistArray = new ArrayList<TestListingData>();
			JSONObject listJson =new JSONObject(json);
			if(listJson.has("error")){
				JSONObject errobj=listJson.getJSONObject("error");
				int errorcode=errobj.optInt("code");
				TestListingData data = new TestListingData();
				data.setErrorMessage(errobj.optString("message"));
				data.setErrorCode(errorcode);
				testlistArray.add(data);
				((TestListingDataWrapper)appdata).setTestList(testlistArray);
			} else {
				testlistArray = parseTestListResponse(listJson);
				MLog.e("DEBUG123-","TestList"+json);
				sortTestList(testlistArray);
				((TestListingDataWrapper)appdata).setTestList(testlistArray);
			}
		}
		return appdata;
	}

	/**
	 * Every field uses an opt getter, so a missing key becomes "" or 0 instead of throwing. That
	 * keeps one incomplete entry from dropping the whole list.
	 */
	private ArrayList<TestListingData> parseTestListResponse(
			JSONObject listJson) {
		ArrayList<TestListingData> testlistArray;
		// A missing "data" array returns an empty list. Entries that are not
		// objects are skipped.
		JSONArray dataJsonArray = listJson.optJSONArray("data");
		if(dataJsonArray == null) {
			return new ArrayList<TestListingData>();
		}
		int dataJsonArrayLength = dataJsonArray.length();
		testlistArray = new ArrayList<TestListingData>();
		for(int index = 0; index < dataJsonArrayLength; index++) {
			JSONObject testJsonObject = dataJsonArray.optJSONObject(index);
			if(testJsonObject == null) {
				continue;
			}
			TestListingData data = new TestListingData();
			data.setTestid(testJsonObject.optString("testStcMapId"));
			data.setNoOfQuestions(testJsonObject.optString("noOfQuestions"));
			data.setTestIndex(testJsonObject.optInt("flow"));
			data.setTestStartDate(testJsonObject.optString("startDate"));
			data.setTestEndDate(testJsonObject.optString("endDate"));
			data.setTestname(testJsonObject.optString("displayName"));
			data.setTestmarks(testJsonObject.optString("marks"));
			data.setDuration(testJsonObject.optString("duration"));
			data.setIsPaid(testJsonObject.optString("isPaid"));
			data.setHasAccess(testJsonObject.optString("hasAccess"));
			// Offline users are given access to every test, whatever the server's hasAccess value
			// is.
			if(OfflineUtils.isValidOfflineUser){
				data.setHasAccess("1");
			}
			data.setTestmaxAttempts(testJsonObject.optString("maxAttempt"));
			String featureId = testJsonObject.optString("feature");
			String type = testJsonObject.optString("type");
			// A feature of "2", "3" or "4" is kept as it is. Otherwise type "2" becomes feature
			// "5", and any other type is used directly. For example, feature "1" with type "2"
			// gives "5", and feature "" with type "1" gives "1".
			if (featureId.equals("2") || featureId.equals("3") || featureId.equals("4")) {
				data.setTestfeature(featureId);
			} else if (type.equals("2")){
				data.setTestfeature("5");
			} else{
				data.setTestfeature(type);
			}
			data.setTestActualName(testJsonObject.optString("name"));
			data.setTestExpirationId(testJsonObject.optString("testExpirationId"));
			data.setTestGradeId(testJsonObject.optString("gradeId"));
			data.setTestCanStart(TestUtility.getTestCanStartFlag(testJsonObject));
			data.setLocation(testJsonObject.optString("testLocationName"));
			testlistArray.add(data);
			// For offline users each entry is also passed to a fresh TestManager right after it is
			// added to the list.
			if(OfflineUtils.isValidOfflineUser){
				new TestManager().enterTestListingData(data);
			}
		}
		return testlistArray;
	}
	
	/**
	 * Sets only the generic message; the error code keeps AppData's default.
	 */
	private AppData getAppData() {
		
		AppData appdata = new AppData();
		appdata.setErrorMessage("Sorry! Something went wrong. Please try again later.");
		return appdata;
	}

	/**
	 * Rejects null, "" and the literal text "null". A whitespace-only string passes this check and
	 * then reaches the JSON constructor.
	 */
	private boolean isValidResponse(String json) {
		return (json != null && !json.equals("") && !json.equals("null"));
	}

	/**
	 * Sorts ascending by flow by subtracting indexes. Collections.sort is stable, so tests with
	 * equal flow keep their server order.
	 */
	private void sortTestList(ArrayList<TestListingData> testlistArray) {
		//to sort testlist
		Collections.sort(testlistArray, new Comparator<TestListingData>() {

			@Override
			public int compare(TestListingData lhs,
					TestListingData rhs) {
				return (lhs.getTestIndex()-rhs.getTestIndex());
			}
		});
	}
	
	/**
	 * Defaults come from top-level keys and are then overridden per tag. For the TG tag, values
	 * come from the "data" object and the question count is fixed at "15". For the regular tag, an
	 * offline user picks the data entry whose testStcMapId equals the offline test id, while
	 * others take the first entry. Resume state, current question and test name always come from
	 * the top level.
	 */
	private AppData getTestInstruction(String json, String requestTag) throws JSONException {

		JSONObject boadInstructionjson;
		MLog.e("DEBUG123-","test_instruction_result"+json);
		AppData appData = null;
		InstructionData data = new InstructionData();
		// The InstructionData being filled is the result unless an error replaces it.
		appData = data;
		boadInstructionjson = new JSONObject(json);
		if (boadInstructionjson.has("error")) {
			appData = getErrorData(boadInstructionjson);
		} else {
			String instruction = boadInstructionjson
					.optString("testInstruction");
			String questions = boadInstructionjson
					.optString("testNoOfQuestions");
			int time = boadInstructionjson.optInt("testDuration");
			String marks = boadInstructionjson.optString("testMarks");
			String isTestResume=boadInstructionjson.optString("testUserIsResume");
			String test_current_question = boadInstructionjson.optString("testCurrentQuestion");
			String instruction_test_name = boadInstructionjson.optString("testName");
			// From here boadInstructionjson points at the nested object, so the later reads of
			// blink duration, user id and expiration id come from it.
			if (requestTag.equalsIgnoreCase("get_tg_instructions_tag")) {
				boadInstructionjson = boadInstructionjson.optJSONObject("data");
				time = boadInstructionjson.optInt("testDuration");
				instruction = boadInstructionjson.optString("instruction");
				marks = boadInstructionjson.optString("testMarks");
				questions = "15";
			}
			else if (requestTag.equalsIgnoreCase("get_test_instructions_tag")) {
				// If no entry matches the offline test id, or there is no offline data, the object
				// stays at the top level and the keys below are read from there.
				if(OfflineUtils.isValidOfflineUser){
					OfflineData offlineData = QuavodorApplication.getInstance().getOfflineData();
					if(offlineData != null){
						String offlineTestId = String.valueOf(offlineData.getTestId());
						int length = boadInstructionjson.optJSONArray("data").length();
						for(int index = 0 ; index < length ; index++){
							if(boadInstructionjson.optJSONArray("data").getJSONObject(index).optString("testStcMapId").equals(offlineTestId)){
								boadInstructionjson = boadInstructionjson.optJSONArray("data").optJSONObject(index);
								break;
							}
						}
					}
				}else{
				boadInstructionjson = boadInstructionjson.optJSONArray("data").optJSONObject(0);
				}
				instruction = boadInstructionjson.optString("instructions");
				questions = boadInstructionjson.optString("noOfQuestions");
				time = boadInstructionjson.optInt("duration_second");
				marks = boadInstructionjson.optString("marks");
			}
			// The raw seconds are kept as the TG time, and the text form follows the same rules as
			// attempt times; for example, 3600 gives "60 min ".
			data.setTgTime(time+"");
			int timeLeftMin=time/60;
			int timeLeftSec=time%60;
			String Maxtime = "";
			if (timeLeftMin == 0 && timeLeftSec == 0) {
				Maxtime = "";
			} else if (timeLeftMin == 0) {
				Maxtime = timeLeftSec + " sec";
			} else if (timeLeftSec == 0) {
				Maxtime = timeLeftMin + " min ";
			} else {
				Maxtime = timeLeftMin + " min " + timeLeftSec
						+ " sec";
			}
			data.setBlinkTime(boadInstructionjson.optInt("testBlinkDuration"));
			data.setInstructionHtml(instruction);
			data.setTime(Maxtime);
			data.setMaxMarks(marks);
			data.setNumberofQues(questions);
			data.setTestUserIsResume(isTestResume);
			data.setTestCurrentQuestion(test_current_question);
			data.setTestName(instruction_test_name);
			data.setTestUserId(boadInstructionjson.optString("testUserId"));
			data.setTestExpirationId(boadInstructionjson.optString("testExpirationId"));
		}
		return appData;
	}
	
	/**
	 * Blank or "null" input gives error code 0. An "error" object supplies the code and message.
	 * Otherwise "data" is required (getJSONObject throws without it), and the TestUser fields use
	 * optInt, so missing values become 0.
	 */
	private TestProceedData getTestProceedData(String result) throws JSONException {
		
		TestProceedData testProceedData = new TestProceedData();
		if(result != null && !result.trim().equals("") && !result.trim().equals("null")) {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("error")){
				JSONObject errobj=jsonObject.getJSONObject("error");
				testProceedData.setErrorMessage(errobj.optString("message"));
				testProceedData.setErrorCode(errobj.optInt("code"));
			} else{
				JSONObject dataJsonObj = jsonObject.getJSONObject("data");
				JSONObject testUserJsonObj = ParseUtil.getJsonObjectFromJsonObjectAtKey(dataJsonObj, "TestUser");
				testProceedData.setTestUserId(testUserJsonObj.optInt("id"));
				testProceedData.setAttempt(testUserJsonObj.optInt("attempt"));
				testProceedData.setCurrentQuestion(testUserJsonObj.optInt("currentQuestion"));
				testProceedData.setStatus(testUserJsonObj.optInt("status"));
				testProceedData.setTimeLeft(testUserJsonObj.optInt("timeLeft"));
			}
		} else {
			testProceedData.setErrorCode(0);
		}
		return testProceedData;
	}
	
	/**
	 * Stores the skipped flag that the next save response copies into the stored question.
	 */
	public void setSkippedFlag(String isSkipped) {
		this.skipped=isSkipped;
	}

	/**
	 * Stores the question that getSaveTestResponseData returns as data; it needs to be called
	 * before a save_test_tag response is parsed.
	 */
	public void setTestQuestion(TestQuestions question) {
		this.testQuestion = question;
	}
	
	/**
	 * Any exception, whether malformed JSON, a bad part id or a missing field, is printed and
	 * turned into a null list rather than passed on.
	 */
	private ArrayList<TestQuestionsDetailsData> getTestDetails(String Json, String requestTag) {
		
		ArrayList<TestQuestionsDetailsData> testDetails = null ;

		try{
			JSONObject jobj = new JSONObject(Json);
			JSONArray jArray = ParseUtil.getJsonArrayyFromJsonOjbectAtKey(jobj, "data");
			testDetails = getTestQuestionDetails(jArray, requestTag);
		}catch (Exception e) {
			e.printStackTrace();
			testDetails = null;
		}
		return testDetails;
	}
	
	/**
	 * Builds the part, section and question tree in one pass over the questions and returns null
	 * for an empty array or a non-object element. Sections are keyed "partId-sectionId" and parts
	 * by partId. Each keeps the smallest question flow seen as its sort index. Sections are then
	 * attached to their parts, all levels are sorted, and the video ids of every question are
	 * joined onto the first part.
	 */
	private ArrayList<TestQuestionsDetailsData> getTestQuestionDetails(JSONArray testQuestDetailJsonArray, 
			String requestTag) throws Exception {

		if(testQuestDetailJsonArray == null || testQuestDetailJsonArray.length() == 0) {
			return null;
		}

		int jsonArrayLength = testQuestDetailJsonArray.length();
		HashMap<String, List<TestQuestionsObjectData>> questGroupOnSectionMap = 
				new HashMap<String, List<TestQuestionsObjectData>>();
		HashMap<String, TestSections> testSectionMap = new HashMap<String, TestSections>();
		HashMap<String, TestQuestionsDetailsData> testPartMap = new HashMap<String, TestQuestionsDetailsData>();
		ArrayList<String> subjectQuestionVideoIdList = new ArrayList<String>();
		for (int index = 0; index < jsonArrayLength; index++) {
			JSONObject testQuestionJsonObj = ParseUtil.getJsonObjectFromJsonArrayAtIndex(testQuestDetailJsonArray, index);
			if(testQuestionJsonObj == null) {
				return null;
			}

			String testPartId = testQuestionJsonObj.optString("testPartId");
			String sectionId = testQuestionJsonObj.optString("testSectionId");

			// Blank or "null" ids become "0", so questions without a part or section group
			// together. For example, part "" with section "7" gives the key "0-7".
			if(testPartId == null || testPartId.trim().equals("") ||
					testPartId.equalsIgnoreCase("null")) {
				testPartId = "0";
			}
			if(sectionId == null || sectionId.trim().equals("") ||
					sectionId.equalsIgnoreCase("null")) {
				sectionId = "0";
			}

			QuestionPartData questionPartData=
					setQuestionData(testQuestionJsonObj,requestTag);
			// Only questions whose solution holds video markers add an entry, so the joined list
			// has no empty items.
			String questionVideoIdList = "";
			questionVideoIdList = getSolutionVideoIds(questionPartData.getSolution());
			if(!questionVideoIdList.equals("")){
				questionPartData.setVideoIds(questionVideoIdList);
				subjectQuestionVideoIdList.add(questionVideoIdList);
			}

			int qFlow = questionPartData.getQuestionFlow();
			TestQuestionsObjectData question_obj=getQuestionObjFromQuestionPartData(questionPartData);
			question_obj.setQuestion_flow(questionPartData.getQuestionFlow());
			updateMapForSectionId(sectionId, questGroupOnSectionMap, question_obj);
			// The section must be in the map before updateTestSectionQuestions searches it, or the
			// question would attach to no section.
			updatetestSectionMapForId(sectionId, testPartId, testSectionMap,qFlow);
			// The question is matched through the ids stored in questionPartData, which
			// setQuestionData normalises to "0" the same way as the keys above.
			updateTestSectionQuestions(testSectionMap, questionPartData, question_obj);
			// The part is registered last; its sections are linked only after the loop, in
			// getTestSectionsinTestPartObj.
			updatetestPartMapForId(testPartId, testPartMap, testQuestionJsonObj,qFlow);

		}
		ArrayList<TestQuestionsDetailsData> testQuesDetails = getTestSectionsinTestPartObj(
				testSectionMap, testPartMap);
		sortQuestionsList(testQuesDetails);
		// For example, "12,15" from one question and "20" from another become "12,15,20". This is
		// set on the first part after sorting, which is the part with the lowest index.
		if (subjectQuestionVideoIdList.size() > 0) {
			String videoIds = TextUtils.join(",",
					subjectQuestionVideoIdList);
			testQuesDetails.get(0).setTestVideoIds(videoIds);
		}
		return testQuesDetails;
	}
	
	/**
	 * Finds [[VIDEO:...]] markers whose body holds only digits and commas and joins what
	 * CommonUtils.pregMatch returns with commas. Empty or "null" solution text gives "".
	 */
	private String getSolutionVideoIds(String solutionText) {

		String videoIds = "";
		ArrayList<String> matches = new ArrayList<String>();
		if (!solutionText.equals("") && !solutionText.equals("null")) {
			String regExp = "\\[\\[VIDEO:([0-9,]+)\\]\\]";
			matches = CommonUtils.pregMatch(regExp, solutionText);
		}
		if (matches.size() > 0) {
			videoIds = TextUtils.join(",", matches);
		}
		return videoIds;
	}
	
	/**
	 * Sorts three levels ascending: questions by flow, sections by their smallest flow, and parts
	 * by their smallest flow. So the order follows the earliest question in each group; a part
	 * whose questions have flows 1 to 5 comes before one with flows 6 to 10, whatever their ids.
	 */
	private void sortQuestionsList(ArrayList<TestQuestionsDetailsData> testDetails) {

		for(int index = 0; index < testDetails.size(); index++) {
			List<TestSections>  testSections = testDetails.get(index).getSections();
			if(testSections != null){
				for(int index1 = 0; index1 < testSections.size(); index1++) {
					List<TestQuestionsObjectData> questionobj = testSections.get(index1).getQuestionobj();
					Collections.sort(questionobj, new Comparator<TestQuestionsObjectData>() {
						@Override
						public int compare(TestQuestionsObjectData lhs,
								TestQuestionsObjectData rhs) {
							return (lhs.getQuestion_flow() - rhs.getQuestion_flow());
						}
					});
				}
				Collections.sort(testSections,new Comparator<TestSections>(){
					@Override
					public int compare(TestSections lhs, TestSections rhs) {
						return lhs.getSectionIndex()-rhs.getSectionIndex();
					}
				});
			}
		}
		Collections.sort(testDetails, new Comparator<TestQuestionsDetailsData>() {
			@Override
			public int compare(
					TestQuestionsDetailsData lhs,
					TestQuestionsDetailsData rhs) {
				return lhs.getTestPartIndex()-rhs.getTestPartIndex();
			}
		});
	}
	
	/**
	 * Each part scans all sections and takes those whose stored part id string equals the part's
	 * int id printed back as a string. Sections are appended in map iteration order, which is why
	 * sortQuestionsList sorts them afterwards.
	 */
	private ArrayList<TestQuestionsDetailsData> getTestSectionsinTestPartObj(
			HashMap<String, TestSections> testSectionMap,
			HashMap<String, TestQuestionsDetailsData> testPartMap) {

		ArrayList<TestQuestionsDetailsData> testQuestionSetailsList = new ArrayList<TestQuestionsDetailsData>();
		for (String key : testPartMap.keySet()) {
			testQuestionSetailsList.add(testPartMap.get(key));
		}
		for (int index = 0; index < testQuestionSetailsList.size(); index++) {
			TestQuestionsDetailsData testQuestionsDetailsData = testQuestionSetailsList.get(index);
			String testPartId = "" + testQuestionsDetailsData.getTestPartId();
			for (String key : testSectionMap.keySet()) {
				TestSections testSection = testSectionMap.get(key);
				String sectionPartKeyWithTestSection = 
						testSection.getTestPartId()+"-"+testSection.getSectionId();
				String sectionPartKeyWithPartComb = 
						testPartId  +"-"+testSection.getSectionId();
				if(sectionPartKeyWithTestSection.equalsIgnoreCase(sectionPartKeyWithPartComb)) {
					List<TestSections> testSections = testQuestionsDetailsData.getSections() ;
					if(testSections == null) {
						testSections = new ArrayList<TestSections>();
					}
					testSections.add(testSection);
					testQuestionsDetailsData.setSections(testSections);
				}
			}
		}
		return testQuestionSetailsList;
	}
	
	/**
	 * A new part object is built on every call but stored only the first time its id is seen.
	 * After that, only the stored index is lowered when qFlow is smaller. Integer.parseInt throws
	 * NumberFormatException for a non-numeric id, and getTestDetails turns that into a null list.
	 */
	private void updatetestPartMapForId(String testPartId,
			HashMap<String, TestQuestionsDetailsData> testPartMap, 
			JSONObject testQuestionJsonObj, int qFlow) {

		TestQuestionsDetailsData testQuestionsDetailsData = new TestQuestionsDetailsData();
		testQuestionsDetailsData.setTestPartName(testQuestionJsonObj.optString("testPartName"));
		testQuestionsDetailsData.setTestPartDisplayName(testQuestionsDetailsData.getTestPartName());
		if (TextUtils.isEmpty(testPartId)
				|| testPartId.equalsIgnoreCase("null")) {
			testPartId = "0";
		}
		testQuestionsDetailsData.setTestPartId(
				Integer.parseInt(testPartId));
		if(!testPartMap.containsKey(testPartId))
		{
			testQuestionsDetailsData.setTestPartIndex(qFlow);
			testPartMap.put(testPartId,testQuestionsDetailsData);
		}else{
			if(testPartMap.get(testPartId).getTestPartIndex()>qFlow){
				testPartMap.get(testPartId).setTestPartIndex(qFlow);
			}
		}
	}
	
	/**
	 * Appends the question to each section whose section and part ids match, ignoring case; the
	 * null check creates the list on the first question.
	 */
	private void updateTestSectionQuestions(HashMap<String, TestSections> testSectionHashMap,
			QuestionPartData questionPartData,
			TestQuestionsObjectData question_obj) {
		for (String key : testSectionHashMap.keySet()) {
			TestSections testSection = testSectionHashMap.get(key);
			if(testSection.getSectionId().equalsIgnoreCase
					(questionPartData.getTestSectionId()) &&
					testSection.getTestPartId().equalsIgnoreCase(questionPartData.getTestPartId())){
				List<TestQuestionsObjectData> questionobj = testSection.getQuestionobj() ;
				if(questionobj == null) {
					questionobj = new ArrayList<TestQuestionsObjectData>();
					questionobj.add(question_obj);
					testSection.setQuestionobj(questionobj);
				} else {
					questionobj.add(question_obj);
					testSection.setQuestionobj(questionobj);
				}
			}
		}
	}
	
	/**
	 * Same scheme as for parts: the first call for a key stores a new section, and later calls
	 * only lower its index. For example, flows 7, 3 and 9 leave the index at 3.
	 */
	private void updatetestSectionMapForId(String sectionId, String testPartId,
			HashMap<String, TestSections> testSectionMap, int qFlow) {

		TestSections testSection = new TestSections();
		testSection.setSectionId(sectionId);
		testSection.setSetTestPartId(testPartId);
		String partSectionCombinationKey = testPartId + "-" + sectionId ;
		if(!testSectionMap.containsKey(partSectionCombinationKey)){
			testSection.setSectionIndex(qFlow);
			testSectionMap.put(partSectionCombinationKey, testSection);
		}else{
			if(testSectionMap.get(partSectionCombinationKey).getSectionIndex()>qFlow){
				testSectionMap.get(partSectionCombinationKey).setSectionIndex(qFlow);
			}
		}
	}

	/**
	 * Groups questions by section id alone, so sections with the same id in different parts share
	 * one list in this map.
	 */
	private void updateMapForSectionId(String sectionId,
			HashMap<String, List<TestQuestionsObjectData>> questGroupOnSectionMap, 
			TestQuestionsObjectData question_obj) {
		
		if(questGroupOnSectionMap.containsKey(sectionId)) {
			questGroupOnSectionMap.get(sectionId).add(question_obj);
		} else {
			List<TestQuestionsObjectData> testQuestionsObjectDataList = 
					new ArrayList<TestQuestionsObjectData>();
			testQuestionsObjectDataList.add(question_obj);
			questGroupOnSectionMap.put(sectionId, testQuestionsObjectDataList);
		}
	}
	
	/**
	 * Wraps one part in one group in one question object, so each question object holds exactly
	 * one part.
	 */
	private TestQuestionsObjectData getQuestionObjFromQuestionPartData
	(QuestionPartData questionPartData) {

		TestQuestionsObjectData testQuestionsObjectData = new TestQuestionsObjectData();
		ArrayList<QuestionGroupData> questionGroupDataList = new ArrayList<QuestionGroupData>();
		QuestionGroupData questionGroupData = new QuestionGroupData();
		ArrayList<QuestionPartData> questionPartDataArrayList = new ArrayList<QuestionPartData>();
		questionPartDataArrayList.add(questionPartData);
		questionGroupData.setPartdata(questionPartDataArrayList);
		questionGroupDataList.add(questionGroupData);
		testQuestionsObjectData.setGroupdata(questionGroupDataList);
		return testQuestionsObjectData;
	}
	
	/**
	 * Maps server keys onto a QuestionPartData and runs question, solution and option HTML through
	 * replaceImageUrls. Blank or "null" section and part ids become "0". Attempt state is reset to
	 * defaults: "0" for the flags and time, and "" for the chosen option and skipped.
	 */
	private QuestionPartData setQuestionData(JSONObject sub_partobj, String requestTag) throws Exception {

		QuestionPartData part_data = new QuestionPartData();
		part_data.setQuestionMarks(sub_partobj
				.optString("marks"));
		part_data.setNegativemarks(sub_partobj
				.optString("negativeMark"));
		part_data.setTestQuestionId(sub_partobj
				.optString("testQuestionId"));
		String testQuestionId = part_data.getTestQuestionId();
		if (testQuestionId == null || testQuestionId.trim().equals(""))
			part_data.setTestQuestionId(sub_partobj
					.optString("testQuestionId"));

		part_data.setTestQuestion(replaceImageUrls(sub_partobj
				.optString("question"), requestTag));
		part_data.setTestQuestionType(sub_partobj
				.optString("type"));
		part_data.setSolution(replaceImageUrls(sub_partobj
				.optString("solution"), requestTag));
		part_data.setAnswer(sub_partobj
				.optString("answer"));
		part_data.setQuestion_option1(replaceImageUrls(sub_partobj
				.optString("option1"), requestTag));
		part_data.setQuestion_option2(replaceImageUrls(sub_partobj
				.optString("option2"), requestTag));
		part_data.setQuestion_option3(replaceImageUrls(sub_partobj
				.optString("option3"), requestTag));
		part_data.setQuestion_option4(replaceImageUrls(sub_partobj
				.optString("option4"), requestTag));
		part_data.setQuestion_option5(replaceImageUrls(sub_partobj
				.optString("option5"), requestTag));
		part_data.setTestSectionId(sub_partobj
				.optString("testSectionId"));
		part_data.setTestPartId(sub_partobj
				.optString("testPartId"));
		String testSectionId = part_data.
				getTestSectionId();
		String testPartId = part_data.getTestPartId();
		if(testSectionId == null || testSectionId.trim().equals("") ||
				testSectionId.trim().equalsIgnoreCase("null")) {
			part_data.setTestSectionId("0");
		}
		if(testPartId == null || testPartId.trim().equals("") ||
				testPartId.trim().equalsIgnoreCase("null")) {
			part_data.setTestPartId("0");
		}
		part_data.setQuestionFlow(sub_partobj.optInt("testQuestionFlow"));
		part_data.setIs_comprehensive("0");
		part_data.setIs_negative("0");
		part_data.setChoosen_option("");
		part_data.setTimetaken("0");
		part_data.setSkipped("");
		part_data.setIsreview("0");
		return part_data;
	}
	
	/**
	 * Alternative mapping that reads "question"-prefixed keys, takes attempt state from the
	 * response instead of resetting it, and does no image replacement.
	 */
	private QuestionPartData setQuestionPartData(JSONObject sub_partobj) throws Exception {

		QuestionPartData part_data = new QuestionPartData();
		part_data.setQuestionMarks(sub_partobj
				.optString("questionMarks"));
		part_data.setTestQuestionId(sub_partobj
				.optString("testQuestionId"));
		part_data.setTestQuestion(sub_partobj
				.optString("questionQuestion"));
		part_data.setTestQuestionType(sub_partobj
				.optString("questionType"));
		part_data.setSolution(sub_partobj
				.optString("questionSolution"));
		part_data.setQuestion_option1(sub_partobj
				.optString("questionOption1"));
		part_data.setQuestion_option2(sub_partobj
				.optString("questionOption2"));
		part_data.setQuestion_option3(sub_partobj
				.optString("questionOption3"));
		part_data.setQuestion_option4(sub_partobj
				.optString("questionOption4"));
		part_data.setQuestion_option5(sub_partobj
				.optString("questionOption5"));
		part_data.setIs_comprehensive(sub_partobj
				.optString("questionIsComprehensive"));
		part_data.setIs_negative(sub_partobj
				.optString("questionHasNegativeMark"));
		part_data.setChoosen_option(sub_partobj
				.optString("questionChoosenOption"));
		part_data.setTimetaken(sub_partobj
				.optString("questionTimeTaken"));
		part_data.setSkipped(sub_partobj
				.optString("questionisSkipped"));
		part_data.setIsreview(sub_partobj
				.optString("reviewQuestion"));
		return part_data;
	}

	/**
	 * Null content returns an empty BoardPaperSolution. An "error" object sets the message, the
	 * code and the result mapped from that code. Otherwise questions are grouped by testSectionId
	 * in first-appearance order, with sections numbered from 1. For example, ids 40, 40, 12, 40
	 * give section 1 with three questions and section 2 with one. Any exception sets FAILED.
	 */
	private AppData parseBoardPapersSolutions_new(String content) {
		
        JSONArray jsonQuestionArray = null;
        BoardPaperSolution boardpapersolution = new BoardPaperSolution();
        if(content != null){
            try{
                JSONObject boardPapersJsonObject = new JSONObject(content);
                List<BoardQuestionsSectionList> sectionList = new ArrayList<BoardQuestionsSectionList>();
                if(boardPapersJsonObject.has("error")){
                    JSONObject errorObject = boardPapersJsonObject.getJSONObject("error");
                    int code = errorObject.getInt("code");
                    boardpapersolution.setErrorMessage(errorObject.getString("message"));
                    boardpapersolution.setErrorCode(code);
                    CommonConstants.API_CALL_RESULT result
                            = CommonConstants.API_CALL_RESULT.getValue(code);
                    boardpapersolution.setContentCallResult(result);
                }else{
	                jsonQuestionArray = boardPapersJsonObject.getJSONArray("data");
	                ArrayList<Integer> sectionId = new ArrayList<Integer>();
	                for (int i = 0; i < jsonQuestionArray.length(); i++) {
	                	JSONObject questionJsonObject = jsonQuestionArray.getJSONObject(i);
	                	int testSectionId = questionJsonObject.optInt("testSectionId");
	                	BoardPapersQuestions questionObj = new BoardPapersQuestions();
	                	// "question" and "solution" use strict getters, so one question lacking
	                	// either ends the whole parse as FAILED.
	                	questionObj.setQuestionhtml(replaceImageUrls(questionJsonObject.getString("question"), "board_paper_data"));
	                	questionObj.setSolutionhtml(replaceImageUrls(questionJsonObject.getString("solution"), "board_paper_data"));
	                	// The question's id is taken from its flow value, not from a question id
	                	// key.
	                	questionObj.setQuestionId(questionJsonObject.getString("testQuestionFlow"));
	                	int testSectionNo;
	                	if(!sectionId.contains(testSectionId)){
	                		sectionId.add(testSectionId);
	                		testSectionNo = sectionId.size();
	                		BoardQuestionsSectionList section = new BoardQuestionsSectionList();
	                		section.setSectionNo(testSectionNo);
		                	List<BoardPapersQuestions> boardpaperquestionsList = new ArrayList<BoardPapersQuestions>();
		                	boardpaperquestionsList.add(questionObj);
		                	section.setQuestionslist(boardpaperquestionsList);
		                	sectionList.add(section);
	                	}
	                	else{
	                		// sectionId and sectionList grow together, so an id's position in one
	                		// is its section's position in the other.
	                		int sectionIndex = sectionId.indexOf(testSectionId);
	                		BoardQuestionsSectionList section = sectionList.get(sectionIndex);
	                		List<BoardPapersQuestions> boardpaperquestionsList = section.getQuestionslist();
	                		boardpaperquestionsList.add(questionObj);
	                		section.setQuestionslist(boardpaperquestionsList);
	                		sectionList.set(sectionIndex, section);
	                	}
					}
	            	boardpapersolution.setContentCallResult
	                (CommonConstants.API_CALL_RESULT.SUCCESS);
                }
            	// Reached on both the error and success paths; on error the list is empty.
            	boardpapersolution.setSection(sectionList);
            } catch (JSONException e) {
                 boardpapersolution.setContentCallResult
                    (CommonConstants.API_CALL_RESULT.FAILED);
            } catch (Exception e) {
                 boardpapersolution.setContentCallResult
                       (CommonConstants.API_CALL_RESULT.FAILED);
            }
           
        }
        return boardpapersolution;
    }
	
	/**
	 * Reads the "testDetails" string, which may hold an object or an array of section entries.
	 * Object keys are sorted as strings, so "10" comes before "2". If any section fails, the
	 * method returns at once with no result and no sections set. Missing keys or bad JSON set
	 * FAILED.
	 */
	@SuppressWarnings("unused")
	private AppData parseBoardPapersSolutions(String content) {
        BoardPaperSolution boardpapersolution = new BoardPaperSolution();
        try{
            if(content != null){
                JSONObject boardPapersJsonObject = new JSONObject(content);
                List<BoardQuestionsSectionList> sectionList = new ArrayList<BoardQuestionsSectionList>();
                if(boardPapersJsonObject.has("error")){
                    JSONObject errorObject = boardPapersJsonObject.getJSONObject("error");
                    int code = errorObject.getInt("code");
                    boardpapersolution.setErrorMessage(errorObject.getString("message"));
                    boardpapersolution.setErrorCode(code);
                    CommonConstants.API_CALL_RESULT result
                            = CommonConstants.API_CALL_RESULT.getValue(code);
                    boardpapersolution.setContentCallResult(result);
                }else{

                    String testDetailsSection = boardPapersJsonObject.getString("testDetails");
					JSONTokener tokenizer = new JSONTokener(testDetailsSection);
					Object testDetailsSectionObject = tokenizer.nextValue();
					if (testDetailsSectionObject instanceof JSONObject) {
						JSONObject testDetailsSectionObj = (JSONObject) testDetailsSectionObject;
	                    Iterator<String> iterator = testDetailsSectionObj.keys();
	                    
	                    Iterator<String> sortedIterator = sortedIterator(iterator, new Comparator<String>(){
		                    @Override
		                    public int compare(String lhs,String rhs){
		                        return lhs.compareTo(rhs);
		                    }
		                });
	                    while(sortedIterator.hasNext()){
	                    	String sectionObj = sortedIterator.next();
	                        JSONObject jsonObj = new JSONObject(testDetailsSectionObj.getString(sectionObj));
	                        BoardQuestionsSectionList sectionlistObj = getSectionList(jsonObj,sectionList);
	                        if(sectionlistObj == null){
	                            return boardpapersolution;
	                        }else{
	                            sectionList.add(sectionlistObj);
	                        }
	                    }
					} else if (testDetailsSectionObject instanceof JSONArray) {
						JSONArray testDetailsSectionArray = (JSONArray) testDetailsSectionObject;
						for (int i = 0; i < testDetailsSectionArray.length(); i++) {
							JSONObject jsonObj = testDetailsSectionArray.getJSONObject(i);
							BoardQuestionsSectionList sectionlistObj = getSectionList(
									jsonObj, sectionList);
							if (sectionlistObj == null) {
								return boardpapersolution;
							} else {
								sectionList.add(sectionlistObj);
							}
						}
					}
	                    boardpapersolution.setContentCallResult
	                            (CommonConstants.API_CALL_RESULT.SUCCESS);
	                    boardpapersolution.setSection(sectionList);
                }
            }
        } catch (JSONException e) {
            boardpapersolution.setContentCallResult
                    (CommonConstants.API_CALL_RESULT.FAILED);
        } catch (Exception e) {
            boardpapersolution.setContentCallResult
                    (CommonConstants.API_CALL_RESULT.FAILED);
        }
        return boardpapersolution;
    }

    /**
     * Numbers the new section one above the last section already in the list, or 1 if the list is
     * empty. The "section" value may hold an object or an array of entries, and each entry's
     * "questions" keys become question ids. A single failing question, or any exception, returns
     * null for the whole section. Questions are then sorted by their own ordering.
     */
    public static BoardQuestionsSectionList getSectionList(JSONObject jsonObj,List<BoardQuestionsSectionList> sectionList) {

        List<BoardPapersQuestions> boardpaperquestionsList = new ArrayList<BoardPapersQuestions>();
        BoardQuestionsSectionList section = new BoardQuestionsSectionList();
        if( sectionList.size() == 0 ){
            section.setSectionNo(1);
        }else{
            section.setSectionNo(
                    sectionList.get(sectionList.size()-1).getSectionNo()+1);
        }
        try{
            MLog.e("DEBUG123-","jsonObj"+jsonObj);
            JSONTokener tokenizer = new JSONTokener(jsonObj.getString("section"));
			Object sectionJsonObjectTokenizer = tokenizer.nextValue();
			if (sectionJsonObjectTokenizer instanceof JSONObject) {
				JSONObject sectionJsonObject = (JSONObject) sectionJsonObjectTokenizer;

				Iterator<String> itr = sectionJsonObject.keys();
				while (itr.hasNext()) {
					String Key = itr.next();
					JSONObject undersectionjsonObj = sectionJsonObject.getJSONObject(Key);
					JSONObject questions = undersectionjsonObj.getJSONObject("questions");
					Iterator<String> quesnoIterator = questions.keys();
					while (quesnoIterator.hasNext()) {
						String quesno = quesnoIterator.next();
						BoardPapersQuestions questionsList = getBoardpapersQuestionsList(quesno, questions);
						if (questionsList == null) {
							return null;
						} else {
							boardpaperquestionsList.add(questionsList);
						}
					}
					MLog.e("DEBUG123-", "undersectionjsonObj"
							+ undersectionjsonObj);
				}
			} else if (sectionJsonObjectTokenizer instanceof JSONArray){
				JSONArray sectionJsonObject = (JSONArray) sectionJsonObjectTokenizer;
				for (int index = 0; index < sectionJsonObject.length(); index++ ) {
					JSONObject undersectionjsonObj = sectionJsonObject.getJSONObject(index);
					MLog.e("DEBUG123-", "questionsJson"
							+ undersectionjsonObj);
					JSONObject questions = undersectionjsonObj.getJSONObject("questions");
					Iterator<String> quesnoIterator = questions.keys();
					while (quesnoIterator.hasNext()) {
						String quesno = quesnoIterator.next();
						BoardPapersQuestions questionsList = getBoardpapersQuestionsList(quesno, questions);
						if (questionsList == null) {
							return null;
						} else {
							boardpaperquestionsList.add(questionsList);
						}
					}
				}
			}
            Collections.sort(boardpaperquestionsList);
            section.setQuestionslist(boardpaperquestionsList);
            return section;
        } catch (JSONException e) {
            return null;
        }catch (Exception e) {
            return null;
        }
    }
    /**
     * Reads the first qPart of the first group under the given key. Any missing step or field
     * throws JSONException, which is turned into null.
     */
    public static BoardPapersQuestions getBoardpapersQuestionsList(String quesno,JSONObject jsonObj){
        BoardPapersQuestions questions = new BoardPapersQuestions();
        questions.setQuestionId(quesno);
        try{
            JSONObject jsonobj = jsonObj.getJSONObject(quesno)
                    .getJSONArray("group").getJSONObject(0).getJSONArray("qPart").getJSONObject(0);
            questions.setQuestionhtml(jsonobj.getString("questionQuestion"));
            questions.setSolutionhtml(jsonobj.getString("questionSolution"));
        } catch (JSONException e){
            questions = null;
        }
        return questions;
    }
    /**
     * Drains the given iterator into a list, sorts it and returns an iterator over that list. The
     * iterator passed in is used up afterwards.
     */
    public static Iterator<String> sortedIterator(Iterator<String> it, Comparator<String> comparator)
    {
        List<String> list = new ArrayList<String>();
        while (it.hasNext()) {
            list.add(it.next());
        }
        Collections.sort(list,comparator);
         return list.iterator();
    }
	private String replaceImageUrls(String data, String requestTag) {
		
		OfflineData offlineData = QuavodorApplication.getInstance().getOfflineData();
		String feature = offlineData.getFeature();
		if(OfflineUtils.isValidOfflineUser && (feature.equals("1") || feature.equals("3,5") || feature.equals("4"))){

			ArrayList<String> imageUrls = new ArrayList<String>();
			ArrayList<String> pathImageUrls = new ArrayList<String>();
			imageUrls.addAll(ContentUtils.parseImageTag(data));
			for (int index = 0; index < imageUrls.size(); index++) {
				// Inline data:image sources are left as they are. Each URL is handled once,
				// because String.replace already swaps every occurrence of it.
				if (!imageUrls.get(index).contains("data:image") && !pathImageUrls.contains(imageUrls.get(index))) {
					// Appending the enum constant adds its string form to the URL before the path
					// lookup.
					UrlImage = FileManager.getInstance().getImagePath(imageUrls.get(index) + FileManager.FileType.MNPOC, requestTag);
					UrlImage = MnCryptoUtils.getInstance().decryptMediaFiles(UrlImage, imageUrls.get(index));
					// When decryption returns null, the original URL stays in the HTML and is not
					// recorded as handled.
					if (UrlImage != null) {
						UrlImage = "file://" + UrlImage;
						data = data.replace(imageUrls.get(index), UrlImage);
						pathImageUrls.add(imageUrls.get(index));
					}
				}
			}
		}
		return data;
	}
}
