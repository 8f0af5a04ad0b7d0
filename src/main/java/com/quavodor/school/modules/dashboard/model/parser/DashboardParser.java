/*
 * Turns the JSON bodies of the dashboard's network requests into AppData results, choosing one
 * private parser by the request tag in parseApiResponse. The parsers cover upcoming classes,
 * popular questions and videos, thumbs-up results, chapter images, attendance, purchased
 * live-class subjects, server time and student batches. Several parsers also save what they parse
 * through DashboardManager or SharedPrefUtils, so parsing has side effects. The constructor must
 * match the tag: the thumbs-up parser reads the position, flag and view holders, and the
 * attendance parser reads the course id and caller's AttendanceData. The upcoming-class parser
 * keeps classes only once ServerTimerHelper reports a positive current time, so the server time
 * has to be known first.
 */
package com.quavodor.school.modules.dashboard.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.content.controller.adapters.AskAndAnswerListAdapter;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.DashboardAdapter;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.BatchData;
import com.quavodor.school.modules.dashboard.model.data.ChapterDataForDashboard;
import com.quavodor.school.modules.dashboard.model.data.DashboardThumbsUpData;
import com.quavodor.school.modules.dashboard.model.data.LiveClassCourseMap;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.dashboard.model.data.QuestionsData;
import com.quavodor.school.modules.dashboard.model.data.ServerTimeData;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.SharedPrefUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request; the fields carry that request's context into the parser its tag
 * selects, and no field is read by more than two of the parsers.
 */
public class DashboardParser implements ApiParser {
    /**
     * Copied into the thumbs-up result only when the response counts as a success, so the caller
     * can find and update the right row.
     */
    private int quesPos, likeDisLikeFlag;
    /**
     * Only one of the two view holders is set by the thumbs-up constructors; the other stays null
     * and both are passed through as they are.
     */
    private DashboardAdapter.PopularQuesViewHolder quesViewHolder;
    private AskAndAnswerListAdapter.PopularQuesViewHolder askAndAndQuesViewHolder;
    /**
     * Read only by the attendance parser, which parses it into the course id of each per-subject
     * row.
     */
    private String courseId;
    /**
     * Owned by the caller; the till-date attendance parser writes the total into it and saves it
     * to shared preferences.
     */
    private AttendanceData attendanceData;

    /**
     * Thumbs-up context for a question row on the dashboard list.
     */
    public DashboardParser(int quesPos, DashboardAdapter.PopularQuesViewHolder quesViewHolder, int likeDisLikeFlag) {
        this.quesPos = quesPos;
        this.quesViewHolder = quesViewHolder;
        this.likeDisLikeFlag = likeDisLikeFlag;
    }

    /**
     * Thumbs-up context for a question row on the ask-and-answer list.
     */
    public DashboardParser(int quesPos, AskAndAnswerListAdapter.PopularQuesViewHolder askAndAndQuesViewHolder, int likeDisLikeFlag) {
        this.quesPos = quesPos;
        this.askAndAndQuesViewHolder = askAndAndQuesViewHolder;
        this.likeDisLikeFlag = likeDisLikeFlag;
    }

    /**
     * Context for the attendance tags; the till-date tag needs a non-null attendanceData here or
     * nothing is saved to preferences.
     */
    public DashboardParser(String courseId, AttendanceData attendanceData) {
        this.attendanceData = attendanceData;
        this.courseId = courseId;
    }

    /**
     * For tags that need no context; a thumbs-up result parsed with it carries position 0, flag 0
     * and null holders.
     */
    public DashboardParser() {

    }

    @Override
    public AppData parseApiResponse(String request, String response, String tag) throws JSONException {
        // Switching on a null tag throws NullPointerException, and a tag not listed here makes the
        // method return null.
        switch (tag) {
            case "upcoming_class":
                return parseUpcomingClassResponse(response);
            case "popular_questions":
                return parsePopularQuesApiResponse(response);
            case "popular_videos":
                return parsePopularVideosApiResponse(response);
            case "thumbs_up_req_tag":
                return parseThumbsUpClick(response);
            case "chapters_data_for_upcoming_sess":
                return parseChaptersDataForUpcomingClasses(response);
            // Both attendance tags share one parser, which is given the tag so it can choose how
            // to treat each row.
            case "attendence_request_tag":
            case "attendence_request_tilldate_tag":
                return parseAttendanceDetails(response, tag);
            case "get_purchase_product_list_attendance":
                return parseSubjectFromPurchaseDetails(response);
            case "get_server_time":
                return parseServerTimeResponse(response);
            case "batch_student_map_tag":
                return parseStudentBatchMap(response);
            case "batch_info_tag":
                return parseBatchInfo(response);
        }
        return null;
    }

