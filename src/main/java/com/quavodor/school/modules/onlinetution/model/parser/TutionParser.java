/*
 * Converts JSON API responses into AppData results, choosing the parser by request tag: test
 * statistics, session listings for a course, and chapter cover images. Session parsing can first
 * clear stored session data. It then builds SessionData, TestDetailData and SLO records for each
 * entry and passes the lists to TutionManager to persist. Test-stat parsing goes down from test
 * stats to attempt history to question history, passing ids down so that each child record carries
 * its parent's test id and test-user id. Any tag not listed gives null.
 */
package com.quavodor.school.modules.onlinetution.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.challenge.model.parser.ParseUtil;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsDataOnlineTution;
import com.quavodor.school.modules.onlinetution.model.data.TestDetailData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutionParser implements ApiParser{

	private static final String TAG = "TutionParser";
    /**
     * Decides whether parseSessionDataByCourseId wipes stored session data before it parses. The
     * no-argument constructor sets it to true.
     */
    private boolean isClearSessionListing;

	public TutionParser(){
        isClearSessionListing = true;
    }

    /**
     * With false, existing stored sessions stay in place, and newly parsed sessions are still
     * persisted on top of them.
     */
    public TutionParser(boolean isClearSessionListing){
        this.isClearSessionListing = isClearSessionListing;
    }

	@Override
	public AppData parseApiResponse(String url, String response, String tag)
			throws JSONException {

		// Switching on a String throws NullPointerException when tag is null. A tag matching no
		// case drops through to the null return.
		switch (tag) {

		case "request_tag_get_test_stats":
			return parseTestStats(response);

		case "SESSION_DATA_BY_COURSEID":
			return parseSessionDataByCourseId(response);

			case "CHAPTER_IMAGE_URL_TAG":
				return getChapterData(response);
		}

		return null;
	}

	/**
	 * Returns null when the response is null or blank, or when it has no "data" array. Otherwise
	 * it returns a possibly empty list of ChapterDetails.
	 */
	private AppData getChapterData(String response) throws JSONException {
		if (response == null || response.trim().equals("")) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray == null) {
			return null;
		}
		List<ChapterDetails> chapterDetailsList = new ArrayList<ChapterDetails>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject dataObject = ParseUtil.getJsonObjectFromJsonArrayAtIndex(jsonArray, i);
			ChapterDetails chapterDetails = new ChapterDetails();
			int id = ParseUtil.getIntFromJsonObjectAtKey(dataObject, "id");
			chapterDetails.setChapterId(id);
			String img = ParseUtil.getStringFromJsonObjectAtKey(dataObject, "fullImgUrl");
			// An entry is skipped when its image is null, blank, or the literal text "null" in any
			// case after trimming. The list can therefore be shorter than the array.
			if(img==null || img.trim().equalsIgnoreCase("null") || img.trim().equals("")) {
				continue;
			}
			chapterDetails.setChapterCoverImgUrl(img);
			chapterDetailsList.add(chapterDetails);
		}
		AppData data = new AppData();
		data.setData(chapterDetailsList);
		return data;
	}


	/**
	 * Returns error code 1001 when the JSON has no "status" key. When status is not "success" it
	 * returns the server's responseCode and message. Otherwise it returns the list of sessions.
	 * Any exception at this level is caught, and appData comes back with neither data nor an error
	 * set.
	 */
	public AppData parseSessionDataByCourseId(String response) {
		AppData appData = new AppData();
        // Clearing runs before the response is checked, so an error response or a parse failure
        // still leaves the stored sessions cleared.
        if(isClearSessionListing){
		QuavodorApplication.getInstance().getHelper().clearSessionData();
        }
        TutionManager tutionManager = new TutionManager();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.has("status")) {
				appData.setErrorCode(1001);
				appData.setErrorMessage("Api not working");
				return appData;
			} else if (!jsonObject.optString("status").equalsIgnoreCase("success")) {
				appData.setErrorCode(jsonObject.optInt("responseCode"));
				appData.setErrorMessage(jsonObject.optString("message"));
				return appData;
			} else {
				List<SessionData> sessionDatasLists = new ArrayList<SessionData>();
				List<TestDetailData> testDetailDataList = new ArrayList<TestDetailData>();
                List<SloDetailsDataOnlineTution> sloDetailDataList = new ArrayList<SloDetailsDataOnlineTution>();

				// getJSONArray throws when "data" is missing. The outer catch swallows that, so
				// appData is returned without data or an error code.
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject j = dataArray.getJSONObject(i);
					SessionData sessionData = new SessionData();
                    // sloIdList gathers this session's SLO ids for the comma-separated string.
                    // sessionTestDetailList keeps only this session's tests, while
                    // testDetailDataList gathers the tests of every session for one bulk persist.
                    ArrayList<String> sloIdList = new ArrayList<>();
					List<TestDetailData> sessionTestDetailList = new ArrayList<TestDetailData>();
					sessionData.setClassId(Utils.parseInt(j.optString("class_id"), 0));
					sessionData.setTeacherId(Utils.parseInt(j.optString("teacher_id"), 0));
					sessionData.setBatchId(Utils.parseInt(j.optString("batch_id"), 0));
					sessionData.setTitle(Utils.parseString(j.optString("title"), ""));
					sessionData.setDuration(Utils.parseInt(j.optString("duration"), 0));
					sessionData.setSubSujectId(Utils.parseInt(j.optString("sub_subject_id"), 0));
					// True only when the value is exactly "1". A missing key gives "" and so
					// false.
					sessionData.setIsFreeClass(j.optString("is_free_class").equals("1"));
                    sessionData.setHasMnRecording(Utils.parseBoolean(j.optString("has_mn_recording"),false));

					try {
						// Timestamps are read as wall-clock times in the Asia/Calcutta zone, then
						// converted by SessionUtil.getSelectedTimeofTimeZone.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
						Date value = null;
						// A missing key gives "" rather than "null". Parsing "" throws, which
						// jumps to the empty catch below. That skips the smap times, the test
						// start time and the current time for this session.
						if (!j.optString("start_time").equals("null")) {
							value = formatter.parse(j.optString("start_time"));
							long timeInMillis = SessionUtil.getSelectedTimeofTimeZone(value);
							sessionData.setStartTime(timeInMillis);
						} else {
							// no start time given: use a far-future placeholder
							value = formatter.parse("2050-01-01 21:00:00");
							// This fixed constant is stored as the start time as it is. The test
							// start time below is instead derived from value through SessionUtil.
							long timeInMillis = 2524663800000L;
							sessionData.setStartTime(timeInMillis);
						}

                        // The smap start and end times are set only when their key is present. An
                        // explicit "null" stores 0, and a missing key leaves the field untouched.
                        if (j.has("smap_start_time")) {
                            Date smapStartTime = null;
                            if (!j.optString("smap_start_time").equals("null")) {
                                smapStartTime = formatter.parse(j.optString("smap_start_time"));
                            }
                            if (smapStartTime != null) {
                                long timeInMillis = SessionUtil.getSelectedTimeofTimeZone(smapStartTime);
                                sessionData.setSmapStartTime(timeInMillis);
                            } else {
                                long timeInMillis = 0;
                                sessionData.setSmapStartTime(timeInMillis);
                            }
                        }
                        if (j.has("smap_end_time")) {
                            Date smapEndTime = null;
                            if (!j.optString("smap_end_time").equals("null")) {
                                smapEndTime = formatter.parse(j.optString("smap_end_time"));
                            }
                            if (smapEndTime != null) {
                                long timeInMillis = SessionUtil.getSelectedTimeofTimeZone(smapEndTime);
                                sessionData.setSmapEndTime(timeInMillis);
                            } else {
                                long timeInMillis = 0;
                                sessionData.setSmapEndTime(timeInMillis);
                            }
                        }
						long displayTimeDuration = sessionData.getDuration();
						// The duration counts minutes, so tests open that many minutes after the
						// start. For example, a duration of 45 adds 60 × 1000 × 45 = 2,700,000 ms.
						// The product is long because displayTimeDuration is long.
						long testStartTimeInMillis = SessionUtil.getSelectedTimeofTimeZone(value) + 60 * 1000 * displayTimeDuration;
						sessionData.setTestStartTimeInMillis(testStartTimeInMillis);
						// stime_info is the server's notion of the current time. If it is missing
						// or unparseable, the exception leaves the stime info and the current time
						// unset.
						Date stimeInfo = formatter.parse(j.optString("stime_info"));
						sessionData.setStimeInfo(stimeInfo);
						long currentTime = SessionUtil.getSelectedTimeofTimeZone(stimeInfo);
						sessionData.setCurrentTimeInMillis(currentTime);
					} catch (Exception e) {
					}

					try {
						// Test access needs either the paid-session flag equal to 1 or a free
						// class. In addition, the server's current time must be strictly later
						// than the test start time.
						if ((QuavodorApplication.getInstance().getIsSessionPaid()==1 || sessionData.getIsFreeClass())  && sessionData.getCurrentTimeInMillis() > sessionData.getTestStartTimeInMillis()) {
							sessionData.setHasTestAccess(true);
						} else {
							sessionData.setHasTestAccess(false);
						}
						sessionData.setDisplayTimeDuration(Utils.parseInt(j.optString("display_time_duration"), 0));
						sessionData.setChapterName(Utils.parseString(j.optString("chapter_name"), ""));
						sessionData.setTeacherDisplayName(j.optString("teacher_display_name"));
						sessionData.setResRecordingUrl(j.optString("res_recording_url"));
						sessionData.setMnRecordingUrl(j.optString("mn_recording_url"));
						sessionData.setNotesUrl(j.optString("notes_url"));

						sessionData.setTimezone(j.optString("timezone"));
						// The finish time is the start time passed through SessionUtil again, plus
						// display_time_duration minutes. It does not use duration, which drives
						// the test start. For example, 60 minutes adds 3,600,000 ms.
						long sessionFinishTimeInMilies = SessionUtil.getSelectedTimeofTimeZoneByMili(sessionData.getStartTime())
								+ TimeUnit.MINUTES.toMillis(sessionData.getDisplayTimeDuration());
						sessionData.setSessionFinishTimeInMilies(sessionFinishTimeInMilies);

						sessionData.setCourseId(Utils.parseInt(j.optString("course_id"), 0));
						sessionData.setSubjectId(Utils.parseInt(j.optString("subject_id"), 0));
						sessionData.setChapterId(Utils.parseInt(j.optString("chapter_id"), 0));
						sessionData.setDeliveryType(Utils.parseInt(j.optString("delivery_type"), 0));
						sessionData.setClassType(Utils.parseInt(j.optString("class_type"), 0));
						sessionData.setDescription(Utils.parseString(j.optString("description"), ""));
						sessionData.setImage(j.optString("image"));
						sessionData.setVideoThumbnail(j.optString("video_thumbnail"));
						sessionData.setProfessorId(Utils.parseInt(j.optString("professor_id"), 0));
						sessionData.setConClassId(Utils.parseInt(j.optString("con_class_id"), 0));
						sessionData.setFlow(Utils.parseInt(j.optString("flow"), 0));

                        //smap data
						sessionData.setSmapId(Utils.parseInt(j.optString("smap_id"), 0));
						sessionData.setSmapStudentId(Utils.parseInt(j.optString("smap_student_id"), 0));
						sessionData.setSmapClassId(Utils.parseInt(j.optString("smap_class_id"), 0));
						sessionData.setSmapAttendeeUrl(j.optString("smap_attendee_url"));
						sessionData.setSmapIsComplete(Utils.parseInt(j.optString("smap_is_complete"), 0));
						sessionData.setSmapActivityType(Utils.parseInt(j.optString("smap_activity_type"), 0));
						sessionData.setSmapTimeSpent(Utils.parseInt(j.optString("smap_time_spent"), 0));

						// Skipped when the key is absent or JSON null. Each test inherits chapter,
						// subject, start time and finish time from its session, so those must
						// already be set. test_type defaults to 1.
						if (j.has("test_details") && !j.isNull("test_details")) {
							JSONArray testDetails = j.getJSONArray("test_details");
							for (int detailsCounter = 0; detailsCounter < testDetails.length(); detailsCounter++) {
								JSONObject testDetailsJSONObject = testDetails.getJSONObject(detailsCounter);
								TestDetailData testDetailData = new TestDetailData();
								testDetailData.setChapterId(sessionData.getChapterId());
								testDetailData.setStartTime(sessionData.getStartTime());
								testDetailData.setSessionFinishTimeInMilies(sessionData.getSessionFinishTimeInMilies());
								testDetailData.setSubjectId(sessionData.getSubjectId());
								// class_id comes from the test object itself, not from the
								// session.
								testDetailData.setClassId(Utils.parseInt(testDetailsJSONObject.optString("class_id"), 0));
								testDetailData.setTestId(Utils.parseInt(testDetailsJSONObject.optString("test_id"), 0));
								testDetailData.setTestIdEncrypted(testDetailsJSONObject.optString("test_id_encrypted"));
								testDetailData.setTestType(Utils.parseInt(testDetailsJSONObject.optString("test_type"), 1));
								testDetailDataList.add(testDetailData);
								sessionTestDetailList.add(testDetailData);
							}
						}

                        // Each SLO copies its class and chapter ids from the session. Its own id
                        // defaults to 0 when it cannot be parsed.
                        if (j.has("slo_details") && !j.isNull("slo_details")) {
                            JSONArray sloDetails = j.getJSONArray("slo_details");
                            for (int detailsCounter = 0; detailsCounter < sloDetails.length(); detailsCounter++) {
                                JSONObject sloDetailsJSONObject = sloDetails.getJSONObject(detailsCounter);
                                SloDetailsDataOnlineTution sloDetailsData = new SloDetailsDataOnlineTution();
                                sloDetailsData.setClassId(sessionData.getClassId());
                                sloDetailsData.setChapterId(sessionData.getChapterId());
                                sloDetailsData.setSloId(Utils.parseInt(sloDetailsJSONObject.optString("id"), 0));
                                sloDetailsData.setDescription(sloDetailsJSONObject.optString("description"));
                                sloDetailsData.setName(sloDetailsJSONObject.optString("name"));
                                sloDetailDataList.add(sloDetailsData);
                                sloIdList.add(sloDetailsData.getSloId()+"");
                            }
                        }

                        sessionData.setTestDetailsList(sessionTestDetailList);

							// For SLO ids 12, 15 and 20 this gives "12,15,20". With no SLOs it
							// gives an empty string.
							String sqlInSLOIds
									= TextUtils.join(",", sloIdList);
							sessionData.setCommaSepSloIds(sqlInSLOIds);
						sessionDatasLists.add(sessionData);
					} catch (Exception e) {
						e.printStackTrace();
						return appData;
					}
				}
				appData.setData(sessionDatasLists);
				
				// The first session's server current time is saved as the reference clock.
				// Sessions are persisted only when at least one was parsed.
				if(sessionDatasLists.size() > 0){
					SharedPrefUtils.putCurrentTime(sessionDatasLists.get(0).getCurrentTimeInMillis());
					MLog.e(TAG, "current date saved" + SharedPrefUtils.getCurrentTime());
                    tutionManager.persistSessionData(sessionDatasLists);
                }
				if(testDetailDataList.size()>0){
					tutionManager.persistTestData(testDetailDataList);
				}

                if(sloDetailDataList.size()>0){
                    tutionManager.persistSloDetailsData(sloDetailDataList);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appData;
	}

	/**
	 * Returns an empty map unless the integer "status" is 1. getString and getInt throw
	 * JSONException on missing keys, and that propagates to the caller. The map is keyed by the
	 * test id as a string, so a repeated id replaces the earlier entry.
	 */
	private AppData parseTestStats (String response) throws JSONException {

		JSONObject jsonObject = new JSONObject(response);
		AppData appData = new AppData();
		HashMap<String, TestStatsData> testStatsMap = new HashMap<String, TestStatsData>();
        int status = jsonObject.getInt("status");
        if(status==1){
            // Only the first element of "data" is read, and the "test_stats" array is taken from
            // inside it.
            JSONArray dataArray = ParseUtil.getJsonArrayyFromJsonOjbectAtKey(
                    ParseUtil.getJsonObjectFromJsonArrayAtIndex(jsonObject.getJSONArray("data"), 0), "test_stats");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject j = dataArray.getJSONObject(i);
                TestStatsData testStatsData = new TestStatsData();
                testStatsData.setTestId(Utils.parseInt(j.getString("test_id"),0));
                testStatsData.setTestStcMapId(Utils.parseInt(j.getString("testStcMapId"),0));
                testStatsData.setTestName(j.getString("test_name"));
                testStatsData.setTotalQuestions(Utils.parseInt(j.getString("total_questions"),0));
                testStatsData.setMaxTime(j.getInt("max_time"));
                testStatsData.setMaxAttempt(Utils.parseInt(j.getString("maxAttempt"),0));
                testStatsData.setIsAttempted(j.getInt("is_attempted"));

                // Attempt history is parsed only when the key is present. Otherwise it keeps
                // whatever default TestStatsData has.
                if(j.has("attempt_history"))
                testStatsData.setAttemptHistory(parseAttemptHistory(j, testStatsData.getTestId()));

                testStatsMap.put("" + testStatsData.getTestId(), testStatsData);

            }
        }
		appData.setData(testStatsMap);

		return appData;
	}

	/**
	 * Formats seconds as minutes and seconds. 125 gives "2 min 5 sec", 120 gives "2 min " with a
	 * trailing space, 45 gives "45 sec", and 0 gives "". A negative input such as -65 gives "-1
	 * min -5 sec".
	 */
	private String getTimeLeft (int totalSeconds){
		String result = "";
		int min = totalSeconds/60;
		int sec = totalSeconds%60;
		if(min==0 && sec==0){
			result = "" ;
		}else if(min==0){
			result = sec +" sec" ;
		}else if(sec==0){
			result = min+" min " ;
		}else {
			result = min + " min " + sec + " sec";
		}

		return result;
	}

	/**
	 * Every attempt is tagged with the parent testId. Its order is its index in the array, so the
	 * server's ordering is kept.
	 */
	private List<AttemptHistoryData> parseAttemptHistory (JSONObject jsonobject, int testId) throws JSONException {

		List<AttemptHistoryData> attemptHistoryDataList = new ArrayList<AttemptHistoryData>();
		JSONArray dataArray = jsonobject.getJSONArray("attempt_history");
		for (int j = 0; j < dataArray.length(); j++) {

			AttemptHistoryData attemptHistoryData = new AttemptHistoryData();
			JSONObject k = dataArray.getJSONObject(j);

			attemptHistoryData.setTestId(testId);
			attemptHistoryData.setStatus(Utils.parseInt(k.getString("status"),0));
			attemptHistoryData.setAttempt(Utils.parseInt(k.getString("attempt"),0));
			attemptHistoryData.setCurrentQuestion(Utils.parseInt(k.getString("current_question"),0));
			attemptHistoryData.setTotalQuesAttempt(k.getInt("TotalQuesAttempt"));
			attemptHistoryData.setTestUserId(Utils.parseInt(k.getString("testUserId"),0));
			attemptHistoryData.setCorrectTime(Utils.parseInt(k.getString("correct_time"),0));
			attemptHistoryData.setInCorrectTime(Utils.parseInt(k.getString("inCorrect_time"),0));
			attemptHistoryData.setSkippedTime(Utils.parseInt(k.getString("skipped_time"),0));

			attemptHistoryData.setTime_left(Utils.parseInt(k.getString("time_left"),0));

			String timeLeft = getTimeLeft(attemptHistoryData.getTime_left());
			attemptHistoryData.setFormattedTimeLeft(timeLeft);

			attemptHistoryData.setIncorrectQues(Utils.parseInt(k.getString("incorrect_ques"),0));
			attemptHistoryData.setSkippedQues(Utils.parseInt(k.getString("skipped_ques"),0));
			attemptHistoryData.setOrder(j);

			try {

				// No time zone is set here, so the date is read in the device's default zone,
				// unlike the Asia/Calcutta zone used for sessions.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date value = null;
				// A missing attemp_date makes getString throw. The empty catch then leaves the
				// attempt date unset instead of 0.
				if (!k.getString("attemp_date").equals("null")) {
					value = formatter.parse(k.getString("attemp_date"));
				}
				if (value != null) {
					attemptHistoryData.setAttempDate(value.getTime());
				} else {
					attemptHistoryData.setAttempDate(0);
				}
			} catch (Exception e) {
			}

			// testUserId is passed down so that each question record links to this attempt.
			if(k.has("question_history"))
			attemptHistoryData.setQuestionHistory(parseQuestionHistoryData(k,attemptHistoryData.getTestUserId(), testId));

			attemptHistoryDataList.add(attemptHistoryData);
		}
		return attemptHistoryDataList;

	}

	/**
	 * Missing numeric fields default to -1. Fields holding JSON null are skipped, so
	 * choosenOption, isCorrect and isSkipped keep the model's defaults.
	 */
	private List<QuestionHistoryData> parseQuestionHistoryData (JSONObject jsonobject, int testUserId, int testId) throws JSONException{
		List<QuestionHistoryData> questionHistoryDataList = new ArrayList<QuestionHistoryData>();
		JSONArray dataArray = jsonobject.getJSONArray("question_history");
		for (int k = 0; k < dataArray.length(); k++) {
			QuestionHistoryData questionHistoryData = new QuestionHistoryData();
			JSONObject l = dataArray.getJSONObject(k);
			questionHistoryData.setTestUserId(testUserId);
			questionHistoryData.setTestUserResponseId(Utils.parseInt(l.optString("testUserResponseId"),-1));
			if(!l.isNull("choosenOption"))
			questionHistoryData.setChoosenOption(Utils.parseString(l.optString("choosenOption"),""));
			if(!l.isNull("isCorrect"))
			questionHistoryData.setIsCorrect(l.optString("isCorrect").equals("1"));
			if(!l.isNull("isSkipped"))
			questionHistoryData.setIsSkipped(l.optString("isSkipped").equals("1"));
			questionHistoryData.setMarksObtained(Utils.parseInt(l.optString("marksObtained"),-1));
			try {

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date value = null;
				// A missing "modified" key throws here, and the empty catch leaves modified unset.
				// An explicit "null" stores 0.
				if (!l.getString("modified").equals("null")){
					value = formatter.parse(l.getString("modified"));
				}
				if (value != null) {
					questionHistoryData.setModified(value.getTime());
				} else {
					questionHistoryData.setModified(0);
				}
			} catch (Exception e) {
			}
			questionHistoryData.setNegativeMarks(Utils.parseFloat(l.optString("negativeMarks"),0f));
			// "review" is required. getString throws when it is missing, and that error propagates
			// through parseAttemptHistory and parseTestStats to the caller.
			questionHistoryData.setIsReview(l.getString("review").equals("1"));
			questionHistoryData.setTestQuestionId(Utils.parseInt(l.optString("testQuestionId"),-1));
			questionHistoryData.setTimeTaken(Utils.parseInt(l.optString("timeTaken"),-1));
			questionHistoryDataList.add(questionHistoryData);
		}
		return questionHistoryDataList;
	}
 }
