/*
 * Builds and sends the network requests for test listings, instructions, questions, answer saving,
 * finishing and reports, all through the inherited getData and postData calls keyed by a TAG. When
 * OfflineUtils.validateUser() passes, it also keeps a local ORMLite copy of the attempt: startTest
 * creates an in-progress TestUsersTable row with status "1", postSaveQuestionResponse stores each
 * answer against that row, and finish_mcq_test_request sets its status to "2". Creating the local
 * attempt needs a TestListingData row saved earlier by enterNewTestListingData; without it,
 * startTest skips the local record. The methods share the application singleton's profile data and
 * offline DAOs, and they report answers and finished tests to internal tracking.
 */
package com.quavodor.school.modules.olympiad;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.constants.ContentConstants;
import com.quavodor.school.modules.content.model.data.TestUserResponse;
import com.quavodor.school.modules.content.model.data.TestUsersTable;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.mnOffline.model.data.ProductAccessData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;
import com.quavodor.school.modules.olympiad.model.TestStatsData;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class TestManager extends Manager {

	/**
	 * Parser passed to the first constructor and kept here as well as in the superclass; the other
	 * two constructors leave it null.
	 */
	ApiParser apiParser;

	public TestManager(ApiParser apiParser, OnAPIResponseListener listener) {
		super(apiParser, listener);
		this.apiParser = apiParser;
	}

	public TestManager() {
		super();
	}

	public TestManager(Dao dao) {
		super(dao);
	}

    /**
     * Requests the unassigned, active tests for one feature, subject and course, followed by the
     * offline query string built from the profile's board and grade.
     */
    public void getTestList(final int testType, String subject_id, String courseId, String testFeature, String TAG) {
		String finalURL = null;

		// The listing URL is only assembled when courseId is not blank.
		if (courseId != null && !courseId.trim().equals("")) {
			finalURL = TestConstants.MN_TEST_LISTING_NEW +"filters[isAssigned]=0&filters[isActive]=1&filters[feature]=" + testFeature + "&filters[subjectId]="+ subject_id + "&mn=1&filters[courseId]=" + courseId;
		}

		Log.d(TAG, ": " + finalURL);
		NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
		String params = "";
		// Without profile data, params stays empty and only the filter URL is requested.
		if(newProfileData!=null){

            params = OfflineUtils.getOfflineTestParamsQueryString(""+newProfileData.getBoardId(), ""+newProfileData.getGradeId(), subject_id, "", "", ""+testFeature, ""+testType, "");
        }

		getData(finalURL+params, null, TAG);

	}

    /**
     * Requests exam-prep or pre-board tests for a course. The test type chooses the feature
     * filter, and the exam year follows from the current month.
     */
    public void getExamPrepTestList(final int testType, String courseId, String subjectId, String TAG) {

        String finalURL = null;
        String testFeature = "";

        if (courseId != null && !courseId.trim().equals("")) {
            finalURL = TestConstants.MN_TEST_LISTING_NEW +"filters[courseId]=" + courseId;
        }

        // TEST_PREP_TESTS adds feature 2 plus the course-type and mn flags. PRE_BOARD_TESTS adds
        // only feature 10. Any other type adds no feature filter and leaves testFeature empty in
        // the offline params.
        if(testType == TEST_CATEGORY.TEST_PREP_TESTS){
            finalURL+= "&filters[feature]=2&filters[ltsCourseType]=1&mn=1";
            testFeature = "2";
        }else if(testType == TEST_CATEGORY.PRE_BOARD_TESTS){
            testFeature = "10";
            finalURL+= "&filters[feature]=10";
        }

        // The subject filter is skipped both for an empty id and for the literal text "null",
        // which is how an absent subject arrives as a string.
        if (!subjectId.equalsIgnoreCase("") && !subjectId.equalsIgnoreCase("null")) {
            finalURL += "&filters[subjectId]=" + subjectId ;
        }

		Calendar currentCalendar= Calendar.getInstance();
		int currentMonth = currentCalendar.get(Calendar.MONTH);
		int currentYear = currentCalendar.get(Calendar.YEAR);

		// Calendar.MONTH counts from 0, so months 5 to 11 are June to December, and from June on
		// the exam year is the next year. For example, month 6 (July) in year Y sends
		// ltsExamYear=Y+1, while month 2 (March) sends Y.
		if(currentMonth >= 5 && currentMonth <= 12){
			currentYear = currentCalendar.get(Calendar.YEAR) + 1;
		}else{
			currentYear = currentCalendar.get(Calendar.YEAR);
		}

		finalURL += "&filters[ltsExamYear]="+currentYear;

        Log.d(TAG, ": " + finalURL);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        String params = "";
        if(newProfileData!=null){
            params = OfflineUtils.getOfflineTestParamsQueryString(""+newProfileData.getBoardId(), ""+newProfileData.getGradeId(), subjectId, "", "", ""+testFeature, ""+testType, "");
        }

        getData(finalURL+params, null, TAG);
    }

    /* Request for test stats. */
    public void getTestUserStats(String userId, String testStcMapId, String TAG, String params) {
    	// The caller's params string is appended after the user and testStcMapId filters.
    	String finalUrl = TestConstants.MN_TEST_STATS + "&user_id=" +  userId
    												 + "&filters[testStcMapId]=" + testStcMapId;
    	getData(finalUrl+params, null, TAG);
    }

    /* Request for history test attempt */
    public void getAtemptHistory(String TAG, int testId, String params){
    	// The user id comes from the application's current profile, so this needs profile data to
    	// be loaded.
    	String finalUrl = TestConstants.GET_TEST_STATS + testId + "&filters[user_id]=" + QuavodorApplication.getInstance().getNewProfileData().getUserId();
    	getData(finalUrl+params, null, TAG);
    }

    /*  Do timewise Report */
    public void doTimewiseReport(String TAG, int testId, int testUserId) {
    	// Posts testId and testUserId as form fields to the time-taken report endpoint.
    	String finalUrl = TestConstants.API_TIME_TAKEN_REPORT;
    	Map<String,String> postParams = new HashMap<String, String>();
        postParams.put("testId", testId + "");
        postParams.put("testUserId", testUserId + "");
    	postData(finalUrl, null, postParams, TAG);
    }
    
    /*  Do topic wise Report */
    public void doTopicWiseReport(String TAG, int testId, int testUserId) {
    	// Same form body as doTimewiseReport, sent to the topic report endpoint instead.
    	String finalUrl = TestConstants.GET_TOPIC_REPORT;
    	Map<String,String> postParams = new HashMap<String, String>();
        postParams.put("testId", testId + "");
        postParams.put("testUserId", testUserId + "");
        postData(finalUrl, null, postParams, TAG);
    }

    /* Save the question response. */
    public void postSaveQuestionResponse(String TAG, TestQuestionData testQuestionData, int testUserId, int testId, int testExpirationId, int testType, String params) {
        // The body format depends on the test type. Generator and planner tests send one nested
        // JSON field, and every other type sends flat bracketed form keys. The shared fields and
        // the offline save follow after the branch.
        Map<String,String> data = new HashMap<String, String>();
        data.put("testUserId", "" + testUserId);
        if(testType==TEST_CATEGORY.CONST_TEST_GENERATOR || testType==TEST_CATEGORY.PLANNER_TESTS) {
            try {
                // For generator and planner tests, testId is sent under its own name. For other
                // types the same value goes out as testStcMapId.
                data.put("testId", "" + testId);
                JSONObject questionResponse = new JSONObject();
                JSONObject questionAnswer = new JSONObject();
                questionAnswer.put("TestQuestionId", ""+testQuestionData.getTestQuestionId());
                questionAnswer.put("TestQuestionTimeTaken", ""+testQuestionData.getTimeTaken());
                if(testQuestionData.getLastresumedQuestionHistory() != null) {
                    questionAnswer.put("TestQuestionAnswer", testQuestionData.getLastresumedQuestionHistory().getChoosenOption());
                } else {
                    questionAnswer.put("TestQuestionAnswer", "");
                }

                // && binds tighter than ||, so a question is skipped when it has no answer
                // history, or when its chosen option is empty and it is not marked for review. For
                // example, an empty answer marked for review sends "0", and the same empty answer
                // without review sends "1".
                if(testQuestionData.getLastresumedQuestionHistory() == null || testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("") && !testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
                    questionAnswer.put("TestQuestionisSkipped", "1");
                } else {
                    questionAnswer.put("TestQuestionisSkipped", "0");
                }

                // Wraps the single answer twice under key "0", giving {"0":{"0":{...}}}, which is
                // sent as the questionResponse string.
                questionResponse.put(String.valueOf(0), questionAnswer);
                JSONObject resultAnswer = new JSONObject();
                resultAnswer.put(String.valueOf(0), questionResponse);
                data.put("questionResponse", resultAnswer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            data.put("testStcMapId", "" + testId);
            data.put("testExpirationId", "" + testExpirationId);
            // For these types, the field names carry the questionResponse[...] bracket form
            // directly, so no JSON is built.
            data.put("questionResponse[TestQuestionId]", "" + testQuestionData.getTestQuestionId());
            if(testQuestionData.getLastresumedQuestionHistory() != null) {
                data.put("questionResponse[TestQuestionAnswer]", testQuestionData.getLastresumedQuestionHistory().getChoosenOption());
            } else {
                data.put("questionResponse[TestQuestionAnswer]", "");
            }
            data.put("questionResponse[TestQuestionTimeTaken]", "" + testQuestionData.getTimeTaken());
            if(testQuestionData.getLastresumedQuestionHistory() == null || testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("") && !testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
                data.put("questionResponse[TestQuestionisSkipped]", "1");
            } else {
                data.put("questionResponse[TestQuestionisSkipped]", "0");
            }
        }
        // currentQuestion and timeLeft let the server resume the test at this question with this
        // much time left.
        data.put("currentQuestion", "" + testQuestionData.getTestQuestionFlow());
        data.put("timeLeft", "" + testQuestionData.getTimeLeft());
        if(testQuestionData.getLastresumedQuestionHistory() != null){
        	data.put("isReview", (testQuestionData.getLastresumedQuestionHistory().getIsReview() ? "1":"0"));	
        }else{
        	data.put("isReview","0");
        }
        // Offline copy: the answer is stored only when an in-progress local attempt exists for
        // this test and user, and it uses that attempt's local testUserId rather than the
        // testUserId passed in.
        if( OfflineUtils.validateUser() ) {
        	List<TestUsersTable> testUsersTableList = getTestUserIdOnSatusBasis(""+testId,""+QuavodorApplication.getInstance().getNewProfileData().getUserId());
        	if( testUsersTableList!=null && testUsersTableList.size()>0 ) {
        		int testUserIdTemp = testUsersTableList.get(0).getTestUserId();
            	saveTestUserResponse(testUserIdTemp,testQuestionData,testId);
        	}
        }
        
        //TestQuestionisSkipped = 1 if answer is blank and not reviewed else 0 in all  
        if(testType==TEST_CATEGORY.CONST_TEST_GENERATOR || testType==TEST_CATEGORY.PLANNER_TESTS) {
            postData(ContentConstants.MN_TG_TEST_SAVE_NEW+params, null, data, TAG);
        } else {
            postData(TestConstants.SAVE_O_QUESTION_RESPONSE + params, null, data, TAG);
        }
    }

    /* Finish Descriptive Test Request */
    public void finish_descriptive_test_request(String TAG, int testId, String params) {
    	Map<String, String> data = new HashMap<String, String>();
    	data.put("testId", ""+testId);
    	postData(TestConstants.FINISH_DESCRIPTIVE_TEST_REQUEST + params, null, data, TAG);
    }

    /**
     * Finishes an MCQ test. For types other than generator and planner, every answered question is
     * sent in one JSON map, and an in-progress local attempt is marked as finished.
     */
    public void finish_mcq_test_request(String TAG, List<TestQuestionData> testQuestionDataList, int testUserId, int testId, int testExpirationId, int testType, String testFeature, String params) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("testId", testId + "");
        data.put("testExpirationId", testExpirationId + "");
        // default_curriculmnId is always sent as "1" by this overload.
        data.put("default_curriculmnId", "1");

        if( testType==TEST_CATEGORY.CONST_TEST_GENERATOR || testType==TEST_CATEGORY.PLANNER_TESTS ) {
            // For generator and planner tests, the testUserId field carries testId, and no
            // full_qestion_resp is added.
            data.put("testUserId", testId + "");
        } else {
            data.put("testUserId", testUserId + "");
            JSONObject finalJO = new JSONObject();
            for(int i =0; i<testQuestionDataList.size(); i++){
                TestQuestionData testQuestionData = testQuestionDataList.get(i);
                // The if has no braces, so it guards the whole try block: questions without answer
                // history are left out of full_qestion_resp.
                if(testQuestionData.getLastresumedQuestionHistory() != null)
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectq = new JSONObject();

                    jsonObject.put("testId", testId+"");
                    jsonObject.put("testExpirationId", testExpirationId+"");
                    jsonObject.put("testUserId", testUserId+"");
                    jsonObject.put("currentQuestion", testQuestionData.getTestQuestionFlow());
                    jsonObject.put("timeLeft", testQuestionData.getTimeLeft());
                    if(testQuestionData.getLastresumedQuestionHistory() != null){
                    	jsonObject.put("isReview", (testQuestionData.getLastresumedQuestionHistory().getIsReview()? "1":"0"));
                    	
                    }else{
                    	 jsonObject.put("isReview", "0") ;
                    }
                    jsonObjectq.put("TestQuestionId", ""+testQuestionData.getTestQuestionId());
                    if(testQuestionData.getLastresumedQuestionHistory() != null) {
                        jsonObjectq.put("TestQuestionAnswer", testQuestionData.getLastresumedQuestionHistory().getChoosenOption() );
                    } else {
                        jsonObjectq.put("TestQuestionAnswer","");
                    }
                    jsonObjectq.put("TestQuestionTimeTaken", testQuestionData.getTimeTaken());

                    // Same skip rule as in postSaveQuestionResponse: no history, or an empty
                    // answer not marked for review.
                    if(testQuestionData.getLastresumedQuestionHistory() == null || testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("") && !testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
                        jsonObjectq.put("TestQuestionisSkipped", "1");
                    } else {
                        jsonObjectq.put("TestQuestionisSkipped", "0");
                    }

                    jsonObject.put("questionResponse", jsonObjectq);

                    // Entries are keyed by question id, so a repeated id in the list keeps only
                    // the last entry written.
                    finalJO.put(""+testQuestionData.getTestQuestionId(), jsonObject);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            data.put("full_qestion_resp", finalJO.toString());
            MLog.e("Params", data.toString());
        }

        // Marks the first in-progress local row as finished (status "2") with marks "0.0", then
        // reports the finished test. The later server post is not affected by this.
        if( OfflineUtils.validateUser() ) {
        	List<TestUsersTable> testUsersTableList = getTestUserIdOnSatusBasis(""+testId,""+ QuavodorApplication.getInstance().getNewProfileData().getUserId());
        	if( testUsersTableList!=null && testUsersTableList.size()>0 ) {
        		TestUsersTable testUsersTable = testUsersTableList.get(0);
        		testUsersTable.setTestUserId(testUsersTableList.get(0).getTestUserId());
            	testUsersTable.setMarks_secured("0.0");
            	testUsersTable.setStatus("2");
            	enterTestUserData(testUsersTable);
            	sendFinishTestInternalTracking(testId,testUsersTableList.get(0).getTestUserId(),testFeature);
        	}
            
        }

        if(testType==TEST_CATEGORY.CONST_TEST_GENERATOR || testType==TEST_CATEGORY.PLANNER_TESTS) {
            postData(ContentConstants.MN_TEST_FINISH_TG_NEW+params, null, data, TAG);
        } else {
            postData(TestConstants.FINISH_MCQ_O_TEST_REQUEST + params, null, data, TAG);
        }
    }
    
    /**
     * Short form used without question data: the expiration id is fixed at "0", and no local rows
     * or tracking are touched.
     */
    public void finish_mcq_test_request(String TAG, int testUserId, int testId) {
    	String finalUrl = TestConstants.FINISH_MCQ_O_TEST_REQUEST;
    	Map<String,String> postParams = new HashMap<String, String>();
        postParams.put("testId", testId + "");
        postParams.put("testExpirationId", "0");
        postParams.put("testUserId", testUserId+"");
        postParams.put("default_curriculmnId","1");
    	postData(finalUrl, null, postParams, TAG);
    }

    /* Get instructions */
    public void getInstructions(String TAG, int stcId, int testExpirationId, String params) {
    	// Only stcId and params go into the URL.
    	getData(TestConstants.GET_O_TEST_INSTRUCTIONS + stcId + params, null, TAG);
    }

    /* Start test Request. */
    public void startTest(String TAG,int testStcMapId, int testExpirationId, String params) {
    	// Creates or refreshes the local attempt before the start request is posted.
    	if( OfflineUtils.validateUser() ) {
    		enterNewTestUserDetail( testStcMapId + "" );
    	}
    	
        String finalURL = TestConstants.START_O_TEST + params;
        Map<String,String> data = new HashMap<String, String>();
        data.put("testStcMapId", "" + testStcMapId);
        data.put("testExpirationId", "" + testExpirationId);
        // testSource is always sent as "0" from here.
        data.put("testSource","0");
        postData(finalURL, null, data, TAG);
    }

    /* Getting test stats data for a single test. */
    public void getTestStatsforSingleTest(String userId, int testStcMapId, String TAG, String params) {
    	// testStcMapId is appended directly after the base stats URL, followed by userid and
    	// stats=true.
    	String finalUrl = TestConstants.MN_TEST_STATS + testStcMapId + "&userid=" +  userId + "&stats" + "=true";
    	getData(finalUrl+params, null, TAG);
    }

    /* Getting test questions. */
    public void getTestQuestions(String TAG, String testStcId, String params) {
    	// testStcId is trimmed so that stray whitespace does not end up in the URL.
    	getData(TestConstants.GET_O_TEST_QUESTIONS + testStcId.trim() + params, null, TAG);
    }

    public void getTGTestQuestions(String TAG, String testId, String params) {
        // Question request for generator tests, which uses the content module's endpoint instead
        // of the test endpoint.
        getData(ContentConstants.MN_TG_QUESTIONS_DETAILS_NEW + testId+params, null, TAG);
    }

    /*Getting test report from the tg test. */
    	public void getTestReportForTestGen(String testId, String userId, String TAG, String params) {
        // Report request for a generator test, filtered by user.
        getData(ContentConstants.MN_TG_TEST_REPORT_NEW + testId + "&filters[user_id]=" + userId + params, null, TAG);
    }


    public void fetchStudyContentVideos(String videoId, String TAG) {
    	// The video id is appended directly to the base video URL.
    	getData(TestConstants.VIDEO_API_URL + videoId, null, TAG);
    }

    /**
     * Creates the local attempt row for a test, or reuses it, based on the latest row for this
     * test and user. A new row is added when there is none yet or the latest is finished; when the
     * latest is still in progress, only its modified date is refreshed.
     */
    public void enterNewTestUserDetail(String testId) {
    	
    	TestListingData testListingData = getNewTestDetail(testId);
    	
    	// Without stored listing data there is no duration to start the timer from, so no local
    	// attempt is created.
    	if( testListingData==null ) {
    		return;
    	}
    	
    	TestUsersTable testUsersTable = new TestUsersTable();
    	testUsersTable.setTestId(testId);
    	testUsersTable.setCurrent_question("0");
    	testUsersTable.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId()+"");
    	testUsersTable.setStatus("1");
    	testUsersTable.setAttempt("1");
    	// The listing duration is in minutes and is stored as seconds. For example, a duration of
    	// "30" gives time_left "1800".
    	testUsersTable.setTime_left(Integer.parseInt(testListingData.getDuration())*60 + "");
    	testUsersTable.setAttemp_date(getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    	testUsersTable.setModified_date(getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    	
    	List<TestUsersTable> testUsersTableList = getTestUserDataDao(testId, QuavodorApplication.getInstance().getNewProfileData().getUserId()+"");
    	
        // getTestUserDataDao sorts rows by ascending testUserId, so the last element is the most
        // recent attempt.
        if( testUsersTableList.size()==0 ) {
        	enterTestUserData(testUsersTable);
        }else if( testUsersTableList.get((testUsersTableList.size()-1)).getStatus().equals("2") ) {
        	
        	// A finished latest attempt "2" produces a new row with attempt "3".
        	testUsersTable.setAttempt((Integer.valueOf(testUsersTableList.get((testUsersTableList.size()-1)).getAttempt())+1) +"");
        	enterTestUserData(testUsersTable);
        	
        }else if( testUsersTableList.get((testUsersTableList.size()-1)).getStatus().equals("1") ) {
        	String modifiedDate = getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        	updateModifiedDate(testId, QuavodorApplication.getInstance().getNewProfileData().getUserId()+"", modifiedDate);
        }
    }
    
    public void enterNewTestListingData(final TestListingData testListingData) {
    	try {
            // Opens the writable database before the batch runs. The listing row is then inserted
            // or replaced inside callBatchTasks.
            QuavodorApplication.getInstance().getOfflineHelper().getWritableDatabase();
    		QuavodorApplication.getInstance().getOfflineHelper().getNewTestLisDataDao().callBatchTasks(new Callable<TestListingData>() {
                @Override
                public TestListingData call() throws Exception {
            		QuavodorApplication.getInstance().getOfflineHelper().getWritableDatabase();
                    QuavodorApplication.getInstance().getOfflineHelper().getNewTestLisDataDao().createOrUpdate(testListingData);
                    return null;
                }
            });
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the first stored listing row whose test_id matches, or null when there is none.
     */
    public TestListingData getNewTestDetail(String test_id) {
    	QueryBuilder<TestListingData, Integer> tuitDQb;
    	List<TestListingData> testDetailDao = null;
        try {
        	tuitDQb = QuavodorApplication.getInstance().getOfflineHelper().getNewTestLisDataDao().queryBuilder();
            tuitDQb.where().eq("test_id", test_id);
            testDetailDao =  tuitDQb.query();
        }
        catch (SQLException e) {
            MLog.d("TestManager",e.getMessage());
        }
      
        // When the query succeeds, an empty result returns null.
        if( testDetailDao.size()>0 ) {
			return testDetailDao.get(0);
		}
        
        return null;
    }
    
    /**
     * Formats epoch milliseconds with the given pattern, using the default locale and time zone. A
     * new formatter is made on every call.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat( dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    
    /**
     * All local attempts for a test and user, oldest first by testUserId. The result is null if
     * the query throws.
     */
    public List<TestUsersTable> getTestUserDataDao(String test_id, String user_id)  {
   	    List<TestUsersTable> list = null;
   	    try {
          list = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().queryBuilder()
                  .orderBy("testUserId", true).where()
                  .eq("testId", test_id)
                  .and()
                  .eq("userId", user_id)
                  .query();
	      } catch (SQLException e) {
	      }
   	     return list;
    }
    
    /**
     * Inserts the row, or updates it if it already exists, inside a DAO batch. Errors are only
     * printed.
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
        }catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Sets the modified date on the first in-progress row (status "1") for this test and user,
     * taken in ascending testUserId order.
     */
    public void updateModifiedDate(String test_id, String user_id, String modified_date) {
    	try {
    		Dao<TestUsersTable, Integer> testUserDataDao = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao();
   	        List<TestUsersTable> list = testUserDataDao.queryBuilder()
		                							   .orderBy("testUserId", true).where()
		                							   .eq("testId", test_id)
		                							   .and()
		                							   .eq("userId", user_id )
		                							   .and()
		                							   .eq("status", "1")
		                							   .query();
   	        TestUsersTable testUsersTable = list.get(0);
   	        testUsersTable.setModified_date(modified_date);
   	        try {
   	        	testUserDataDao.update(testUsersTable);
   	        }catch (Exception e) {
   	        	
   	        }
   	    } catch (SQLException e1) {
	    }
    }
    
    /**
     * Returns this user's in-progress rows (status "1") for the test, or null when the query
     * fails.
     */
    public List<TestUsersTable> getTestUserIdOnSatusBasis(String test_id, String user_id) {
   	    
    	List<TestUsersTable> testUserResult = null; 
       try {
           // This first query only logs all rows for the user and has no effect on the result.
           QueryBuilder<TestUsersTable, Integer> qb;
           qb = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().queryBuilder();
           qb.where().eq("userId", user_id);
           MLog.d("sdsd","adadad"+qb.query());
       } catch (SQLException e) {
           e.printStackTrace();
       }
       try {
           QueryBuilder<TestUsersTable, Integer> qb;
           qb = QuavodorApplication.getInstance().getOfflineHelper().getTestUserDataDao().queryBuilder();
           qb.where().eq("testId", test_id).and().eq("status","1")
           .and().eq("userId", user_id);
           testUserResult = qb.query();
       } catch (SQLException e) {
           e.printStackTrace();
       }
       return testUserResult;
    }
    
    /**
     * Stores one answer locally and scores it against the question's answer. It then updates the
     * attempt row with time left and current question, and reports the answer to internal
     * tracking.
     */
    public void saveTestUserResponse(int testUserIdTemp, TestQuestionData testQuestionData, int test_id) {
    	
    	String choosenOption = "";
    	if( testQuestionData.getLastresumedQuestionHistory() == null ) {
    		choosenOption = "";
    	}else {
    		choosenOption = testQuestionData.getLastresumedQuestionHistory().getChoosenOption();
    	}
    	
    	 // Here only an empty choice counts as skipped; the review flag is not considered, unlike
    	 // the flag sent to the server.
    	 String isSkipped = choosenOption.equals("")? "1" : "0";
         String isReview = "";
         
         if(testQuestionData.getLastresumedQuestionHistory() == null) {
         	isReview = "";
         } else if( testQuestionData.getLastresumedQuestionHistory().getIsReview()) {
 			isReview="1";
 		} else {
 			isReview="0";
 		}
         
         
        // A question with no history ends up with isReview "0" instead of an empty string.
        if(isReview!= null && isReview.trim().equals("")) {
        	isReview="0";
        }
        
        
        TestUserResponse testUserResponseTable = new TestUserResponse();
        // The response is keyed by attempt and question together. For example, attempt 57 and
        // question 1203 give "57,1203".
        testUserResponseTable.setTestUserIdComboQuestionId(""+testUserIdTemp+","+testQuestionData.getTestQuestionId());
        testUserResponseTable.setIsSkipped(isSkipped);
        testUserResponseTable.setTestUserId(""+testUserIdTemp);
        testUserResponseTable.setReview(isReview);
        testUserResponseTable.setTestQuestionId(""+testQuestionData.getTestQuestionId());
        if( choosenOption!=null && !choosenOption.equals("") ) {
        	
        	testUserResponseTable.setChoosenOption(choosenOption);
        	String correctAnswer = testQuestionData.getAnswer();
            // A plain string comparison with the stored answer. A correct answer gets the full
            // marks and "0.0" negative marks; a wrong one gets "0.0" marks and the question's
            // negative mark.
            if( choosenOption.equals(correctAnswer) ) {
            	testUserResponseTable.setIsCorrect("1");
            	testUserResponseTable.setMarksObtained(testQuestionData.getMarks());
            	testUserResponseTable.setNegativeMarks("0.0");
            }else {
            	testUserResponseTable.setIsCorrect("0");
            	testUserResponseTable.setMarksObtained("0.0");
            	testUserResponseTable.setNegativeMarks(testQuestionData.getNegativeMark());
            }
           
        }else {
        	testUserResponseTable.setChoosenOption("");
        }
        testUserResponseTable.setTimeTaken(""+testQuestionData.getTimeTaken());
        enterTestUserResponseData( testUserResponseTable );
        
        // Takes the first in-progress row again so that it can store the question position and
        // remaining time.
        TestUsersTable testUserTable =  getTestUserIdOnSatusBasis(""+test_id, QuavodorApplication.getInstance().getNewProfileData().getUserId()+"").get(0);
        testUserTable.setTime_left(""+testQuestionData.getTimeLeft());
		testUserTable.setCurrent_question(""+testQuestionData.getTestQuestionFlow());
		testUserTable.setTestId(""+test_id);
		testUserTable.setTestUserId(testUserIdTemp);
		enterTestUserData(testUserTable);
        
        sendInternalTracking(test_id,testUserResponseTable);
    }
    
    /**
     * Inserts or updates one response row inside a batch on the response DAO.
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
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stores each stats entry by insert or update inside one batch. A failure on one entry is
     * printed, and the batch goes on with the rest.
     */
    public void persistTestStats(final List<TestStatsData> testStatsDataList) {
        MLog.d("data", "data updated");
        try {
            QuavodorApplication.getInstance().getOfflineHelper().getTestStatsDao().callBatchTasks(new Callable<ProductAccessData>() {
                @Override
                public ProductAccessData call() throws Exception {
                    for (TestStatsData testStatsData : testStatsDataList) {
                        try {
                            QuavodorApplication.getInstance().getOfflineHelper().getTestStatsDao().createOrUpdate(testStatsData);
                        } catch (Exception  e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Returns the first stored stats row for the test, or null when there is none or the query
     * fails.
     */
    public TestStatsData getTestStats(int test_id) {
    	try {
    		QueryBuilder<TestStatsData, Integer> testQb = QuavodorApplication.getInstance().getOfflineHelper().getTestStatsDao().queryBuilder();
    		testQb.where().eq("testId", test_id);
    		List<TestStatsData> testStatsDataList = testQb.query();
    		
    		if(testStatsDataList!=null && testStatsDataList.size()>0)
    			return testStatsDataList.get(0);
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    
    /**
     * Requests the tests for today's date in a course. Both the date and the exam year come from
     * the server-adjusted clock, not the device clock.
     */
    public void getTodaysTest(String TAG, int courseId,String testFeature) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayDate = format.format(new Date( calendar.getTimeInMillis() ));
    	
    	// Unlike getExamPrepTestList, the exam year here is simply the current calendar year,
    	// without the June rollover.
    	String contentApiUrl = CommonConstants.MN_DOMAIN_NAME + "/contentapi/v1/tests/?filters[feature]="+testFeature+"&filters[courseId]=" + courseId+"&filters[ltsExamYear]="+calendar.get(Calendar.YEAR)+"&filters[ltsCourseType]=1" + "&filters[startDate]=" + todayDate;

        getData(contentApiUrl, null, TAG);
                                                            
    }
    
    public void getTestQuestionsById(String TAG, String testQuestionId) {
		// The question id is trimmed before it is appended to the URL.
		getData(TestConstants.GET_QUESTIONS_BY_QUESID + testQuestionId.trim(), null, TAG);
	}
    
    
    public void getPreviousyearQuestions(String TAG , String sloId) {
    	// Same request as getBoardPaperQuestions, but with different fixed exam and feature
    	// filters.
    	getData(TestConstants.GET_QUESTIONS_BY_SLOID + sloId.trim() + "&filters[examNameId]=1,2,3,4,&filters[testFeature]=3", null, TAG);
    }
    
    public void getBoardPaperQuestions(String TAG , String sloId) {
    	getData(TestConstants.GET_QUESTIONS_BY_SLOID + sloId.trim() + "&filters[examNameId]=9&filters[testFeature]=4&filters[isActive]=1&filters[mapIsActive]=1", null, TAG);
    }
    /**
     * Sends a TEST_QUESTION tracking event. The stored string fields are parsed to ints with a
     * default of 0.
     */
    public void sendInternalTracking(int test_id, TestUserResponse testUserResponseTable) {
	    InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("TEST_QUESTION")
						.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId())
						.setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0))
						.setCurriculumId(QuavodorApplication.getInstance().getNewProfileData().getBoardId())
						.setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId())
						.setTestId(test_id)
						.setQuestionId(Utils.parseInt(testUserResponseTable.getTestQuestionId(), 0))
						.setQisskpd(Utils.parseInt(testUserResponseTable.getIsSkipped(), 0))
						.setQiscorr(Utils.parseInt(testUserResponseTable.getIsCorrect(), 0))
						.setQtimetaken(Utils.parseInt(testUserResponseTable.getTimeTaken(), 0)));
    }
    /**
     * Sends a TAKE_TEST tracking event. The score comes from the content module's TestManager,
     * looked up by testUserId, and the name, maximum marks and subject come from locally stored
     * stats.
     */
    public void sendFinishTestInternalTracking(int test_id, int testUserId, String testFeature) {
    	String testName = "";
		String maxMarks = "";
		String score = "" + new com.quavodor.school.modules.content.model.manager.TestManager().getMarks(""+testUserId);
		TestStatsData tstd = new TestManager().getTestStats(test_id);
		
		// Set max marks, test name and subject from the stored test stats.
		int subjectID = 0;
		// Without stored stats, the name and maximum marks stay empty and the subject stays 0. The
		// score field then reads like "18.0/" with nothing after the slash.
		if( tstd!=null ) {
			maxMarks = tstd.getMaxMarks()+"";
			testName = tstd.getTestName();
			subjectID = tstd.getSubjectId();
		}

		InternalTrackingManager.getInstance().sendInternalTracking(
					InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("TAKE_TEST")
					.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId())
					.setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0))
					.setCurriculumId(QuavodorApplication.getInstance().getNewProfileData().getBoardId())
					.setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId())
					.setSubjectId(subjectID)
					.setTestId(test_id)
					.setTestName(testName)
					.setTestMarks(maxMarks)
					.setTestScore(score + "/" + maxMarks)
					.setTestFeature(testFeature));
    }
}