    /**
     * Joins the batch_id of each data entry into a comma-separated string, for example
     * [{batch_id:12},{batch_id:7}] gives "12,7"; a failed status, empty array or JSON error
     * returns an AppData with no data set.
     */
    private AppData parseStudentBatchMap(String response) {
        AppData appData = new AppData();
        try {
            String batchIds = "";
            JSONObject jBatchArray = new JSONObject(response);
            if (jBatchArray.has("status") && String.valueOf(jBatchArray.getString("status")).equals("success") && jBatchArray.has("data") && (jBatchArray.get("data") instanceof JSONArray)) {
                JSONArray jArray1 = jBatchArray.getJSONArray("data");
                if (jArray1.length() > 0) {
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject j_temp = jArray1.getJSONObject(i);
                        // The last entry is appended without a separator so the string never ends
                        // in a comma.
                        if (i == jArray1.length() - 1) {
                            batchIds = batchIds + j_temp.optString("batch_id");
                        } else {
                            batchIds = batchIds + j_temp.optString("batch_id") + ",";
                        }
                    }
                    appData.setData(batchIds);
                    return appData;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appData;
    }

    /**
     * Returns null unless the status is success and the data array is non-empty; only then is an
     * AppData built, filled and the batch list saved.
     */
    private AppData parseBatchInfo(String response) {
        AppData appData = null;
        try {
            JSONObject jData = new JSONObject(response);
            if (jData.has("status") && jData.getString("status").equals("success") && jData.has("data") && (jData.get("data") instanceof JSONArray)) {
                JSONArray jArray1 = jData.getJSONArray("data");
                if (jArray1.length() > 0) {
                    appData = new AppData();
                    List<BatchData> listBatchData = new ArrayList<>();
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject j_temp = jArray1.getJSONObject(i);
                        BatchData batchData = new BatchData();
                        batchData.setBatchId(Utils.parseInt(j_temp.optString("batch_id"), 0));
                        batchData.setCourseId(Utils.parseInt(j_temp.optString("course_id"), 0));
                        // Read inside the loop, so each entry is compared with the course
                        // currently selected in the application.
                        String selectedCourseId = QuavodorApplication.getInstance().getCourseId();
                        // When the batch's own course differs from the selected course,
                        // course_id_arr is scanned for the selected id and that id is adopted; for
                        // example course_id 5, selected "9" and arr ["5","9"] give course 9, while
                        // an arr without "9" leaves 5. A course_id that parses to 0 skips the
                        // scan.
                        if (batchData.getCourseId() != 0 && Utils.parseInt(selectedCourseId, 0) != batchData.getCourseId() && j_temp.has("course_id_arr")) {
                            JSONArray jsonArray = j_temp.getJSONArray("course_id_arr");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String splittedCourseId = jsonArray.getString(j);
                                if (selectedCourseId.equals(splittedCourseId)) {
                                    batchData.setCourseId(Utils.parseInt(splittedCourseId, 0));
                                    break;
                                }
                            }
                        }
                        // Prefers cbsm_subjectId unless it is missing or holds the text "null", in
                        // which case the schedule's linked sub-subject id is used.
                        if (j_temp.has("cbsm_subjectId") && j_temp.optString("cbsm_subjectId") != null && !j_temp.optString("cbsm_subjectId").equalsIgnoreCase("null")) {
                            batchData.setSubjectId(Utils.parseInt(j_temp.optString("cbsm_subjectId"), 0));
                        } else {
                            batchData.setSubjectId(Utils.parseInt(j_temp.optString("batch_schedule_linked_sub_subject_id"), 0));
                        }
                        batchData.setStartTime(j_temp.optString("batch_schedule_start_time"));
                        batchData.setWeekDay(j_temp.optString("batch_schedule_weekday"));
                        listBatchData.add(batchData);
                    }
                    appData.setData(listBatchData);
                    // Saves the full list after it is set on the result, so saved and returned
                    // batches match.
                    new DashboardManager().persistBatchInfo(listBatchData);
                }
            }
        } catch (JSONException e) {
            // A JSON error partway through leaves the AppData created but with no data, and
            // nothing is saved.
            e.printStackTrace();
        }

        return appData;
    }

