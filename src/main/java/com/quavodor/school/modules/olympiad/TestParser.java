/*
 * Turns the JSON bodies of test-related API calls into model objects, mostly wrapped in AppData,
 * with parseApiResponse choosing the parser by request id. Most parsers build fresh objects from
 * the response and report failures through an error code and message on the returned object. Some
 * also write to local storage: test listings and single-test stats go to TestManager. When
 * OfflineUtils.validateUser() passes, image sources in question HTML are rewritten to local file
 * URLs found through ProductManager, FileManager and CUtils. The request tag holds the request
 * URL, and its query parameters pick the test entry and the offline directory.
 */
package com.quavodor.school.modules.olympiad;

import android.net.Uri;
import android.text.TextUtils;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.modules.content.model.data.SloDataModel;
import com.quavodor.school.modules.content.model.data.TestSyllabusData;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.dashboard.model.data.DailyDoseTestData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;
import com.quavodor.school.modules.olympiad.model.TestInstructionsData;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.modules.olympiad.model.TestTimeReportData;
import com.quavodor.school.modules.olympiad.model.TopicWiseReportData;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestParser implements ApiParser {

	private static final String TAG = "TestParser";
	private TestQuestionData testQuestion;

	String skipped = "";

	/**
	 * Dispatches on requestId only; requestTag is passed on as the request URL to the parsers that
	 * read its query parameters. A null response or an unknown id returns null, so callers must
	 * handle a null result. JSONException from the throwing parsers reaches the caller uncaught.
	 */
	@Override
	public AppData parseApiResponse(String requestTag, String response, String requestId) throws JSONException {
		if (response == null) {
			return null;
		}

		// Logs the whole body at error level on every call, including long question lists.
		MLog.e(TAG, "response ..." + response);
		switch (requestId) {
		case "get_o_test_list_tag":
		case "get_test_list_tag":
			return getTestList(response);
		// The single-test and list stats tags share one parser and so return the same map shape.
		case "get_o_test_stats_tag":
		case "request_tag_get_single_o_test_stats":

		case "get_test_stats_tag":
			return getTestStatsList(response);
		case "get_tg_instructions_tag":
		case "request_tag_get_o_test_instructions":

			// requestId is passed through because the two instruction tags use different JSON
			// layouts.
			return parsetestInstructionData(requestTag, requestId, response);

		case "request_tag_get_o_test_questions":
		case "request_tag_get_questions":
			return parseTestQuestions(requestTag, response, requestId);

		// Start, save and finish responses are not parsed; the raw string becomes the data for the
		// caller to read.
		case "request_tag_start_o_test":
		case "request_tag_save_o_test_questions":
		case "request_tag_finish_o_mcq_test": {
			AppData appData = new AppData();
			appData.setData(response);
			return appData;
		}
		case "get_test_syllabus_tag":
			return getTestSyllabus(response);
		case "get_attempt_history":
			return parseAttemptHistoryData(response);

		case "REQUEST_TAG_GET_TIMEREPORT":
			return parseTimeReportDate(response);
		case "TOPIC_WISE_REPORT_TAG":
			return parseTopicReport(response);
		case "board_paper_data":
			// requestTag is passed as the URL so image sources in the paper HTML can be rewritten
			// to offline files.
			return parseBoardPapersSolutions_new(requestTag, response);
		case "get_slo_id_tag":
			return getSloData(response);
		// All three daily requests share one parser; the test type 2, 1 or 0 set afterwards
		// records which request produced the data.
		case "GET_TODAYS_PRE_BOARD_TEST":
			return getDailyDoseData(response).setTestType(2);
		case "GET_TODAY_AITS_TEST":
			return getDailyDoseData(response).setTestType(1);
		case "GET_TODAY_DAILY_DOSE":
			return getDailyDoseData(response).setTestType(0);
		case "get_videos_req_tag":
			return parseVideosResponse(response);

		default:
			break;
		}
		return null;
	}

	/**
	 * Treats the call as successful when status is "1" or message is "Success"; any other body
	 * goes to Utils.handleFailure, which fills the error on the same AppData.
	 */
	private AppData parseVideosResponse(String response) throws JSONException {
		AppData appData = new AppData();
		JSONObject jsonObject = new JSONObject(response);
		// LinkedHashMap keeps the videos in response order for display.
		Map<Integer,VideoDataStudyMaterial> responseData= new LinkedHashMap<Integer, VideoDataStudyMaterial>();
		if ((jsonObject.has("status") && jsonObject.getString("status").equals("1"))
				|| (jsonObject.has("message") && jsonObject.getString(
						"message").equals("Success"))) {
			JSONArray jsonArray =  jsonObject.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String videoId = jsonObj.optString("video_id")+"_"+jsonObj.optString("video_type");
				if(responseData.containsKey(videoId))
					continue;
				VideoDataStudyMaterial videoData = new VideoDataStudyMaterial();
				videoData.setVideoId(jsonObj.optString("video_id"));
				videoData.setThumbnailPath(jsonObj.optString("thumbnail"));
				videoData.setVideoFileName(jsonObj.optString("file_name"));
				videoData.setFullVideoPath(jsonObj.optString("full_video_path"));
				videoData.setWidth(jsonObj.optInt("width"));
				videoData.setHeight(jsonObj.optInt("height"));
				videoData.setTitle(jsonObj.optString("title"));
				videoData.setVideoType(jsonObj.optString("video_type"));
				// The map is keyed by the numeric video id, so a later entry with the same id
				// replaces the earlier value but keeps its first position. A video_id that is not
				// a number throws NumberFormatException out of this method.
				responseData.put(Integer.valueOf(videoData.getVideoId()), videoData);
			}
			appData.setData(responseData);
		} else {
			Utils.handleFailure(jsonObject, appData);
		}
		return appData;
	}

	/**
	 * Groups the questions into sections by testSectionId in first-seen order and numbers the
	 * sections from 1. For example, section ids 7, 3, 7 give section 1 (id 7) with two questions
	 * and section 2 (id 3) with one. Any exception ends the parse with the FAILED result, and a
	 * null string returns an object with no sections and no call result set.
	 */
	private AppData parseBoardPapersSolutions_new(String url,
			String jsonString) {

		BoardPaperSolution bPaperSolution = new BoardPaperSolution();
		try {

			if (jsonString != null) {

				JSONObject jsonObject = new JSONObject(jsonString);
				List<BoardQuestionsSectionList> section = new ArrayList<BoardQuestionsSectionList>();

				// An error body sets the call result from the error code and leaves the section
				// list empty.
				if (jsonObject.has("error")) {
					JSONObject errorObject = jsonObject.getJSONObject("error");
					int code = errorObject.getInt("code");
					bPaperSolution.setErrorMessage(errorObject
							.getString("message"));
					bPaperSolution.setErrorCode(code);
					bPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT
							.getValue(code));

				} else {

					JSONArray questionsArray = jsonObject.getJSONArray("data");
					List<Integer> sectionidlist = new ArrayList<Integer>();

					for (int i = 0; i < questionsArray.length(); i++) {

						JSONObject questionobj = questionsArray
								.getJSONObject(i);

						// optInt yields 0 when the key is missing, so questions without a section
						// id are grouped together under id 0.
						int sectionid = questionobj.optInt("testSectionId");
						BoardPapersQuestions question = new BoardPapersQuestions();

						// getString throws if question or solution is missing, which turns the
						// whole parse into FAILED.
						question.setQuestionhtml(replaceImageUrls(url,
								questionobj.getString("question")));
						question.setSolutionhtml(replaceImageUrls(url,
								questionobj.getString("solution")));
						question.setQuestionId(questionobj
								.getString("testQuestionFlow"));

						// sectionidlist and section are appended together, so an id's index in
						// sectionidlist is also the index of its section.
						if (!sectionidlist.contains(sectionid)) {

							sectionidlist.add(sectionid);

							// The section number is the count of distinct ids seen so far, not the
							// server's section id.
							int positionid = sectionidlist.size();
							BoardQuestionsSectionList boardsections = new BoardQuestionsSectionList();
							boardsections.setSectionNo(positionid);
							List<BoardPapersQuestions> Questionslist = new ArrayList<BoardPapersQuestions>();
							Questionslist.add(question);
							boardsections.setQuestionslist(Questionslist);
							section.add(boardsections);

						} else {

							int pos = sectionidlist.indexOf(sectionid);
							BoardQuestionsSectionList boardsections = section
									.get(pos);
							List<BoardPapersQuestions> Questionslist = boardsections
									.getQuestionslist();
							Questionslist.add(question);
							boardsections.setQuestionslist(Questionslist);
							section.set(pos, boardsections);

						}

					}
				}
				bPaperSolution.setSection(section);
				// An error response keeps the call result set from its code, with an empty section
				// list plus the error code and message set above.
				if (!jsonObject.has("error"))
					bPaperSolution
							.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
			}

		} catch (JSONException e) {
			bPaperSolution
					.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
			return bPaperSolution;
		} catch (Exception e) {
			bPaperSolution
					.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
			return bPaperSolution;
		}
		return (bPaperSolution);
	}

	/**
	 * Handles two layouts. For the test-group tag, data is one object. For the other tag, data is
	 * an array, and the entry is either the one whose testStcMapId matches the URL's TEST_ID or
	 * the first one. When status is not 1, the error code comes from response_code and the message
	 * from message.
	 */
	private AppData parsetestInstructionData(String url, String requestId,
			String model) throws JSONException {
		JSONObject jsonObject = new JSONObject(model);
		AppData appData = new AppData();

		if (jsonObject.getInt("status") == 1) {
			// If no array entry matches TEST_ID, this empty object stays in place,
			// getString("duration") throws, and the JSONException reaches the caller.
			JSONObject object = new JSONObject();
			TestInstructionsData testInstructionsData = new TestInstructionsData();

			if (requestId.equalsIgnoreCase("get_tg_instructions_tag")) {
				object= jsonObject.optJSONObject("data");
				testInstructionsData.setOrgTestId(object.optString("id"));
				testInstructionsData.setFeature(object.optString("feature"));
				// Integer.parseInt throws NumberFormatException for a non-numeric duration or
				// testUserId, and nothing here catches it.
				testInstructionsData.setDuration(Integer.parseInt(object.getString("testDuration")));
				testInstructionsData.setInstructions(object.getString("instruction"));
				testInstructionsData.setTestUserId(Integer.parseInt(object.getString("testUserId")));
				// This layout carries no question count, so a fixed 15 is stored.
				testInstructionsData.setNoOfQuestions(15);

			} else {

				JSONArray array = jsonObject.getJSONArray("data");
				// Only the first element is checked, so the whole array is assumed to share one
				// layout.
				if (array.getJSONObject(0).has("testStcMapId")) {

					Uri uri=Uri.parse(url);
					// The test is identified by the TEST_ID query parameter of the request URL
					// passed in as url.
					String testStcMapId=uri.getQueryParameter("TEST_ID");
					for (int i = 0; i < array.length(); i++) {
						if(array.getJSONObject(i).optString("testStcMapId").equals(testStcMapId)){
							object = array.getJSONObject(i);
							// The matched entry's stats are stored for offline use before its
							// instructions are read; the loop stops at the first match.
							manageOfflineTestStats(object,""+testStcMapId);
							break;
						}


					}

				} else {
					object = array.getJSONObject(0);
				}


				testInstructionsData.setDuration(Integer.parseInt(object
						.getString("duration")));

				testInstructionsData.setInstructions(object
						.getString("instructions"));
				testInstructionsData.setNoOfQuestions(Integer.parseInt(object
						.getString("noOfQuestions")));

			}
			appData.setData(testInstructionsData);
		} else {
			appData.setErrorCode(jsonObject.getInt("response_code"));
			appData.setErrorMessage(jsonObject.getString("message"));
		}
		return appData;
	}

	/*
	 * Stores the test's stats for offline use
	 */
	private void manageOfflineTestStats(JSONObject object,String testStcMapId) {

		// Builds a one-element list. If building the entry throws, the empty list is still handed
		// to persistTestStats.
		java.util.ArrayList<TestStatsData> testStatsList = new ArrayList<TestStatsData>();
		try {

			String testName = object.optString("name");
			String maxMarks = object.optString("marks");
			String totalQuestions = object
					.optString("noOfQuestions");
			int maxTime = object.optInt("duration");
			String maxAttempt = object.optString("maxAttempt");

			String courseId = object.optString("courseId");

			TestStatsData testStats = new TestStatsData();
			// The test id comes from the TEST_ID value passed in, not from the JSON entry;
			// non-numeric values fall back to 0.
			testStats.setTestId(Utils.parseInt(testStcMapId, 0));
			testStats.setTestName(testName);
			testStats.setMaxMarks(Utils.parseFloat(maxMarks, 0));
			testStats.setTotalQuestions(Utils.parseInt(totalQuestions, 0));
			testStats.setMaxTime(maxTime);
			testStats.setMaxAttempt(Utils.parseInt(maxAttempt, 0));

			testStatsList.add(testStats);

		} catch (Exception e) {

		}
		(new TestManager()).persistTestStats(testStatsList);

	}

	/**
	 * Builds one TestQuestionData per data element, with -1 for missing numeric fields, and
	 * returns them sorted by testQuestionFlow. Every exception is caught, so a body that fails to
	 * parse returns an AppData with neither data nor error set. The url is the request URL that
	 * drives offline image rewriting.
	 */
	private AppData parseTestQuestions(String url, String response, String requestId){
		AppData appData = new AppData();
		try {
			JSONObject mTestResonse = new JSONObject(response);
			if (mTestResonse.getInt("status") == 1) {

				List<TestQuestionData> mQuestions = new ArrayList<TestQuestionData>();

				JSONArray jsonArray = mTestResonse.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);

					TestQuestionData tQuestion = new TestQuestionData();
					tQuestion.setTestStcMapId(Utils.parseInt(obj.optString("testStcMapId"), -1));
					tQuestion.setId(Utils.parseInt(obj.optString("id"), -1));
					// The rcHtml text is placed before the question text so image sources in both
					// are rewritten in one pass.
					tQuestion.setQuestion(replaceImageUrls(url,Utils.parseString(obj.optString("rcHtml"))+obj.optString("question")));
					tQuestion.setSolution(replaceImageUrls(url,obj.optString("solution")));
					tQuestion.setOption1(replaceImageUrls(url,obj.optString("option1")));
					tQuestion.setOption2(replaceImageUrls(url,obj.optString("option2")));
					tQuestion.setOption3(replaceImageUrls(url,obj.optString("option3")));
					tQuestion.setOption4(replaceImageUrls(url,obj.optString("option4")));
					tQuestion.setOption5(replaceImageUrls(url,obj.optString("option5")));
					// Flags are true only for the exact string "1"; optString turns a numeric 1
					// into "1", and any other value, or a missing key, gives false.
					tQuestion.setIsActive(obj.optString("isActive").equals("1") ? true : false);
					tQuestion.setType(Utils.parseInt(obj.optString("type"), -1));
					tQuestion.setIsTemplate(obj.optString("isTemplate").equals("1") ? true : false);
					tQuestion.setDifficutyLevel(Utils.parseInt(obj.optString("difficultyLevel"), -1));
					tQuestion.setQtype(obj.optString("qType"));
					tQuestion.setSetNo(obj.optString("setNo"));
					tQuestion.setColumn1(obj.optString("column1"));
					tQuestion.setColumn2(obj.optString("column2"));
					tQuestion.setAnswer(replaceImageUrls(url,obj.optString("answer")));
					tQuestion.setTestType(Utils.parseInt(obj.optString("testType"), -1));
					tQuestion.setFeature(Utils.parseInt(obj.optString("feature"), -1));
					tQuestion.setSloId(Utils.parseInt(obj.optString("sloId"), -1));
					tQuestion.setQuestionSloMapId(Utils.parseInt(obj.optString("questionSloMapId"), -1));
					tQuestion.setQuestionSloMapIsActive(obj.optString(
							"questionSloMapIsActive").equals("1") ? true : false);
					tQuestion.setRcId(Utils.parseInt(obj.optString("rcId"), -1));
					tQuestion.setTestQuestionId(Utils.parseInt(obj.optString("testQuestionId"), -1));
					tQuestion.setTestId(Utils.parseInt(obj.optString("testId"), -1));
					tQuestion.setTestPartId(Utils.parseInt(obj.optString("testPartId"), -1));
					tQuestion.setTestPartName(Utils.parseString(obj.optString("testPartName"),""));
					tQuestion.setTestSectionId(Utils.parseInt(obj.optString("testSectionId"), -1));
					tQuestion.setTestQuestionIsActive(obj.optString("testQuestionIsActive").equals("1") ? true: false);
					tQuestion.setTestQuestionFlow(Utils.parseInt(obj.optString("testQuestionFlow"),  -1));
					tQuestion.setTestPartSubjectId(Utils.parseInt(obj.optString("testPartSubjectId"), -1));
					// Marks are stored as the string form of a double, so "4" becomes "4.0" and a
					// missing value becomes "0.0".
					tQuestion.setMarks(""+Utils.parseDouble(obj.optString("marks"), 0));

					tQuestion.setNegativeMark(""+Utils.parseDouble(obj.optString("negativeMark"), 0));
					tQuestion.setExamName(Utils.parseString(obj.optString("examName"), ""));
					tQuestion.setExamType(Utils.parseString(obj.optString("examType")));
					tQuestion.setExamYear(Utils.parseString(obj.optString("examYear")));
					// sloMap becomes a comma-joined string: for example [12, 15] gives "12,15".
					// The value stays unset when the array is absent or empty.
					JSONArray sloMapArray = obj.optJSONArray("sloMap");
					if(sloMapArray != null && sloMapArray.length() > 0){
						String sloMap = "";
						for (int j = 0; j < sloMapArray.length(); j++) {
							try{
								if(j !=sloMapArray.length()-1 )
									sloMap = sloMap + sloMapArray.get(j) + ",";
								else
									sloMap = sloMap + sloMapArray.get(j);
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
						tQuestion.setSloMap(sloMap);
					}
					mQuestions.add(tQuestion);

				}
				// Sorts ascending by flow in place; questions without a flow carry -1 and come
				// first.
				Collections.sort(mQuestions, new Comparator<TestQuestionData>() {

					@Override
					public int compare(TestQuestionData lhs,
							TestQuestionData rhs) {

						return lhs.getTestQuestionFlow()
								- rhs.getTestQuestionFlow();
					}
				});

				appData.setData(mQuestions);
			} else {
				// When status is not 1 and no error object is present, code 1001 with a generic
				// message is reported instead.
				try{
					JSONObject respObject = mTestResonse.getJSONObject("error");
					appData.setErrorCode(respObject.optInt("code"));
					appData.setErrorMessage(respObject.optString("message"));
				}catch(Exception e)
				{
					appData.setErrorCode(1001);
					appData.setErrorMessage("Api not working");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appData;
	}

	/**
	 * Uses only the first data entry; an empty array reports code 2585. A status other than 1 uses
	 * the error object's code and message, or code 0 with a generic message when there is none.
	 * getString on id throws when id is missing, and the JSONException reaches the caller.
	 */
	private DailyDoseTestData getDailyDoseData(String response) throws JSONException {

		DailyDoseTestData data = new DailyDoseTestData();

		JSONObject parentObj = new JSONObject(response);
		if(parentObj.getInt("status") == 1)
		{
			JSONArray dataArray = parentObj.getJSONArray("data");
			if(dataArray.length() > 0)
			{
				JSONObject jsonObj = dataArray.getJSONObject(0);
				data.setTestId(Utils.parseInt(jsonObj.getString("id"), 0));
				data.setTestName(Utils.parseString(jsonObj.optString("name"), ""));
				data.setType(Utils.parseInt(jsonObj.optString("type"), 1));
				data.setIsPause(Utils.parseInt(jsonObj.optString("isPause"), 0));
				data.setFeatureId(Utils.parseInt(jsonObj.optString("feature"), 0));
				data.setIsPaid(Utils.parseInt(jsonObj.optString("isPaid"), 0));
				data.setSubjectId(Utils.parseInt(jsonObj.optString("subjectId"), 0));
				data.setTextbookId(Utils.parseInt(jsonObj.optString("textbookId"), 0));
				data.setChapterId(Utils.parseInt(jsonObj.optString("chapterId"), 0));
				data.setCourseId(Utils.parseInt(jsonObj.optString("courseId"), 0));
				data.setDisplayName(Utils.parseString(jsonObj.optString("displayName"), ""));
				data.setTestStcMapId(Utils.parseInt(jsonObj.optString("testStcMapId"), 0));
				data.setTestExpirationId(Utils.parseInt(jsonObj.optString("testExpirationId"), 0));
				data.setLtsExamYear(Utils.parseInt(jsonObj.optString("ltsExamYear"), 0));
				data.setLtsCourseType( Utils.parseInt( jsonObj.optString("ltsCourseType"), 0 ) );
				data.setPreNotes(jsonObj.optString("preNotes"));
				data.setPostNotes(jsonObj.optString("postNotes"));
				data.setClassId(jsonObj.optString("classId"));
				data.setDifficultyLevel(jsonObj.optInt("difficultyLevel"));
				// The raw date strings are kept alongside the parsed millisecond values below.
				data.setSD(jsonObj.optString("startDate"));
				data.setED(jsonObj.optString("endDate"));
				// Parses in the device's default time zone, so the stored epoch milliseconds
				// depend on the device setting. A string in another pattern only logs the
				// ParseException and leaves that date unset.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startDateStr = Utils.parseString(jsonObj.optString("startDate"),"");
				if(!TextUtils.isEmpty(startDateStr)){
					try {
						Date startDate = dateFormat.parse(startDateStr);
						data.setStartDate(startDate.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				String endDateStr = Utils.parseString(jsonObj.optString("endDate"),"");
				if(!TextUtils.isEmpty(endDateStr)){
					try {
						Date endDate = dateFormat.parse(endDateStr);
						data.setEndDate(endDate.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Duration is read from duration_second, so it is already in seconds.
				data.setDurationInSeconds(Utils.parseInt(jsonObj.optString("duration_second"),0));
			}
			else
			{
				data.setErrorCode(2585);
				data.setErrorMessage("No daily does today");
			}

		}
		else
		{
			JSONObject respObject = parentObj.optJSONObject("error");
			if(respObject!=null){
				data.setErrorCode(respObject.optInt("code"));
				data.setErrorMessage(respObject.optString("message"));
			}else{
				data.setErrorCode(0);
				data.setErrorMessage("Sorry! Something went wrong. Please try again later.");
			}

		}

		return data;
	}

	/**
	 * Returns a generic error for an empty or literal "null" body, and a one-element list carrying
	 * the error for an error body. A body without a data array returns null, and non-object
	 * entries are skipped. When validateUser passes, access is forced to "1" and each entry is
	 * stored through TestManager. The final list is sorted by flow.
	 */
	private AppData getTestList(String response) throws JSONException {
		AppData appData;
		if (!isValidResponse(response)) {
			return getAppData();
		}
		appData = new AppData();
		ArrayList<TestListingData> list = new ArrayList<TestListingData>();
		JSONObject reponse = new JSONObject(response);
		if (reponse.has("error")) {
			JSONObject errorObj = reponse.getJSONObject("error");
			int errorCode = errorObj.optInt("code");
			TestListingData testListingData = new TestListingData();
			testListingData.setErrorMessage(errorObj.optString("message"));
			testListingData.setErrorCode(errorCode);
			list.add(testListingData);
			appData.setData(list);
			return appData;
		}
		JSONArray data = reponse.optJSONArray("data");
		if (data == null) {
			return null;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject test = data.optJSONObject(i);
			if (test == null) {
				continue;
			}
			TestListingData testData = new TestListingData();
			testData.setTestid(test.optString("testStcMapId"));
			testData.setNoOfQuestions(test.optString("noOfQuestions"));
			testData.setTestIndex(test.optInt("flow"));
			testData.setTestStartDate(test.optString("startDate"));
			testData.setTestEndDate(test.optString("endDate"));
			testData.setTestname(test.optString("displayName"));
			testData.setTestmarks(test.optString("marks"));
			testData.setDuration(test.optString("duration"));
			testData.setIsPaid(test.optString("isPaid"));
			// hasAccess defaults to "0" when present but unparseable. Both branches force "1" when
			// validateUser passes, and without that the value stays unset when the key is absent.
			if (test.has("hasAccess")) {
				testData.setHasAccess(Utils.parseString(
						test.getString("hasAccess"), "0"));
				if (OfflineUtils.validateUser()) {
					testData.setHasAccess("1");
				}
			} else {
				if (OfflineUtils.validateUser()) {
					testData.setHasAccess("1");
				}
			}
			testData.setTestmaxAttempts(test.optString("maxAttempt"));
			JSONArray stcMapData = test.optJSONArray("stcMapData");
			// The feature is taken from the first stcMapData element only.
			if (stcMapData != null && stcMapData.length() > 0) {
				testData.setTestfeature(stcMapData.getJSONObject(0).optString(
						"feature"));
			}

			testData.setType(test.optString("type"));
			testData.setTestActualName(test.optString("name"));
			testData.setTestDisplayName(test.optString("displayName"));
			testData.setTestExpirationId(test.optString("testExpirationId"));
			testData.setTestGradeId(test.optString("gradeId"));
			// The start flag is computed from the device's current date at parse time, not sent by
			// the server.
			testData.setTestCanStart(getTestCanStartFlag(test));
			testData.setLocation(test.optString("testLocationName"));
			testData.setPreNotes(test.optString("preNotes"));
			testData.setPostNotes(test.optString("postNotes"));
			testData.setClassId(test.optString("classId"));
			testData.setCourseId(test.optString("courseId"));
			testData.setDifficultyLevel( test.optInt( "difficultyLevel" ) );

			list.add(testData);

			// Each entry is stored as it is parsed, in response order, before the list is sorted.
			if (OfflineUtils.validateUser()) {

				(new TestManager()).enterNewTestListingData(testData);

			}
		}
		sortTestList(list);
		appData.setData(list);
	return appData;
	}

	/**
	 * Returns "1" when the calendar day of startDate is today or earlier, comparing year, month
	 * and day from the part before the first space; the time of day is ignored. For example, an
	 * earlier month of the current year gives "1", while a later day in the current month gives
	 * "0". A missing value, an empty one or the string "null" gives "0". A date part without three
	 * dash-separated numbers throws out of this method.
	 */
	public static String getTestCanStartFlag(JSONObject testObj){
		String canStartFlag = "0";
		String startDate = testObj.optString("startDate");
		if(startDate != null && !startDate.equalsIgnoreCase("null") && !startDate.trim().equals(""))
		{
			String[] date = startDate.split(" ")[0].split("-");
			int startYear = Integer.valueOf(date[0]);
			int startMonth = Integer.valueOf(date[1]);
			int startDay = Integer.valueOf(date[2]);

			Calendar c = Calendar.getInstance();
			int curYear = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added to match the 1-based month in the
			// string.
			int curMonth = c.get(Calendar.MONTH)+1;
			int curDay = c.get(Calendar.DAY_OF_MONTH);
			if(startYear == curYear && startMonth == curMonth && startDay <= curDay){
				canStartFlag = "1";
			}else if(startYear == curYear && startMonth <  curMonth ){
				canStartFlag = "1";
			}else if(startYear < curYear ){
				canStartFlag = "1";
			}
		}
		return canStartFlag;

	}
	/**
	 * Rejects null, the empty string and the literal text "null".
	 */
	private boolean isValidResponse(String response) {
		return response != null && !response.equals("") && !response.equals("null");
	}

	/**
	 * Generic failure result: it carries a message but no error code and no data.
	 */
	private AppData getAppData() {
		AppData appData = new AppData();
		appData.setErrorMessage("Something went wrong");
		return appData;
	}

	/**
	 * Sorts in place, ascending by the flow index.
	 */
	private void sortTestList(ArrayList<TestListingData> list) {
		java.util.Collections.sort(list, new Comparator<TestListingData>() {

			@Override
			public int compare(TestListingData lhs, TestListingData rhs) {
				return lhs.getTestIndex() - rhs.getTestIndex();
			}
		});
	}

	/**
	 * Returns a HashMap from testStcMapId to that test's attempts, in response order, but an error
	 * body yields a list with one error entry instead, so callers must check the data's type. Only
	 * the first data element's test_stats are read, and tests without attempt_history are left out
	 * of the map. JSONException from required keys reaches the caller.
	 */
	private AppData getTestStatsList(String response) throws JSONException {
		AppData appData;

		if (!isValidResponse(response)) {
			return getAppData();
		}

		appData = new AppData();
		ArrayList<TestListingData> list = new ArrayList<TestListingData>();
		JSONObject reponse = new JSONObject(response);
		if (reponse.has("error")) {
			JSONObject errorObj = reponse.getJSONObject("error");
			int errorCode = errorObj.optInt("code");
			TestListingData testListingData = new TestListingData();
			testListingData.setErrorMessage(errorObj.optString("message"));
			testListingData.setErrorCode(errorCode);
			list.add(testListingData);
			appData.setData(list);
			return appData;
		}
		HashMap<String , List<AttemptHistoryData>> testMap = new HashMap<String, List<AttemptHistoryData>>();
		if(reponse.getJSONArray("data").length()>0 && reponse.getJSONArray("data").getJSONObject(0).has("test_stats"))
		{

			JSONArray test_stats = reponse.getJSONArray("data").getJSONObject(0).getJSONArray("test_stats");
			for (int i = 0; i < test_stats.length(); i++) {
				JSONObject object = test_stats.getJSONObject(i);
				String testID = object.getString("testStcMapId");
				if(object.has("attempt_history"))
				{

					String testPercentile = object.optString("percentile");
					JSONArray attempt_history = object.getJSONArray("attempt_history");
					List<AttemptHistoryData> attemptList = new ArrayList<AttemptHistoryData>();
					for (int j = 0; j < attempt_history.length(); j++) {
						JSONObject attemptObject = attempt_history.getJSONObject(j);
						AttemptHistoryData attemptHistoryData = new AttemptHistoryData();
						attemptHistoryData.setTestId(Utils.parseInt(testID,0));
						attemptHistoryData.setStatus(Utils.parseInt(attemptObject.optString("status"),0));
						attemptHistoryData.setMarksSecured(Utils.parseFloat(attemptObject.optString("marks_secured"),0));
						attemptHistoryData.setAttempt(Utils.parseInt(attemptObject.optString("attempt"),0));
						attemptHistoryData.setCurrentQuestion(Utils.parseInt(attemptObject.optString("current_question"),0));
						attemptHistoryData.setTotalQuesAttempt(attemptObject.optInt("TotalQuesAttempt"));
						attemptHistoryData.setTestUserId(Utils.parseInt(attemptObject.optString("testUserId"),0));
						attemptHistoryData.setCorrectTime(Utils.parseInt(attemptObject.optString("correct_time"),0));
						attemptHistoryData.setInCorrectTime(Utils.parseInt(attemptObject.optString("inCorrect_time"),0));
						attemptHistoryData.setSkippedTime(Utils.parseInt(attemptObject.optString("skipped_time"),0));
						attemptHistoryData.setTime_left(Utils.parseInt(attemptObject.optString("time_left"),0));
						attemptHistoryData.setIncorrectQues(Utils.parseInt(attemptObject.optString("incorrect_ques"),0));
						attemptHistoryData.setSkippedQues(Utils.parseInt(attemptObject.optString("skipped_ques"),0));
						// The order is the attempt's position in the response array.
						attemptHistoryData.setOrder(j);
						// The literal "null" gives 0. A missing key or an unparseable date is
						// swallowed, and setAttempDate is not called.
						try{
							String date = "yyyy-MM-dd HH:mm:ss";
							DateFormat format = new SimpleDateFormat(date);
							Date attemptHistoryDataDate = null;
							if(!attemptObject.getString("attemp_date").equals("null"))
								attemptHistoryDataDate = format.parse(attemptObject.getString("attemp_date"));
							if(attemptHistoryDataDate != null)
								attemptHistoryData.setAttempDate(attemptHistoryDataDate.getTime());
							else
								attemptHistoryData.setAttempDate(0);
						}
						catch (Exception e) {
						}
						try{
							String date = "yyyy-MM-dd HH:mm:ss";
							DateFormat format = new SimpleDateFormat(date);
							Date attemptHistoryModifiedDate = null;
							if(!attemptObject.getString("modified_date").equals("null"))
								attemptHistoryModifiedDate = format.parse(attemptObject.getString("modified_date"));
							if(attemptHistoryModifiedDate != null)
								attemptHistoryData.setModifiedDate(attemptHistoryModifiedDate.getTime());
							else
								attemptHistoryData.setModifiedDate(0);
						}
						catch (Exception e) {
						}
						if(attemptObject.has("question_history"))
						{
							// The test id passed to the question history is the testStcMapId, not
							// a separate test id.
							List<QuestionHistoryData> questionHistoryList = parseQuestionHistoryData(attemptObject,attemptHistoryData.getTestUserId(),Utils.parseInt(testID,0));
							attemptHistoryData.setQuestionHistory(questionHistoryList);
						}
						attemptList.add(attemptHistoryData);
					}
					// A repeated testStcMapId replaces the earlier attempt list.
					testMap.put(testID, attemptList);
				}
			}
		}
		appData.setData(testMap);
		return appData;
	}

	/**
	 * With status 1, flattens the test_stats of every data element into one list of TestStatsData.
	 * Any other status returns an AppData with neither data nor error set. Missing data or
	 * test_stats arrays throw JSONException to the caller.
	 */
	private AppData parseAttemptHistoryData(String response) throws JSONException {

		JSONObject attempResponse = new JSONObject(response);
		AppData appData = new AppData();
		if(attempResponse.getInt("status") == 1)
		{
			ArrayList<TestStatsData> list = new ArrayList<TestStatsData>();
			// Holds the data array; the name only shadows the JSONObject type inside this method.
			JSONArray JSONObject = attempResponse.getJSONArray("data");
			for (int i = 0; i < JSONObject.length(); i++) {
				int test_statsSize = JSONObject.getJSONObject(i).getJSONArray("test_stats").length();
				JSONArray jsonArray2 = JSONObject.getJSONObject(i).getJSONArray("test_stats");
				for (int j = 0; j < test_statsSize; j++) {
					TestStatsData testStatsData = new TestStatsData();
					JSONObject jsonObj = jsonArray2.getJSONObject(j);
					testStatsData.setTestId(Utils.parseInt(jsonObj.optString("test_id"),0));
					testStatsData.setTestStcMapId(Utils.parseInt(jsonObj.optString("testStcMapId"),0));
					testStatsData.setTestName(jsonObj.optString("test_name"));
					testStatsData.setMaxMarks(Utils.parseFloat(jsonObj.optString("max_marks"),0));
					testStatsData.setTotalQuestions(Utils.parseInt(jsonObj.optString("total_questions"),0));
					testStatsData.setMaxTime(jsonObj.optInt("max_time"));
					testStatsData.setMaxAttempt(Utils.parseInt(jsonObj.optString("maxAttempt"),0));
					testStatsData.setIsAttempted(jsonObj.optInt("is_attempted"));
					testStatsData.setPercentile(Utils.parseString(jsonObj.optString("percentile"),""));
					testStatsData.setTest_group_percentile(Utils.parseString(jsonObj.optString("test_group_percentile"),""));
					// The attempt history is linked by test_id here, while the stats parser above
					// links it by testStcMapId.
					if(jsonObj.has("attempt_history"))
						testStatsData.setAttemptHistory(parseAttemptHistory(jsonObj,testStatsData.getTestId()));
					list.add(testStatsData);
				}
			}

			appData.setData(list);

		}

		return appData;
	}

	/**
	 * Parses attempts like the stats parser above, but reads no modified_date and uses the testId
	 * passed in. getJSONArray throws if attempt_history is missing, so callers check has first.
	 */
	private List<AttemptHistoryData> parseAttemptHistory(JSONObject jsonObject, int testId) throws JSONException {
		List<AttemptHistoryData> attemptList = new ArrayList<AttemptHistoryData>();
		JSONArray attempt_history = jsonObject.getJSONArray("attempt_history");
		for (int j = 0; j < attempt_history.length(); j++) {
			JSONObject attemptObject = attempt_history.getJSONObject(j);
			AttemptHistoryData attemptHistoryData = new AttemptHistoryData();
			attemptHistoryData.setTestId(testId);
			attemptHistoryData.setStatus(Utils.parseInt(attemptObject.optString("status"),0));
			attemptHistoryData.setMarksSecured(Utils.parseFloat(attemptObject.optString("marks_secured"),0));
			attemptHistoryData.setAttempt(Utils.parseInt(attemptObject.optString("attempt"),0));
			attemptHistoryData.setCurrentQuestion(Utils.parseInt(attemptObject.optString("current_question"),0));
			attemptHistoryData.setTotalQuesAttempt(attemptObject.optInt("TotalQuesAttempt"));
			attemptHistoryData.setTestUserId(Utils.parseInt(attemptObject.optString("testUserId"),0));
			attemptHistoryData.setCorrectTime(Utils.parseInt(attemptObject.optString("correct_time"),0));
			attemptHistoryData.setInCorrectTime(Utils.parseInt(attemptObject.optString("inCorrect_time"),0));
			attemptHistoryData.setSkippedTime(Utils.parseInt(attemptObject.optString("skipped_time"),0));
			attemptHistoryData.setTime_left(Utils.parseInt(attemptObject.optString("time_left"),0));
			attemptHistoryData.setIncorrectQues(Utils.parseInt(attemptObject.optString("incorrect_ques"),0));
			attemptHistoryData.setSkippedQues(Utils.parseInt(attemptObject.optString("skipped_ques"),0));
			attemptHistoryData.setOrder(j);
			try{
				String date = "yyyy-MM-dd HH:mm:ss";
				DateFormat format = new SimpleDateFormat(date);
				Date attemptHistoryDataDate = null;
				if(!attemptObject.getString("attemp_date").equals("null"))
					attemptHistoryDataDate = format.parse(attemptObject.getString("attemp_date"));
				if(attemptHistoryDataDate != null)
					attemptHistoryData.setAttempDate(attemptHistoryDataDate.getTime());
				else
					attemptHistoryData.setAttempDate(0);
			}
			catch (Exception e) {
			}
			if(attemptObject.has("question_history"))
			{
				List<QuestionHistoryData> questionHistoryList = parseQuestionHistoryData(attemptObject,attemptHistoryData.getTestUserId(),testId);
				attemptHistoryData.setQuestionHistory(questionHistoryList);
			}
			attemptList.add(attemptHistoryData);
		}
		return attemptList;
	}

	/**
	 * Builds one QuestionHistoryData per element, tagged with the given testUserId. Integer fields
	 * default to -1 and negative marks to 0. A missing array throws JSONException.
	 */
	private List<QuestionHistoryData> parseQuestionHistoryData(JSONObject attemptObject, int testUserId, int testStcMapId) throws JSONException {
		List<QuestionHistoryData> list = new ArrayList<QuestionHistoryData>();
		JSONArray question_history = attemptObject.getJSONArray("question_history");
		for (int i = 0; i < question_history.length(); i++) {
			QuestionHistoryData questionHistoryData = new QuestionHistoryData();
			JSONObject jsonObject = question_history.getJSONObject(i);
			questionHistoryData.setTestUserId(testUserId);
			questionHistoryData.setTestUserResponseId(Utils.parseInt(jsonObject.optString("testUserResponseId"), -1));
			// isNull is true both for a missing key and for JSON null, so in either case the
			// setter is never called and the model keeps its default.
			if(!jsonObject.isNull("choosenOption"))
				questionHistoryData.setChoosenOption(Utils.parseString(jsonObject.optString("choosenOption"),""));
			if(!jsonObject.isNull("isCorrect"))
				questionHistoryData.setIsCorrect(jsonObject.optString("isCorrect").equals("1") ? true : false);
			if(!jsonObject.isNull("isSkipped"))
				questionHistoryData.setIsSkipped(jsonObject.optString("isSkipped").equals("1") ? true : false);
			questionHistoryData.setMarksObtained(Utils.parseInt(jsonObject.optString("marksObtained"), -1));
			try{
				String date = "yyyy-MM-dd HH:mm:ss";
				DateFormat format = new SimpleDateFormat(date);
				Date modifiedDate = null;
				// getString throws when the modified key is missing; the catch swallows it,
				// leaving modified unset rather than 0.
				if(!jsonObject.getString("modified").equals("null"))
					modifiedDate = format.parse(jsonObject.getString("modified"));
				if(modifiedDate != null)
					questionHistoryData.setModified(modifiedDate.getTime());
				else
					questionHistoryData.setModified(0);
			}
			catch (Exception e) {
			}
			questionHistoryData.setFile(jsonObject.optString("file"));
			questionHistoryData.setNegativeMarks(Utils.parseFloat(jsonObject.optString("negativeMarks"), 0));
			// review is true only for the string "1".
			questionHistoryData.setIsReview(jsonObject.optString("review").equals("1") ? true : false);
			questionHistoryData.setTestQuestionId(Utils.parseInt(jsonObject.optString("testQuestionId"), -1));
			questionHistoryData.setTimeTaken(Utils.parseInt(jsonObject.optString("timeTaken"), -1));
			list.add(questionHistoryData);
		}
		return list;
	}

	/**
	 * Sorts the five timing arrays into buckets keyed 0 to 4, in the order of the arrays read
	 * below, and leaves out empty buckets. If any of the five arrays is absent, the loop over it
	 * throws, and the whole result becomes error 1001 with no data.
	 */
	private AppData parseTimeReportDate(String response) {

		AppData appData = new AppData();

		try {
			HashMap<Integer, List<TestTimeReportData>> testTime = new HashMap<Integer, List<TestTimeReportData>>();
			JSONObject object = new JSONObject(response);

			List<TestTimeReportData> crtTimeUnderAvgObject = new ArrayList<TestTimeReportData>();
			List<TestTimeReportData> crtTimeOverAvgObject = new ArrayList<TestTimeReportData>();
			List<TestTimeReportData> wrngTimeUnderAvgObject = new ArrayList<TestTimeReportData>();
			List<TestTimeReportData> wrngTimeOverAvgObject = new ArrayList<TestTimeReportData>();
			List<TestTimeReportData> skippedObject = new ArrayList<TestTimeReportData>();

			JSONArray correctLessTimeTaken = object
					.optJSONArray("correctLessTimeTaken");
			JSONArray correctMoreTimeTaken = object
					.optJSONArray("correctMoreTimeTaken");
			JSONArray wrongLessTimeTaken = object
					.optJSONArray("wrongLessTimeTaken");
			JSONArray wrongMoreTimeTaken = object
					.optJSONArray("wrongMoreTimeTaken");
			JSONArray skippedQuestion = object
					.optJSONArray("skippedQuestion");
			for (int i = 0; i < correctLessTimeTaken.length(); i++) {
				TestTimeReportData mTestTimeData = new TestTimeReportData();
				JSONObject object2 = correctLessTimeTaken.getJSONObject(i);
				mTestTimeData.setFlow(object2.optInt("flow"));
				mTestTimeData.setAvgTimeTaken(object2.optInt("avgTimeTaken"));
				mTestTimeData.setChapterName(object2.optString("chapterName"));
				mTestTimeData.setTimeTaken(object2.optInt("timeTaken"));
				mTestTimeData.setQueHtml(object2.optString("queHtml"));
				crtTimeUnderAvgObject.add(mTestTimeData);


			}
			for (int i = 0; i < correctMoreTimeTaken.length(); i++) {
				TestTimeReportData mTestTimeData = new TestTimeReportData();
				JSONObject object2 = correctMoreTimeTaken.getJSONObject(i);
				mTestTimeData.setFlow(object2.optInt("flow"));
				mTestTimeData.setAvgTimeTaken(object2.optInt("avgTimeTaken"));
				mTestTimeData.setChapterName(object2.optString("chapterName"));
				mTestTimeData.setTimeTaken(object2.optInt("timeTaken"));
				mTestTimeData.setQueHtml(object2.optString("queHtml"));

				crtTimeOverAvgObject.add(mTestTimeData);
			}
			for (int i = 0; i < wrongLessTimeTaken.length(); i++) {
				TestTimeReportData mTestTimeData = new TestTimeReportData();
				JSONObject object2 = wrongLessTimeTaken.getJSONObject(i);
				mTestTimeData.setFlow(object2.optInt("flow"));
				mTestTimeData.setAvgTimeTaken(object2.optInt("avgTimeTaken"));
				mTestTimeData.setChapterName(object2.optString("chapterName"));
				mTestTimeData.setTimeTaken(object2.optInt("timeTaken"));
				mTestTimeData.setQueHtml(object2.optString("queHtml"));

				wrngTimeUnderAvgObject.add(mTestTimeData);
			}
			for (int i = 0; i < wrongMoreTimeTaken.length(); i++) {
				TestTimeReportData mTestTimeData = new TestTimeReportData();
				JSONObject object2 = wrongMoreTimeTaken.getJSONObject(i);
				mTestTimeData.setFlow(object2.optInt("flow"));
				mTestTimeData.setAvgTimeTaken(object2.optInt("avgTimeTaken"));
				mTestTimeData.setChapterName(object2.optString("chapterName"));
				mTestTimeData.setTimeTaken(object2.optInt("timeTaken"));
				mTestTimeData.setQueHtml(object2.optString("queHtml"));

				wrngTimeOverAvgObject.add(mTestTimeData);
			}
			for (int i = 0; i < skippedQuestion.length(); i++) {
				TestTimeReportData mTestTimeData = new TestTimeReportData();
				JSONObject object2 = skippedQuestion.getJSONObject(i);
				mTestTimeData.setFlow(object2.optInt("flow"));
				mTestTimeData.setAvgTimeTaken(object2.optInt("avgTimeTaken"));
				mTestTimeData.setChapterName(object2.optString("chapterName"));
				mTestTimeData.setTimeTaken(object2.optInt("timeTaken"));
				mTestTimeData.setQueHtml(object2.optString("queHtml"));

				skippedObject.add(mTestTimeData);

			}
			// Keys follow the source arrays: 0 correct and less time, 1 correct and more time, 2
			// wrong and less, 3 wrong and more, 4 skipped.
			if(crtTimeUnderAvgObject.size()>0)
				testTime.put(0, crtTimeUnderAvgObject);
			if(crtTimeOverAvgObject.size()>0)
				testTime.put(1, crtTimeOverAvgObject);
			if(wrngTimeUnderAvgObject.size()>0)
				testTime.put(2, wrngTimeUnderAvgObject);
			if(wrngTimeOverAvgObject.size()>0)
				testTime.put(3, wrngTimeOverAvgObject);
			if(skippedObject.size()>0)
				testTime.put(4, skippedObject);
			appData.setData(testTime);

		} catch (Exception e) {
			appData.setErrorCode(1001);
			appData.setErrorMessage("Api not working");
		}

		return appData;
	}

	/**
	 * Maps weekChapters to key 1 and strongChapters to key 0; an absent array is tolerated and
	 * empty lists are left out. Any parse exception gives error 1001.
	 */
	private AppData parseTopicReport(String response) {

		AppData appData = new AppData();

		try {
			HashMap<Integer, List<TopicWiseReportData>> listMap = new HashMap<Integer, List<TopicWiseReportData>>();
			JSONObject object = new JSONObject(response);
			List<TopicWiseReportData> weekTopic = new ArrayList<TopicWiseReportData>();
			List<TopicWiseReportData> strongTopic = new ArrayList<TopicWiseReportData>();

			JSONArray weakObject = object.optJSONArray("weekChapters");
			JSONArray strongObject = object.optJSONArray("strongChapters");

			if (weakObject != null) {
				for (int i = 0; i < weakObject.length(); i++) {
					TopicWiseReportData mTopic = new TopicWiseReportData();

					JSONObject object2 = weakObject.getJSONObject(i);
					mTopic.setAttempted(object2.optInt("attempted"));
					// optDouble gives NaN when percentage is missing or not numeric, and the cast
					// keeps it as a float NaN.
					mTopic.setPercentage((float)object2.optDouble("percentage"));
					mTopic.setChapterName(object2.optString("chapterName"));
					mTopic.setNoOfQuestion(object2.optInt("noOfQuestion"));
					mTopic.setCorrect(object2.optInt("correct"));
					mTopic.setQuesFlows(object2.optString("quesFlows"));

					weekTopic.add(mTopic);

				}

			}
			if (strongObject != null) {
				for (int i = 0; i < strongObject.length(); i++) {
					TopicWiseReportData mTopic = new TopicWiseReportData();
					JSONObject object2 = strongObject.getJSONObject(i);
					mTopic.setAttempted(object2.optInt("attempted"));
					mTopic.setPercentage((float)object2.optDouble("percentage"));
					mTopic.setChapterName(object2.optString("chapterName"));
					mTopic.setNoOfQuestion(object2.optInt("noOfQuestion"));
					mTopic.setCorrect(object2.optInt("correct"));
					mTopic.setQuesFlows(object2.optString("quesFlows"));

					strongTopic.add(mTopic);
				}

			}
			if(weekTopic.size()>0)
				listMap.put(1, weekTopic);
			if(strongTopic.size()>0)
				listMap.put(0, strongTopic);

			appData.setData(listMap);

		} catch (Exception e) {
			appData.setErrorCode(1001);
			appData.setErrorMessage("Api not working");
		}

		return appData;

	}

	private String replaceImageUrls(String url, String stringData){
		if(!OfflineUtils.validateUser())
			return stringData;

		List<String> imgUrls = new ArrayList<String>();
		// String.replace swaps every occurrence at once, so a source appearing again in the list
		// is skipped through this list.
		List<String> replaceDuplicate = new ArrayList<String>();
		String questionHtml = stringData;
		imgUrls.addAll(ContentUtils.parseImageTag(questionHtml));

		for (int i = 0; i< imgUrls.size(); i++) {
			if(!(imgUrls.get(i)).contains("data:image") && !replaceDuplicate.contains(imgUrls.get(i))){
				// The query parameters come from the same URL on every pass; non-numeric values
				// become -1.
				Uri uri=Uri.parse(url);
				String subjectId=uri.getQueryParameter("subjectId");
				String textbookId=uri.getQueryParameter("textbook_id");
				String chapterId=uri.getQueryParameter("CHAPTER_ID");
				String feature=uri.getQueryParameter("feature");
				String testCategory=uri.getQueryParameter("testCategory");
				String testId=uri.getQueryParameter("TEST_ID");
				int subjectIdInt = Utils.parseInt(subjectId, -1);
				int textbookIdInt = Utils.parseInt(textbookId, -1);
				int chapterIdInt = Utils.parseInt(chapterId, -1);
				int testCategoryInt = Utils.parseInt(testCategory, -1);
				int testIdInt = Utils.parseInt(testId, -1);
				// feature is the same on every pass, so an empty feature returns before any
				// replacement is made.
				if(TextUtils.isEmpty(feature))
					return stringData;
				String filePath = null;
				// Each category matches only with its exact feature string, so category 2 needs
				// the whole text "3,5". Any other combination leaves filePath null.
				if(testCategoryInt == 0 && feature.equalsIgnoreCase("4")){//board paper
					List<BordGradeCourseMap> mappedProductList = (new ProductManager())
							.getMappedProductList();

					// Takes the first mapped product whose directory exists. If none exists, the
					// last path tried remains and is rejected by the existence check below.
					for (BordGradeCourseMap mProduct : mappedProductList) {
						filePath = FileManager.getInstance().getBoardPaaperSolutionsDirPath(
								mProduct.getBoardId(), mProduct.getGradeId(), subjectIdInt, testIdInt);
						if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
							break;
						}
					}
				}

				else if(testCategoryInt == 1 && feature.equalsIgnoreCase("1")){//chapter test
					List<BordGradeCourseMap> mappedProductList = (new ProductManager())
							.getMappedProductList();

					for (BordGradeCourseMap mProduct : mappedProductList) {
						filePath = FileManager.getInstance().getChapterTestQuesDirPath(
								mProduct.getBoardId(), mProduct.getGradeId(), subjectIdInt, textbookIdInt,chapterIdInt, testIdInt);
						if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
							break;
						}
					}
				}else if(testCategoryInt == 2 && feature.equalsIgnoreCase("3,5")){//sample test
					List<BordGradeCourseMap> mappedProductList = (new ProductManager())
							.getMappedProductList();

					for (BordGradeCourseMap mProduct : mappedProductList) {
						filePath = FileManager.getInstance().getSampleTestQuesDirPath(
								mProduct.getBoardId(), mProduct.getGradeId(), subjectIdInt, testIdInt);
						if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
							break;
						}
					}
				}else if(testCategoryInt == 6 && feature.equalsIgnoreCase("5")){//test-prep offline sample test
					List<BordGradeCourseMap> mappedProductList = (new ProductManager())
							.getMappedProductList();

					for (BordGradeCourseMap mProduct : mappedProductList) {
						filePath = FileManager.getInstance().getTestPrepSampleTestQuesDirPath(
								mProduct.getBoardId(), mProduct.getGradeId(), testIdInt);
						if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
							break;
						}
					}
				}else if(testCategoryInt == 6 && feature.equalsIgnoreCase("3")){//test-prep offline solved paper
					List<BordGradeCourseMap> mappedProductList = (new ProductManager())
							.getMappedProductList();

					for (BordGradeCourseMap mProduct : mappedProductList) {
						filePath = FileManager.getInstance().getTestPrepSolvedPaperQuesDirPath(
								mProduct.getBoardId(), mProduct.getGradeId(), testIdInt);
						if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
							break;
						}
					}
				}

				if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()){
					String path = filePath + imgUrls.get(i) + FileManager.FileType.MNPOC;
					CUtils cUtils = CUtils.getInstance();
					String url1 = "file://"
							+ cUtils.dMf(path, imgUrls.get(i));
					stringData = stringData.replace(imgUrls.get(i), url1);
					replaceDuplicate.add(imgUrls.get(i));
				}
			}
		}
		return stringData;
	}

	/**
	 * An error body gives a list with one error entry, a data array gives one entry per chapter,
	 * and a body with neither gives an empty list. getString throws when chapterId or chapterName
	 * is missing.
	 */
	private AppData getTestSyllabus(String response) throws JSONException {
		if (!isValidResponse(response)) {
			return getAppData();
		}

		AppData appData = new AppData();
		List<TestSyllabusData> list = new ArrayList<TestSyllabusData>();
		JSONObject reponse = new JSONObject(response);

		if (reponse.has("error")) {
			JSONObject errorObj = reponse.getJSONObject("error");
			int errorCode = errorObj.optInt("code");
			TestSyllabusData testSyllabusData = new TestSyllabusData();
			testSyllabusData.setErrorMessage(errorObj.optString("message"));
			testSyllabusData.setErrorCode(errorCode);
			list.add(testSyllabusData);
		}else if(reponse.has("data")){
			JSONArray jSONArray = reponse.getJSONArray("data");
			for (int i = 0; i < jSONArray.length(); i++) {
				JSONObject object2 = jSONArray.getJSONObject(i);
				TestSyllabusData syllabusData = new TestSyllabusData();
				syllabusData.setChapterId(object2.getString("chapterId"));
				syllabusData.setChapterName(object2.getString("chapterName"));
				list.add(syllabusData);
			}

		}
		appData.setData(list);
		return appData;
	}

	/**
	 * Returns null, not an error AppData, for a blank body, an error body, or a missing or empty
	 * data array; otherwise it returns a list holding the id of each entry.
	 */
	private AppData getSloData(String response) throws JSONException {
		if(response == null || response.trim().equals("")){
			return null;
		}
		JSONObject json = new JSONObject(response);
		if(json.has("error")){
			return null;
		}
		JSONArray sloDataArray = json.optJSONArray("data");
		if(sloDataArray == null || sloDataArray.length() == 0){
			return null;
		}
		List<SloDataModel> list = new ArrayList<SloDataModel>();
		AppData appData = new AppData();
		int len = sloDataArray.length();
		for (int i = 0; i< len ; i++) {
			JSONObject jSloObject = sloDataArray.getJSONObject(i);
			SloDataModel dataModel = new SloDataModel();
			dataModel.setSloId(jSloObject.optString("id"));
			list.add(dataModel);
		}
		appData.setData(list);
		return appData;
	}

}
