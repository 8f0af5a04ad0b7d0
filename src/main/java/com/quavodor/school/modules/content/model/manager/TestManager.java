/*
 * Builds and sends the test API requests of the content module, and keeps an offline copy of
 * tests, attempts and answers that can be rebuilt into server-shaped JSON. Online methods turn
 * their arguments into query strings or POST maps and pass them, with a listener tag, to the
 * inherited getData or postData. saveTest also hands the current question and its skipped flag to
 * a TestParser so the save response can be read. Offline methods use the ORMLite DAOs of the
 * application's offline helper: a test row must be stored before enterTestUserDetail opens an
 * attempt, and the generate methods read attempts and answers back into status, response_code,
 * message and data envelopes.
 */
package com.quavodor.school.modules.content.model.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TestListingData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.TestUserResponse;
import com.quavodor.school.modules.content.model.data.TestUsersTable;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.model.TestStatsData;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestManager extends Manager {

    private static final String TAG = "TestManager";

    /**
     * Kept besides the copy given to the superclass so saveTest can check whether it is a
     * TestParser and give it per-question state.
     */
    ApiParser apiParser;

    public TestManager(ApiParser apiParser, OnAPIResponseListener listener) {
        super(apiParser, listener);
        this.apiParser = apiParser;
    }

    public TestManager() { super(); }

    /**
     * Offline constructor; the DAO goes only to the superclass, and apiParser stays null, so
     * saveTest skips its parser step on instances built this way.
     */
    public TestManager(Dao offlineDatabaseHelper) {
        super(offlineDatabaseHelper);
    }

    public void getTestList(int testSource, boolean showAllTests, boolean isTgTestListing, String textbookId
            , String subjectId, int curriculumId, int gradeId, String IsFreeSubject, String feature
            , String chapterId, boolean isExamYearFiltered, String testGroupId, String listener) {

        // The URL is picked in three stages, and each later match replaces the whole earlier URL.
        // It starts as the curriculum, grade and subject form; it becomes the courseId form when
        // IsFreeSubject is neither "-1" nor blank and the call is neither an all-tests nor a
        // test-group listing; and it becomes the course-only form, with no subject filter,
        // whenever subjectId was empty. For example, an empty subjectId with IsFreeSubject "7"
        // ends with "...&mn=1&filters[courseId]=7".
        String url;
        boolean isSubjectEmpty = TextUtils.isEmpty(subjectId);
        // isSubjectEmpty is read before this substitution, so an empty subject still selects the
        // course-only URL below, while the offline query string receives "0".
        subjectId = isSubjectEmpty ? "0" : subjectId;
        url = ContentConstants.MN_TEST_LISTING_NEW +
                "filters[isAssigned]=0&filters[isActive]=1&filters[feature]=" +
                feature + "&filters[curriculumId]=" + curriculumId + "&filters[gradeId]=" + gradeId + "&filters[subjectId]=" + subjectId + "&mn=1";

        // equalsIgnoreCase runs before the null check, so callers must pass a non-null
        // IsFreeSubject.
        if (!IsFreeSubject.equalsIgnoreCase("-1") && !showAllTests && !isTgTestListing && (IsFreeSubject != null && !IsFreeSubject.trim().equals(""))) {
            url = ContentConstants.MN_TEST_LISTING_NEW +
                    "filters[isAssigned]=0&filters[isActive]=1&filters[feature]=" +
                    feature + "&filters[subjectId]=" + subjectId + "&mn=1&filters[courseId]=" + IsFreeSubject;
        }
        if (isSubjectEmpty) {
            url = ContentConstants.MN_TEST_LISTING_NEW +
                    "filters[isAssigned]=0&filters[isActive]=1&filters[feature]=" +
                    feature + "&mn=1&filters[courseId]=" + IsFreeSubject;
        }

        // The optional filters are appended to whichever base URL was chosen; "all" for textbookId
        // and "" for chapterId mean no filter, and neither may be null.
        if (!textbookId.equals("all")) {
            url = url + "&filters[textbookId]=" + textbookId;
        }
        if (!chapterId.equals("")) {
            url = url + "&filters[chapterId]=" + chapterId;
        }
        if (isTgTestListing) {
            url = url + "&filters[testGroupId]=" + testGroupId;
        }
        if (isExamYearFiltered) {
            // Calendar.MONTH counts from 0, so the check matches June (index 5) and later. A call
            // made in July (index 6) sends next year as ltsExamYear, and one made in March sends
            // the current year.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            if (month >= 5 && month <= 12) {
                year += 1;
            }
            url = url + "&filters[ltsExamYear]=" + year ;
        }
        // Adds a query string built by OfflineUtils from the same filter values; the numeric ids
        // and feature are turned into strings for it.
        url += OfflineUtils.getOfflineTestParamsQueryString("" + curriculumId, "" + gradeId, subjectId, textbookId, chapterId, "" + feature, "" + testSource, "");
        getData(url, null, listener);
    }

    /**
     * Requests test-generator instructions by POST. Curriculum and grade come from the stored
     * profile rather than from the arguments, and sloId carries topicId.
     */
    public void getTGInstructions(String topicId, String textbookId, String subjectId, HashMap<String, Integer> selectedChapterId, int testSource, int testType) {

        String chaptersIds = getChapterIdsFromChapterMap(selectedChapterId);
        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        postParams.put("textbookId", textbookId);
        postParams.put("gradeId", ""+QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        postParams.put("subjectId", subjectId);
        postParams.put("chapterId", chaptersIds);
        postParams.put("sloId", topicId);
        // testType and testSource are sent only when positive, so 0 or a negative value leaves the
        // key out of the request.
        if (testType > 0)
		{
			postParams.put("testType", "" + testType);
		}
		if (testSource>0)
		{
			postParams.put("testSource", "" + testSource);
		}
        // The question count is fixed at 15 for every request from this method.
        postParams.put("number_of_question", "15");
        

        String url = ContentConstants.MN_TG_INSRUCTIONS_NEW ;
        Log.d("get_tg_instructions_tag", url + " params:" + postParams);
        // The response is tagged "get_tg_instructions_tag"; getPlannerTestInstruction uses the
        // same tag, so the listener handles both answers in one branch.
        postData(url, null, postParams, "get_tg_instructions_tag");
    }
    public void getPlannerTestInstruction(int TestUserId) {
        // Looks up one planned attempt by its testUserId, building the URL from the domain name
        // directly instead of a ContentConstants endpoint.
        String url = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests?filters[testUserId]=" + TestUserId;
        getData(url, null, "get_tg_instructions_tag");
    }

    /**
     * Joins the map's values (not its keys) with commas and drops the final comma: values 3 and 8
     * give "3,8", in the map's iteration order. An empty map leaves "", and substring(0, -1) then
     * throws, so callers must pass at least one chapter.
     */
    private String getChapterIdsFromChapterMap(HashMap<String, Integer> chapterHashMap) {
        Iterator it = chapterHashMap.values().iterator();
        String chapterIds = "";
        while (it.hasNext()) {
            chapterIds += it.next() + ",";
        }
        return chapterIds.substring(0, chapterIds.length() - 1);
    }

    public void getSloIdForChapters(HashMap<String, Integer> selectedChapterId, String listener) {
        String ids = getChapterIdsFromChapterMap(selectedChapterId);
        // The joined chapter ids go straight after the endpoint prefix, and "&projection=id" asks
        // only for the id field.
        getData(ContentConstants.MN_FETCH_SLO_IDS + ids + "&projection=id", null, listener);
    }


    public void getTestUserStats(String uid, String testStcId, String listener, String tWTestIds) {

        String url = ContentConstants.MN_TEST_STATS + "&user_id=" + uid + "&filters[testStcMapId]=" + testStcId;
        // tWTestIds is appended unchanged, so it must be empty or begin with "&" to form a valid
        // query.
        url = url + tWTestIds;

        getData(url, null, listener);
    }

    public void getTestQuestions(String testStcMapId, int testSource, String listener, String tWUrl) {
        // Source 4 uses the test-generator endpoint and ignores tWUrl. Every other source gets
        // "&mn=1" and then tWUrl, which must be empty or begin with "&".
        if (testSource == 4) {
            getData(ContentConstants.MN_TG_QUESTIONS_DETAILS_NEW + testStcMapId, null, listener);
        } else {
            String url = ContentConstants.MN_TEST_QUESTIONS_DETAILS_NEW + testStcMapId + "&mn=1" + tWUrl;
            Log.d(listener, url);
            getData(url, null, listener);
        }
    }

    public void getTestInstructions(int testType, int testSource, String testId) {
        String url = ContentConstants.MN_TEST_INSTRUCTIONS_NEW + testId + "&testType=" + testType + "&testSource=" + testSource;
        getData(url, null, ContentConstants.GET_TEST_INSTRUCTIONS_TAG);
    }

    /**
     * Starts or resumes an attempt. The answer tells the current attempt, its time left and the
     * question to resume from.
     */
    public void getTestProceedData(String testId, String testExpirationId, int testType, String listener) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("testStcMapId", testId);
        postParams.put("testExpirationId", testExpirationId);
        postParams.put("testType", "" + testType);
        postData(ContentConstants.MN_TEST_PROCEED_NEW, null, postParams, listener);
    }

    /**
     * Saves the answers of the question at currentPosition. The parser is handed that question and
     * whether it was skipped (no part answered), because the save answer does not repeat them.
     */
    public void saveTest(List<TestQuestions> questionList, int currentPosition, int testType, int timeTaken, int timeLeft, String listener) {
        // Only the question at currentPosition is sent. The loop maps each part's testQuestionId
        // to its chosen option, so two parts with options "A" and "" give a response with both
        // ids, and the question counts as skipped only when every part's option is empty.
        TestQuestions question = questionList.get(currentPosition);
        JSONObject questionResponse = new JSONObject();
        String skipped = "1";
        try {
            for (QuestionGroupData groupData : question.getGroupdata()) {
                for (QuestionPartData partData : groupData.getPartdata()) {
                    questionResponse.put(partData.getTestQuestionId(), partData.getChoosen_option());
                    if (!TextUtils.isEmpty(partData.getChoosen_option())) {
                        skipped = "0";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parser state is set before postData so it is in place when the save response is
        // parsed.
        if (apiParser instanceof TestParser) {
            ((TestParser) apiParser).setTestQuestion(question);
            ((TestParser) apiParser).setSkippedFlag(skipped);
        }
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("testId", "" + question.getTestId());
        postParams.put("testUserId", "" + question.getTestUserId());
        postParams.put("testExpirationId", "" + question.getTestExpirationId());
        // The server position is 1-based, so currentPosition 0 is sent as question 1.
        postParams.put("currentQuestion", "" + (currentPosition + 1));
        postParams.put("timeTaken", "" + timeTaken);
        postParams.put("timeLeft", "" + timeLeft);
        postParams.put("isReview", question.getIsReview());
        postParams.put("isSkipped", skipped);
        postParams.put("questionResponse", questionResponse.toString());
        // Here the test-generator endpoint is chosen by testType == 4, whereas getTestQuestions
        // decides by testSource == 4.
        postData(testType == 4 ? ContentConstants.MN_TG_TEST_SAVE_NEW : ContentConstants.MN_TEST_SAVE_NEW, null, postParams, listener);
    }

    /**
     * Finishes an attempt, sending every question part with its chosen option, time taken and
     * review and skipped flags.
     */
    public void callTestFinishAPI(String testId, String testExpirationId, int testType, String testFeature, String testUserId, List<QuestionPartData> questionPartList, String listener) {
        JSONArray questionResponse = new JSONArray();
        try {
            // One JSON object per part, in list order, with chosen option, time taken, skipped and
            // review values taken from the part as stored.
            for (QuestionPartData partData : questionPartList) {
                JSONObject response = new JSONObject();
                response.put("testQuestionId", partData.getTestQuestionId());
                response.put("choosenOption", partData.getChoosen_option());
                response.put("timeTaken", partData.getTimetaken());
                response.put("isSkipped", partData.getSkipped());
                response.put("review", partData.getIsreview());
                questionResponse.put(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("testId", testId);
        // The same testId value is sent under both testId and testStcMapId.
        postParams.put("testStcMapId", testId);
        postParams.put("testExpirationId", testExpirationId);
        postParams.put("testUserId", testUserId);
        postParams.put("feature", testFeature);
        postParams.put("full_qestion_resp", questionResponse.toString());
        // testType 4 selects the test-generator finish endpoint; every other type uses the general
        // one.
        postData(testType == 4 ? ContentConstants.MN_TEST_FINISH_TG_NEW : ContentConstants.MN_TEST_FINISH_NEW, null, postParams, listener);
    }

    public void getTestReportForTestGen(String testUserId, String userId, String listener) {
        getData(ContentConstants.MN_TG_TEST_REPORT_NEW + testUserId + "&user_id=" + userId, null, listener);
    }

    public void getTestQuestionReportSummary(int testType, String userId, String testId, String listener) {
        getData(ContentConstants.GET_TEST_QUESTION_SUMMARY_NEW + testId + "&user_id=" + userId + "&testType=" + testType, null, listener);
    }

    public void getTestSyllabus(String testId, String listener) {
        getData(ContentConstants.GET_SYLLABUS + testId, null, listener);
    }

    public void getTestStats(String testId, String testStcMapId, String listener, String userId) {
        String url = ContentConstants.MN_TEST_STATS_NEW + testId;
        // A non-blank userId asks for that attempt's stats, and the value is sent as testUserId.
        // Otherwise the request lists the test's stats for the given map id with a projection
        // naming each wanted field, including the nested attempt_history fields.
        if (userId != null && !userId.trim().equals("")) {
            url = url + "&filters[testUserId]=" + userId + "&filters[testStcMapId]=" + testStcMapId ;
        }else {
            url = url + "&projection=test_stats.test_id,test_stats.testStcMapId,test_stats.test_name,test_stats.max_marks,test_stats.subject_id,test_stats.feature," +
                    "test_stats.total_questions,test_stats.max_time,test_stats.maxAttempt,test_stats.is_attempted,test_stats.percentile,test_stats.attempt_history.id," +
                    "test_stats.attempt_history.testUserId,test_stats.attempt_history.marks_secured,test_stats.attempt_history.status,test_stats.attempt_history.attempt," +
                    "test_stats.attempt_history.current_question,test_stats.attempt_history.TotalQuesAttempt,test_stats.attempt_history.incorrect_ques,test_stats.attempt_history.skipped_ques," +
                    "test_stats.attempt_history.time_left,test_stats.attempt_history.modified_date,test_stats.attempt_history.question_history,test_stats.attempt_history.mn_encrypted_id," +
                    "test_stats.attempt_history.testTotalUsers,test_stats.attempt_history.testMaxMarks&filters[testStcMapId]=" + testStcMapId;
        }

        getData(url, null, listener);
    }

    /**
     * Opens or resumes the offline attempt of the current profile user. The test must already be
     * stored by enterTestListingData, because its duration is read to set the time left.
     */
    public void enterTestUserDetail(String testId) {

        TestListingData testListingData = getTestDetail(testId);
        TestUsersTable testUsersTable = new TestUsersTable();
        testUsersTable.setTestId(testId);
        testUsersTable.setCurrent_question("0");
        testUsersTable.setUserId("" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
        //1-in progress,2-completed
        testUsersTable.setStatus("1");
        testUsersTable.setAttempt("1");
        // Duration is in minutes and time_left in seconds: a duration of "30" stores "1800".
        testUsersTable.setTime_left("" + (Integer.parseInt(testListingData.getDuration()) * 60));
        testUsersTable.setAttemp_date(getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        testUsersTable.setModified_date(getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        // Rows come back sorted by testUserId ascending, so the last one is the attempt the
        // branches below inspect.
        List<TestUsersTable> testUserDetail = getTestUserDataDao(testId, "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
        // No earlier attempt stores the new row as attempt 1. A completed last attempt stores a
        // new row numbered one higher, so attempt "2" leads to "3". An in-progress last attempt
        // only updates its modified date, and the prepared row is discarded. Any other status
        // changes nothing.
        if (testUserDetail.size() == 0) {
            enterTestUserData(testUsersTable);
        } else if (testUserDetail.get(testUserDetail.size() - 1).getStatus().equals("2")) {
            testUsersTable.setAttempt("" + (Integer.valueOf(testUserDetail.get(testUserDetail.size() - 1).getAttempt()) + 1));
            enterTestUserData(testUsersTable);
        } else if (testUserDetail.get(testUserDetail.size() - 1).getStatus().equals("1")) {
            String modifiedDate = getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            updateModifiedDate(testId, "" + QuavodorApplication.getInstance().getNewProfileData().getUserId(), modifiedDate);
        }

    }

    /**
     * Formats a millisecond time with the device's default locale and time zone, as in the
     * "yyyy-MM-dd HH:mm:ss" pattern used for attempt rows.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return format.format(calendar.getTime());
    }


    /**
     * Inserts or updates the row inside an ORMLite batch. Any failure is printed and dropped, so
     * callers cannot tell whether the write happened.
     */
    public void enterTestUserData(final TestUsersTable testUsersTable) {

        try {
            QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().callBatchTasks(new Callable<TestUsersTable>() {
                @Override
                public TestUsersTable call() throws Exception {
                    QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().createOrUpdate(testUsersTable);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a test's listing row inside a batch, asking the helper for the writable database
     * before and inside it. This row is what getTestDetail and enterTestUserDetail later read.
     */
    public void enterTestListingData(final TestListingData testLisDataTable) {
        try {
            QuavodorApplication.getInstance().getOfflineHelper().getWritableDatabase();
            QuavodorApplication.getInstance().getOfflineHelper().getTestLisDataDao().callBatchTasks(new Callable<TestListingData>() {
                @Override
                public TestListingData call() throws Exception {
                    QuavodorApplication.getInstance().getOfflineHelper().getWritableDatabase();
                    QuavodorApplication.getInstance().getOfflineHelper().getTestLisDataDao().createOrUpdate(testLisDataTable);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores one answer row; getMarks, getSkippedQuestions, getIncorrectQues and
     * getTestQuestionHistory read these rows back by testUserId.
     */
    public void enterTestUserResponseData(final TestUserResponse testUserResponseTable) {

        try {
            QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().callBatchTasks(new Callable<TestUserResponse>() {
                @Override
                public TestUserResponse call() throws Exception {
                    QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().createOrUpdate(testUserResponseTable);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all attempts of the user for the test sorted by testUserId ascending, or null when
     * the query fails.
     */
    public List<TestUsersTable> getTestUserDataDao(String testId, String userId) {
        List<TestUsersTable> testUserTableData = null;
        try {
            testUserTableData = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().queryBuilder().orderBy("testUserId", true).
                    where().eq("testId", testId).
                    and().
                    eq("userId", userId).
                    query();
        } catch (SQLException ex) {
        }
        return testUserTableData;
    }

    /**
     * Same filter as getTestUserDataDao but sorted by testUserId descending, so the
     * attempt-history JSON lists the highest id first.
     */
    public List<TestUsersTable> geAttemptHistoryDao(String testId, String userId) {
        List<TestUsersTable> testUserTableData = null;
        try {
            testUserTableData = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().queryBuilder().orderBy("testUserId", false).
                    where().eq("testId", testId).
                    and().
                    eq("userId", userId).
                    query();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return testUserTableData;
    }

    /**
     * Sets the modified date on the first in-progress row of the user and test. get(0) is reached
     * only when such a row exists, which enterTestUserDetail checks before calling it. Database
     * errors are ignored, so the date may stay unchanged.
     */
    public void updateModifiedDate(final String testId, final String userId, String date) {
        try{
        Dao<TestUsersTable, Integer> testUsersTable = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao();
        TestUsersTable testUserData = testUsersTable.queryBuilder().orderBy("testUserId", true).where().
                eq("testId", testId).
                and().eq("userId", userId).and().eq("status", "1").query().get(0);
        testUserData.setModified_date(date);
        try {
            testUsersTable.update(testUserData);
        } catch (Exception e) {
        }
        } catch(SQLException e){

        }
    }

    public List<TestUserResponse> getTestQuestionHistory(String testUserId) {
        List<TestUserResponse> testStatsDataList = null;
        try {
            // Logs every stored answer row before the filtered query; the result of this first
            // query is not used otherwise.
            MLog.d("testStatsDataList", "testStatsDataList" + QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().queryBuilder().query());
        } catch (SQLException e) {

        }
        try {
            testStatsDataList = QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().queryBuilder().
                    where().
                    eq("testUserId", testUserId).query();
        } catch (SQLException e) {

        }
        // Null when the filtered query fails, empty when the attempt has no answers.
        return testStatsDataList;
    }

    /**
     * Sums marksObtained over the attempt's answered (not skipped) rows, then subtracts the sum of
     * their non-empty negativeMarks. For example, marks 4, 4 and 0 with a negative mark of 1 on
     * the last row give 7. No answered rows or a failed query leave 0.
     */
    public double getMarks(String testUserId) {
        double marks = 0;
        double negativeMarks = 0;

        try {
            List<TestUserResponse> userResponseForRightAnswerList = QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().
                    queryBuilder().
                    where().
                    eq("testUserId", testUserId).
                    and().
                    eq("isSkipped", "0").
                    query();
            if (userResponseForRightAnswerList.size() > 0) {
                for (int i = 0; i < userResponseForRightAnswerList.size(); i++) {
                    marks = marks + Utils.parseDouble(userResponseForRightAnswerList.get(i).getMarksObtained(),0);
                }
                for (int i = 0; i < userResponseForRightAnswerList.size(); i++) {
                    if (!TextUtils.isEmpty( userResponseForRightAnswerList.get(i).getNegativeMarks())) {
                        negativeMarks = negativeMarks + Utils.parseDouble(userResponseForRightAnswerList.get(i).getNegativeMarks(),0);
                    }
                }
                marks = marks - negativeMarks;
            }
        } catch (SQLException e) {

        }
        return marks;
    }

    /**
     * Counts the attempt's rows marked skipped; a failed query counts as 0.
     */
    public int getSkippedQuestions(String testUserId) {

        List<TestUserResponse> userResponseForSkipList = null;
        try {
            userResponseForSkipList = QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().
                    queryBuilder().
                    where().
                    eq("testUserId", testUserId).
                    and().
                    eq("isSkipped", "1").
                    query();
        } catch (SQLException e) {
        }
        if (userResponseForSkipList!=null)
        return userResponseForSkipList.size();
else
            return 0;
    }

    /**
     * Counts answered rows with isCorrect "0", so skipped rows are never counted as incorrect; a
     * failed query gives 0.
     */
    public int getIncorrectQues(String testUserId) {
        List<TestUserResponse> userResponseForWrongAnswerList =null;
        try {
            userResponseForWrongAnswerList = QuavodorApplication.getInstance().getOfflineHelper().getTestUserResponseDao().
                    queryBuilder().
                    where().
                    eq("testUserId", testUserId).
                    and().
                    eq("isSkipped", "0").
                    and().
                    eq("isCorrect", "0").
                    query();
        } catch (SQLException e) {
        }
        if (userResponseForWrongAnswerList!=null)
            return userResponseForWrongAnswerList.size();
        else
            return 0;
    }

    /**
     * Returns the first stored listing whose test_id equals the argument, or null when there is
     * none.
     */
    public TestListingData getTestDetail(String testStcMapId) {
        List<TestListingData> testListingData = null;
        try {
            testListingData = QuavodorApplication.getInstance().getOfflineHelper().getTestLisDataDao().
                    queryBuilder().
                    where().
                    eq("test_id", testStcMapId).
                    query();
        } catch (SQLException e) {

        }

        if (testListingData.size() > 0) {
            return testListingData.get(0);
        } else {
            return null;
        }

    }

    /**
     * Returns the user's in-progress rows for the test with no ordering, so callers that take the
     * first row get whichever the database returns first.
     */
    public List<TestUsersTable> getTestUserIdOnSatusBasis(String testId, String userId) {
        List<TestUsersTable> testUserIdData = null;
        try {
            Dao<TestUsersTable, Integer> testUsersTable = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao();
            QueryBuilder<TestUsersTable, Integer> qb = testUsersTable.queryBuilder();
            qb.where().eq("testId", testId)
                    .and().eq("status", "1")
                    .and().eq("userId", userId);
            testUserIdData = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return testUserIdData;
    }


    /**
     * Serializes the attempt's answer rows with Gson and parses them back into an org.json array.
     * A null history becomes the text "null", which JSONArray rejects, so the caught error leaves
     * an empty array.
     */
    public JSONArray generateQuestionHistoryJson(String testUserId) {
        JSONArray jsonArray = new JSONArray();
        Gson gson = new Gson();
        Type questionHistoryListType = new TypeToken<List<TestUserResponse>>() {
        }.getType();
        String json = gson.toJson(getTestQuestionHistory(testUserId), questionHistoryListType);
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Rebuilds a stats response offline for a comma-separated list of test ids: "12,15" gives two
     * test_stats entries in that order. The envelope matches what a server reply would carry, with
     * status 1, response_code 200 and data holding one object with uid and test_stats.
     */
    public String generateAttemptHistoryJson(String testStcMapId, String userId) {
        String jsonResult = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject;
            Type attemptHistoryListType = new TypeToken<TestUsersTable>() {
            }.getType();
            String[] testIdArray = testStcMapId.split(",");
            JSONArray testIdJsonArray = new JSONArray();
            JSONArray attemptHistorArray;
            for (int i = 0; i < testIdArray.length; i++) {
                jsonObject = new JSONObject();
                // The attempt list must not be null here, since its size is read; a failed query
                // in geAttemptHistoryDao would throw at this point.
                List<TestUsersTable> attemptHistoryDataList = geAttemptHistoryDao(testIdArray[i], userId);
                attemptHistorArray = new JSONArray();
                if (attemptHistoryDataList.size() > 0) {
                    for (int j = 0; j < attemptHistoryDataList.size(); j++) {
                        JSONObject testUserObj = new JSONObject(gson.toJson(attemptHistoryDataList.get(j), attemptHistoryListType));
                        JSONArray questionHistoryArray = generateQuestionHistoryJson("" + attemptHistoryDataList.get(j).getTestUserId());
                        // Answer-based counts and marks are added only when the attempt has stored
                        // answers; otherwise the row keeps its serialized fields plus testUserId.
                        if (questionHistoryArray.length() > 0) {
                            testUserObj.put("question_history", questionHistoryArray);
                            testUserObj.put("TotalQuesAttempt", questionHistoryArray.length());
                            testUserObj.put("skipped_ques", getSkippedQuestions("" + attemptHistoryDataList.get(j).getTestUserId()));
                            testUserObj.put("incorrect_ques", getIncorrectQues("" + attemptHistoryDataList.get(j).getTestUserId()));
                            // getMarks returns a double, so marks of 7 are sent as the string
                            // "7.0".
                            testUserObj.put("marks_secured", getMarks("" + attemptHistoryDataList.get(j).getTestUserId()) + "");
                        }
                        testUserObj.put("testUserId", attemptHistoryDataList.get(j).getTestUserId() + "");
                        attemptHistorArray.put(testUserObj);
                    }
                }
                TestListingData testDetail = getTestDetail(testIdArray[i]);
                // With a stored listing, the entry starts from that listing's serialized fields.
                // Without one, it holds only the two ids below and any attempt_history.
                if (testDetail != null) {
                    jsonObject = new JSONObject(gson.toJson(getTestDetail(testIdArray[i]), new TypeToken<TestListingData>() {
                    }.getType()));
                }
                // Both keys are written after the listing fields, so they always carry the
                // requested id even if the listing held other values.
                jsonObject.put("testStcMapId", testIdArray[i]);
                jsonObject.put("test_id", testIdArray[i]);
                if (attemptHistoryDataList.size() > 0) {
                    jsonObject.put("attempt_history", attemptHistorArray);
                }
                testIdJsonArray.put(jsonObject);
            }
            if (testIdJsonArray != null) {
                JSONObject testStatOBj = new JSONObject();
                testStatOBj.put("uid", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
                testStatOBj.put("test_stats", testIdJsonArray);
                JSONArray userDataDetail = new JSONArray();
                userDataDetail.put(testStatOBj);
                JSONObject responseTestStatObj = new JSONObject();
                responseTestStatObj.put("status", 1);
                responseTestStatObj.put("response_code", 200);
                responseTestStatObj.put("message", "Success");
                responseTestStatObj.put("data", userDataDetail);
                jsonResult = responseTestStatObj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Builds the same response as generateAttemptHistoryJson, and also adds name, marks, question
     * count, time and attempt limits from the olympiad module's stats when it returns any.
     */
    public String generateNewAttemptHistoryJson(String testStcMapId, String userId) {
        String jsonResult = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject;
            Type attemptHistoryListType = new TypeToken<TestUsersTable>() {
            }.getType();
            String[] testIdArray = testStcMapId.split(",");
            JSONArray testIdJsonArray = new JSONArray();
            JSONArray attemptHistorArray;
            for (int i = 0; i < testIdArray.length; i++) {
                jsonObject = new JSONObject();
                List<TestUsersTable> attemptHistoryDataList = geAttemptHistoryDao(testIdArray[i], userId);
                attemptHistorArray = new JSONArray();
                if (attemptHistoryDataList.size() > 0) {
                    for (int j = 0; j < attemptHistoryDataList.size(); j++) {
                        JSONObject testUserObj = new JSONObject(gson.toJson(attemptHistoryDataList.get(j), attemptHistoryListType));
                        JSONArray questionHistoryArray = generateQuestionHistoryJson("" + attemptHistoryDataList.get(j).getTestUserId());
                        if (questionHistoryArray.length() > 0) {
                            testUserObj.put("question_history", questionHistoryArray);
                            testUserObj.put("TotalQuesAttempt", questionHistoryArray.length());
                            testUserObj.put("skipped_ques", getSkippedQuestions("" + attemptHistoryDataList.get(j).getTestUserId()));
                            testUserObj.put("incorrect_ques", getIncorrectQues("" + attemptHistoryDataList.get(j).getTestUserId()));
                            testUserObj.put("marks_secured", getMarks("" + attemptHistoryDataList.get(j).getTestUserId()) + "");
                        }
                        testUserObj.put("testUserId", attemptHistoryDataList.get(j).getTestUserId() + "");
                        attemptHistorArray.put(testUserObj);
                    }
                }
                TestListingData testDetail = getTestDetail(testIdArray[i]);
                if (testDetail != null) {
                    jsonObject = new JSONObject(gson.toJson(getTestDetail(testIdArray[i]), new TypeToken<TestListingData>() {
                    }.getType()));
                }
                jsonObject.put("testStcMapId", testIdArray[i]);
                jsonObject.put("test_id", testIdArray[i]);
                // The id is parsed to an int with 0 passed as Utils.parseInt's second argument,
                // and the lookup is run for each id in the list.
                TestStatsData testStatsData =  new com.quavodor.school.modules.olympiad.TestManager().getTestStats(Utils.parseInt(testIdArray[i], 0));
                if (testStatsData != null) {
                    jsonObject.put("test_name", testStatsData.getTestName());
                    jsonObject.put("max_marks", testStatsData.getMaxMarks());
                    jsonObject.put("total_questions", testStatsData.getTotalQuestions());
                    jsonObject.put("max_time", testStatsData.getMaxTime());
                    jsonObject.put("maxAttempt", testStatsData.getMaxAttempt());
                }
                // attempt_history is added only when the test has attempts, so tests never
                // attempted have no such key.
                if (attemptHistoryDataList.size() > 0) {
                    jsonObject.put("attempt_history", attemptHistorArray);
                }
                testIdJsonArray.put(jsonObject);
            }
            if (testIdJsonArray != null) {
                JSONObject testStatOBj = new JSONObject();
                testStatOBj.put("uid", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
                testStatOBj.put("test_stats", testIdJsonArray);
                JSONArray userDataDetail = new JSONArray();
                userDataDetail.put(testStatOBj);
                JSONObject responseTestStatObj = new JSONObject();
                responseTestStatObj.put("status", 1);
                responseTestStatObj.put("response_code", 200);
                responseTestStatObj.put("message", "Success");
                responseTestStatObj.put("data", userDataDetail);
                jsonResult = responseTestStatObj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Gives an offline answer to a save request. With Android's org.json, putting a null value
     * removes the key, so the output has no data field.
     */
    public String generateSaveTestJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("response_code", 200);
            jsonObject.put("message", "Success");
            jsonObject.put("data", null);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gives an offline answer to a proceed request from the current user's in-progress row.
     * data.TestUser is present only when such a row exists; otherwise data is an empty object. A
     * new attempt, as stored by enterTestUserDetail, reports currentQuestion "0".
     */
    public String generateTestproceedData(String testId) {
        JSONObject mainObj;
        try {
            mainObj = new JSONObject();
            mainObj.put("status", 1);
            mainObj.put("response_code", 200);
            mainObj.put("message", "Success");
            JSONObject userDataDetail = new JSONObject();
            JSONObject testUserId = new JSONObject();
            List<TestUsersTable> testUserdata = getTestUserIdOnSatusBasis(testId, "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
            // The list must not be null here; with several in-progress rows only the first one
            // returned is used.
            if (testUserdata.size() > 0) {
                testUserId.put("id", "" + testUserdata.get(0).getTestUserId());
                testUserId.put("timeLeft", testUserdata.get(0).getTime_left());
                testUserId.put("currentQuestion", testUserdata.get(0).getCurrent_question());
                testUserId.put("status", testUserdata.get(0).getStatus());
                testUserId.put("attempt", testUserdata.get(0).getAttempt());
                userDataDetail.put("TestUser", testUserId);
            }
            mainObj.put("data", userDataDetail);
            return mainObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getTopperScore(String testId, String listener) {
        // The test id is appended directly to the topper-score endpoint, and the URL is logged
        // under the listener tag before the request.
        String url = ContentConstants.GET_TOPPER_SCORE + testId;
        Log.d(listener, url);
        getData(url, null, listener);
    }


}