    /*Parse chapters data for upcoming classes based on Chapter Id */
    private AppData parseChaptersDataForUpcomingClasses(String response) throws JSONException {
        List<ChapterDataForDashboard> chapterData = new ArrayList<ChapterDataForDashboard>();
        // A null response yields null, not an empty AppData.
        if (response == null) {
            return null;
        }
        String url;
        JSONObject chapterDataObject = new JSONObject(response);
        AppData appData = new AppData();
        // Success here is status "1"; getString also turns a numeric 1 into the text "1", so
        // either form passes.
        if (chapterDataObject.has("status") && chapterDataObject.getString("status").equals("1")) {
            if (chapterDataObject.has("data") && chapterDataObject.get("data") instanceof JSONArray) {
                JSONArray chapterDataArray = chapterDataObject.getJSONArray("data");
                for (int i = 0; i < chapterDataArray.length(); i++) {
                    JSONObject subObj = chapterDataArray.getJSONObject(i);
                    ChapterDataForDashboard chapData = new ChapterDataForDashboard();
                    // getString throws JSONException when fullImgUrl or id is missing, which ends
                    // the whole parse.
                    url = subObj.getString("fullImgUrl");
                    url = Utils.parseString(url);
                    // URLs containing ".com" are kept as they are; any other value is treated as a
                    // relative path, so "img/a.png" becomes MN_DOMAIN_NAME + "/img/a.png".
                    if (url.contains(".com")) {
                        chapData.setImgUrl(url);
                    } else {
                        url = CommonConstants.MN_DOMAIN_NAME + "/" + url;
                        chapData.setImgUrl(url);
                    }
                    chapData.setChapterId(Utils.parseString(subObj.getString("id")));
                    chapterData.add(chapData);
                }
                appData.setData(chapterData);
            }
        } else {
            // Any status other than "1" is passed with this AppData to Utils.handleFailure, and
            // that AppData is returned.
            Utils.handleFailure(chapterDataObject, appData);
        }
        return appData;
    }

    /*Parse Server Time for counter based on server */
    private AppData parseServerTimeResponse(String response) throws JSONException {
        if (response == null) {
            return null;
        }
        AppData appData = new AppData();
        JSONObject serverTimeObject = new JSONObject(response);
        if (serverTimeObject.has("status") && serverTimeObject.getString("status").equals("1")) {
            // A data value that is not an object leaves the AppData empty even on success; a
            // missing time field inside it throws JSONException.
            if (serverTimeObject.has("data") && serverTimeObject.get("data") instanceof JSONObject) {
                JSONObject dataObj = serverTimeObject.getJSONObject("data");
                ServerTimeData timeData = new ServerTimeData();
                timeData.setTimeInMillis(dataObj.getLong("milliseconds"));
                timeData.setTimeInseconds(dataObj.getLong("seconds"));
                timeData.setDateUtc(dataObj.getString("utc_date_time"));
                timeData.setDateLocal(dataObj.getString("local_date_time"));
                appData.setData(timeData);
            }
        } else {
            Utils.handleFailure(serverTimeObject, appData);
        }
        return appData;
    }

    /*Parse Upcoming Classes Data */
    private AppData parseUpcomingClassResponse(String response) throws JSONException {
        List<UpcomingClassData> upcomingClassData = new ArrayList<UpcomingClassData>();
        if (response == null) {
            return null;
        }
        JSONObject upcomingClassObject = new JSONObject(response);
        AppData appData = new AppData();
        // Unlike the chapter and server-time responses, this one signals success with the text
        // "success", compared ignoring case.
        if (upcomingClassObject.has("status") && upcomingClassObject.getString("status").equalsIgnoreCase("success")) {
            if (upcomingClassObject.has("data") && upcomingClassObject.get("data") instanceof JSONArray) {
                JSONArray upcomingClassDataArray = upcomingClassObject.getJSONArray("data");
                for (int i = 0; i < upcomingClassDataArray.length(); i++) {
                    JSONObject subObj = upcomingClassDataArray.getJSONObject(i);
                    UpcomingClassData classData = new UpcomingClassData();
                    classData.setClassId(Utils.parseString(subObj.getString("class_id")));
                    classData.setTitle(Utils.parseString(subObj.getString("title")));
                    // Leaves the start time unchanged when start_time is empty or fails to parse.
                    setStartDate(subObj, classData);
                    // End time is start plus duration minutes in milliseconds; start 1,000,000
                    // with duration "45" gives 1,000,000 + 2,700,000 = 3,700,000. The product is
                    // computed in int, so durations above 35,791 minutes overflow before being
                    // added.
                    if(classData.getStartTime() > 0 && !TextUtils.isEmpty(Utils.parseString(subObj.getString("duration")))) {
                        // A duration that does not parse becomes 0, making the end time equal the
                        // start time.
                        int duration = Utils.parseInt(subObj.getString("duration"), 0);
                        classData.setEndTime(classData.getStartTime() + (duration * 60 * 1000));
                    }
                    classData.setChapterName(Utils.parseString(subObj.getString("chapter_name")));
                    classData.setCourseId(Utils.parseString(subObj.getString("course_id")));
                    classData.setSubjectId(Utils.parseString(subObj.getString("subject_id")));
                    classData.setChapterId(Utils.parseString(subObj.getString("chapter_id")));
                    classData.setClassType(Utils.parseString(subObj.getString("class_type")));
                    classData.setId(Utils.parseString(subObj.getString("id")));
                    classData.setTeacherId( Utils.parseString(subObj.getString("professor_id")));
                    classData.setIsFreeClass(Utils.parseString(subObj.getString("is_free_class")));
                    long currentServerTime = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
                    // A class is kept only when the server time is known, the start time parsed
                    // and the class has not yet ended; with server time 5,000 a class ending at
                    // 4,999 is dropped and one ending at 5,000 is kept.
                    if(currentServerTime > 0 && classData.getStartTime() > 0 && classData.getEndTime() >= currentServerTime ) {
                        upcomingClassData.add(classData);
                    }
                }
                appData.setData(upcomingClassData);
                // Saves the filtered list, including when it is empty.
                new DashboardManager().persistUpcomingClasses(upcomingClassData);
            }
        } else {
            Utils.handleFailure(upcomingClassObject, appData);
        }
        return appData;
    }

    /**
     * Reads start_time as "yyyy-MM-dd HH:mm:ss" and converts the parsed instant through
     * SessionUtil.getSelectedTimeofTimeZone. Every exception, including a missing key, is caught
     * inside, so the declared JSONException never leaves this method.
     */
    private void setStartDate(JSONObject subObj, UpcomingClassData data) throws JSONException {
        try {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Fixing the zone makes the wall-clock text be read as Asia/Calcutta time whatever the
            // device's zone is.
            f.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            if (!TextUtils.isEmpty(Utils.parseString(subObj.getString("start_time")))){
                data.setStartTime(SessionUtil.getSelectedTimeofTimeZone(f.parse(subObj.getString("start_time"))));
            }
        } catch (Exception e) {
        }
    }

    /*Parse thumbs Up data Response */
    private AppData parseThumbsUpClick(String response) throws JSONException {
        AppData appData = new AppData();
        DashboardThumbsUpData thumbsUpData = new DashboardThumbsUpData();
        // Success is judged by the text "success" appearing anywhere in the body, without parsing
        // JSON; a null response throws NullPointerException here.
        if (response.contains("success")) {
            thumbsUpData.setLikeDislikedFlag(likeDisLikeFlag);
            thumbsUpData.setQuesPos(quesPos);
            thumbsUpData.setPopularQuesViewHolder(quesViewHolder);
            thumbsUpData.setAskAnsPopularQuesViewHolder(askAndAndQuesViewHolder);
            thumbsUpData.setMessage("Success");
            appData.setData(thumbsUpData);
        } else {
            // The failure result still carries both view holders so the caller can reach the row,
            // but not the position or flag.
            thumbsUpData.setPopularQuesViewHolder(quesViewHolder);
            thumbsUpData.setAskAnsPopularQuesViewHolder(askAndAndQuesViewHolder);
            thumbsUpData.setMessage("FAILURE");
            appData.setErrorMessage("FAILURE");
            appData.setData(thumbsUpData);
        }
        return appData;
    }

    /*Parse Popular Video Data */
    private AppData parsePopularVideosApiResponse(String response) throws JSONException {
        List<VideoDataStudyMaterial> popularVideo = new ArrayList<>();
        AppData appData = null;
        // The literal text "null" is treated like a missing body.
        if (response == null || response.equals("null"))
            return null;
        JSONObject videoJsonObject = new JSONObject(response);
        // Either status "1" or message "Success" counts as success.
        if (((videoJsonObject.has("status")) && (videoJsonObject.getString("status").equals("1")))
                || ((videoJsonObject.has("message")) && (videoJsonObject.getString("message").equals("Success")))) {
            JSONArray videoDataArray = null;
            // A success without a data array returns null rather than an empty result.
            if (videoJsonObject.has("data") && videoJsonObject.get("data") instanceof JSONArray) {
                appData = new AppData();
                videoDataArray = videoJsonObject.getJSONArray("data");
            } else {
                return null;
            }
            for (int i = 0; i < videoDataArray.length(); i++) {
                JSONObject jsonObject = videoDataArray.getJSONObject(i);
                VideoDataStudyMaterial videoData = new VideoDataStudyMaterial();
                // optString gives "" and optInt gives 0 for missing fields, so a partial video
                // entry still yields an object.
                videoData.setVideoId(jsonObject.optString("video_id"));
                videoData.setThumbnailPath(jsonObject.optString("thumbnail"));
                videoData.setVideoFileName(jsonObject.optString("file_name"));
                videoData.setFullVideoPath(jsonObject.optString("full_video_path"));
                videoData.setWidth(jsonObject.optInt("width"));
                videoData.setHeight(jsonObject.optInt("height"));
                videoData.setTitle(jsonObject.optString("title"));
                videoData.setVideoType(jsonObject.optString("video_type"));
                videoData.setTitle(jsonObject.optString("title"));
                videoData.setSloId(jsonObject.optString("slo_id"));
                videoData.setSubjectId(jsonObject.optString("subject_id"));
                videoData.setSubjectName(jsonObject.optString("subject_name"));
                popularVideo.add(videoData);
            }
            appData.setData(popularVideo);
        } else {
            // On failure appData is still null here, so the method returns null after
            // Utils.handleFailure.
            Utils.handleFailure(videoJsonObject, null);
        }
        return appData;
    }

    /*Popular Questions response and parsing */
    private AppData parsePopularQuesApiResponse(String response) throws JSONException {

        // No status field is checked; whatever question and user maps are present are parsed, and
        // missing ones yield empty lists.
        if (response == null) {
            return null;
        }
        ArrayList<QuestionsData> questionsList = new ArrayList<>();
        ArrayList<PopularQuesUserData> quesUserDataList = new ArrayList<>();
        PopularQuesData quesData = new PopularQuesData();
        AppData appData = new AppData();
        JSONObject popularQuesObject = new JSONObject(response);
        // Both lists must be filled and set on quesData before filterQuesAndUserData runs, since
        // the filter reads them back from quesData.
        parseQuestionsList(questionsList, popularQuesObject);
        parseUserDataList(quesUserDataList, popularQuesObject);
        quesData.setQuestionsList(questionsList);
        quesData.setQuesUserDataList(quesUserDataList);
        // A missing totalQuestions becomes 0 and a missing currentServerTime becomes "".
        quesData.setTotalNoOfQuestions(popularQuesObject.optInt("totalQuestions"));
        quesData.setCurrentServerTime(popularQuesObject.optString("currentServerTime"));
        quesData.setQuesUserFilterDataList(filterQuesAndUserData(quesData));
        appData.setData(quesData);
        return appData;
    }

    /**
     * Reads allUserArr as an object whose keys are ignored; each value must itself be an object,
     * or getJSONObject throws and ends the parse. Users are added in the order keys() returns.
     */
    private void parseUserDataList(List<PopularQuesUserData> quesUserDataList, JSONObject popularQuesObject) throws JSONException {
        if (popularQuesObject.has("allUserArr") && (popularQuesObject.get("allUserArr") instanceof JSONObject)) {
            JSONObject allUserJsonObject = popularQuesObject.getJSONObject("allUserArr");
            Iterator<String> keys = allUserJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject allUsersListJsonObject = allUserJsonObject.getJSONObject(key);
                PopularQuesUserData quesUserData = new PopularQuesUserData();
                quesUserData.setUserId(allUsersListJsonObject.optString("id"));
                quesUserData.setUserBoardId(allUsersListJsonObject.optString("curriculumId"));
                quesUserData.setUserGradeId(allUsersListJsonObject.optString("gradeId"));
                quesUserData.setUserFullName(allUsersListJsonObject.optString("userFullName"));
                quesUserData.setUserSchoolName(allUsersListJsonObject.optString("SchoolName"));
                quesUserData.setUserImageUrl(allUsersListJsonObject.optString("userImageUrl"));
                quesUserData.setUserType(allUsersListJsonObject.optInt("userType"));
                quesUserDataList.add(quesUserData);
            }
        }
    }

    private void parseQuestionsList(List<QuestionsData> questionsList, JSONObject popularQuesObject) throws JSONException {
        // Reads questionList as an object keyed by numbers, one question object per key, and
        // stores the key on each question.
        if (popularQuesObject.has("questionList") && (popularQuesObject.get("questionList") instanceof JSONObject)) {
            JSONObject questionJsonObject = popularQuesObject.getJSONObject("questionList");
            Iterator<String> keys = questionJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject questionsListJsonObject = questionJsonObject.getJSONObject(key);
                QuestionsData quesData = new QuestionsData();
                quesData.setQuestionId(questionsListJsonObject.optString("id"));
                quesData.setUserId(questionsListJsonObject.optString("userId"));
                quesData.setBoardId(questionsListJsonObject.optString("curriculumId"));
                quesData.setGradeId(questionsListJsonObject.optString("gradeId"));
                quesData.setQuestionHtml(questionsListJsonObject.optString("html"));
                quesData.setNoOfThumbsUp(questionsListJsonObject.optString("noOfUp"));
                quesData.setSubjectName(questionsListJsonObject.optString("subjectName"));
                quesData.setNoOfAnswers(questionsListJsonObject.optInt("noOfAnswers"));
                quesData.setIsExpert(questionsListJsonObject.optInt("isExpert"));
                quesData.setHasExpertUp(questionsListJsonObject.optInt("hasExpertUp"));
                quesData.setLastAsked(questionsListJsonObject.optString("lastAsked"));
                quesData.setUrl(questionsListJsonObject.optString("url"));
                // A key that is not an integer throws NumberFormatException, which is not caught
                // by any method here.
                quesData.setKey(Integer.parseInt(key));
                parseLikedByUserIdList(quesData, questionsListJsonObject);
                questionsList.add(quesData);
            }
        }
    }

    /**
     * Collects the values of the likedBy object, dropping its keys; every question gets a list,
     * empty when likedBy is missing or not an object.
     */
    private void parseLikedByUserIdList(QuestionsData quesData, JSONObject questionsListJsonObject) throws JSONException {
        List<String> likedByUserIdList = new ArrayList<>();
        if (questionsListJsonObject.has("likedBy") && (questionsListJsonObject.get("likedBy") instanceof JSONObject)) {
            JSONObject likedByJsonObject = questionsListJsonObject.getJSONObject("likedBy");
            Iterator<String> likedUserKeys = likedByJsonObject.keys();
            while (likedUserKeys.hasNext()) {
                String likedUserKey = likedUserKeys.next();
                likedByUserIdList.add(likedByJsonObject.optString((likedUserKey)));
            }
            quesData.setLikedByUserIdsList(likedByUserIdList);
        } else {
            quesData.setLikedByUserIdsList(likedByUserIdList);
        }
    }

    /**
     * Joins each question to its asker by user id with a nested loop, keeping the question order.
     * A question whose user is absent is dropped, and a user listed twice yields two rows; with 3
     * questions where one asker is missing, 2 rows result. optString gives "" rather than null for
     * missing ids, so missing ids match each other.
     */
    private List<PopularQuesUserFilterData> filterQuesAndUserData(PopularQuesData quesData) {
        List<QuestionsData> questionsList = quesData.getQuestionsList();
        List<PopularQuesUserData> quesUserDataList = quesData.getQuesUserDataList();
        List<PopularQuesUserFilterData> quesUserFilterDataList = new ArrayList<>();
        for (int i = 0; i < questionsList.size(); i++) {
            for (int j = 0; j < quesUserDataList.size(); j++) {
                if (quesUserDataList.get(j).getUserId().equals(questionsList.get(i).getUserId())) {
                    PopularQuesUserFilterData userFilterData = new PopularQuesUserFilterData();
                    userFilterData.setUserId(questionsList.get(i).getUserId());
                    userFilterData.setUserImageUrl(quesUserDataList.get(j).getUserImageUrl());
                    userFilterData.setUserFullName(quesUserDataList.get(j).getUserFullName());
                    userFilterData.setUserSchoolName(quesUserDataList.get(j).getUserSchoolName());
                    userFilterData.setQuestionId(questionsList.get(i).getQuestionId());
                    userFilterData.setQuestionHtml(questionsList.get(i).getQuestionHtml());
                    userFilterData.setNoOfThumbsUp(questionsList.get(i).getNoOfThumbsUp());
                    userFilterData.setQuestionSubjectName(questionsList.get(i).getSubjectName());
                    userFilterData.setNoOfAnswers(questionsList.get(i).getNoOfAnswers());
                    userFilterData.setLikedByUserIdsList(questionsList.get(i).getLikedByUserIdsList());
                    userFilterData.setIsExpert(questionsList.get(i).getIsExpert());
                    userFilterData.setHasExpertUp(questionsList.get(i).getHasExpertUp());
                    userFilterData.setKey(questionsList.get(i).getKey());
                    userFilterData.setLastAsked(questionsList.get(i).getLastAsked());
                    userFilterData.setUrl(questionsList.get(i).getUrl());
                    quesUserFilterDataList.add(userFilterData);
                }
            }
        }
        return quesUserFilterDataList;
    }

    /*Parse Attendance response i.e Total classes and attended classes */
    private AppData parseAttendanceDetails(String response, String tag) throws JSONException {
        AppData appData = new AppData();
        AttendanceData attendanceData = new AttendanceData();
        // The body must contain "success" before it is parsed at all; otherwise an empty
        // AttendanceData is returned.
        if (response.contains("success")) {
            JSONObject attendanceJsonObject = new JSONObject(response);
            if (attendanceJsonObject.has("data") && attendanceJsonObject.get("data") instanceof JSONArray) {
                JSONArray attendanceDataArray = attendanceJsonObject.getJSONArray("data");
                // For the till-date tag an empty data array still saves the caller's attendance
                // data, unchanged, to preferences.
                if("attendence_request_tilldate_tag".equals(tag)) {
                    if(attendanceDataArray.length() <=0 && this.attendanceData != null) {
                        SharedPrefUtils.putAttendanceData(this.attendanceData);
                    }
                }
                List<AttendanceData> attendanceDataList = new ArrayList<>();
                for (int i = 0; i < attendanceDataArray.length(); i++) {
                    JSONObject subObj = attendanceDataArray.getJSONObject(i);
                    // The row whose subject_id is "total" holds the summary; every other row is
                    // one subject.
                    if (subObj.has("subject_id") && subObj.optString("subject_id").equalsIgnoreCase("total")) {
                        // The plain attendance tag returns total and attended counts in the local
                        // object.
                        if ("attendence_request_tag".equals(tag)) {

                            attendanceData.setTotalClasses(subObj.getString("total"));
                            attendanceData.setAttendedClasses(subObj.getString("attended"));

                        } else if ("attendence_request_tilldate_tag".equals(tag)) {

                            // The till-date tag writes only the total into the caller's object and
                            // saves it, so its returned AttendanceData stays empty.
                            if (this.attendanceData != null) {
                                this.attendanceData.setTotalClassesTillDate(subObj.getString("total"));
                                SharedPrefUtils.putAttendanceData(this.attendanceData);
                            }

                        }
                    } else {
                        // Per-subject rows are kept only for the till-date tag; the plain tag
                        // ignores them.
                        if ("attendence_request_tilldate_tag".equals(tag)) {
                            AttendanceData att = new AttendanceData();
                            att.setSubjectId(subObj.optInt("subject_id"));
                            att.setTotalClassesTillDate(subObj.getString("total"));
                            att.setAttendedClasses(subObj.getString("attended"));
                            att.setCourseId(Utils.parseInt(courseId, 0));
                            attendanceDataList.add(att);
                        }
                    }
                }
                // Subject rows are saved only when at least one was found.
                if(attendanceDataList.size() > 0) {
                    new DashboardManager().persistAttendanceData(attendanceDataList);
                }
            }
        }
        appData.setData(attendanceData);
        return appData;
    }

    /**
     * Collects the live-class course and subject ids from purchased orders: status_code must be
     * 200 and data.orders an array, and each order's access entries with is_live "1" or "2" become
     * LiveClassCourseMap rows.
     */
    private AppData parseSubjectFromPurchaseDetails(String response) {
        AppData appData = new AppData();
        List<String> listCourseId = new ArrayList<>();
        List<String> listSubjectId = new ArrayList<>();
        LiveClassCourseMap liveClassCourseMap = new LiveClassCourseMap();
        List<LiveClassCourseMap> liveClassCourseMapList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status_code") && jsonObject.getInt("status_code") == 200) {
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.has("orders") && jsonObject.get("orders") instanceof JSONArray) {
                        JSONArray array = jsonObject.getJSONArray("orders");
                        if (array.length() > 0) {
                            for (int iData = 0; iData < array.length(); iData++) {
                                JSONObject objData = array.getJSONObject(iData);
                                objData.optJSONArray("tags");
                                // A missing access array throws; the catch below then skips the
                                // remaining orders and the save, but ids gathered so far are still
                                // returned.
                                JSONArray jArrayAccess = objData.getJSONArray("access");
                                if (jArrayAccess != null && jArrayAccess.length() > 0) {
                                    for (int j = 0; j < jArrayAccess.length(); j++) {
                                        // optString gives "" when is_live is absent, and the has
                                        // check keeps such entries out.
                                        String isLive = jArrayAccess.getJSONObject(j).optString("is_live");
                                        if (jArrayAccess.getJSONObject(j).has("is_live") && (isLive.equalsIgnoreCase("1") || isLive.equalsIgnoreCase("2"))) {
                                            // objData is reassigned to the access entry; the outer
                                            // loop reloads it for the next order.
                                            objData = jArrayAccess.getJSONObject(j);
                                            LiveClassCourseMap liveClass = new LiveClassCourseMap();
                                            liveClass.setCourseId(Utils.parseInt(objData.getString("course_id"), 0));
                                            liveClass.setSubjectId(Utils.parseInt(objData.getString("subject_id"), 0));
                                            liveClassCourseMapList.add(liveClass);
                                            // The contains checks keep each id once in first-seen
                                            // order; entries (10,3), (10,4), (10,3) give courses
                                            // ["10"], subjects ["3","4"] and three map rows.
                                            if (!listCourseId.contains(objData.getString("course_id"))) {
                                                listCourseId.add(objData.getString("course_id"));
                                            }
                                            if (!listSubjectId.contains(objData.getString("subject_id"))) {
                                                listSubjectId.add(objData.getString("subject_id"));
                                            }
                                        }
                                    }
                                }
                            }
                            // The rows are saved only when any live access entries were found.
                            if (liveClassCourseMapList.size() > 0) {
                                new DashboardManager().persistLiveCourseMapInfo(liveClassCourseMapList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so an AppData with both id lists, possibly empty, is returned even
        // after an error.
        liveClassCourseMap.setCourseIdList(listCourseId);
        liveClassCourseMap.setSubjectIdList(listSubjectId);
        appData.setData(liveClassCourseMap);
        return appData;
    }

    /**
     * Returns true at the first element equal, ignoring case, to "Attendance_Data_Reimbursement";
     * a null array gives false, and an element that getString cannot read is printed and skipped.
     */
    private Boolean hasAttendance(JSONArray jsonArray){
        if(jsonArray!=null){
            HashSet<String> set =  new HashSet<>();
            for(int i=0 ;i<jsonArray.length();++i){
                try {
                    if(jsonArray.getString(i).equalsIgnoreCase("Attendance_Data_Reimbursement")) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
