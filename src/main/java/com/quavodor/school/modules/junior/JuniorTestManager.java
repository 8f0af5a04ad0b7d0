/*
 * Sends the junior practice-test requests to the server and keeps a local ORMLite copy of each
 * test, its answered questions and a per-test scoring summary. Every URL starts from
 * CommonConstants.MN_DOMAIN_NAME and goes through the inherited getData, postData or
 * postJSONRequest with the caller's tag. The profile held by the QuavodorApplication singleton
 * supplies the user, board and grade that key the local rows. When OfflineUtils.validateUser() is
 * true, starting a test first adds a local test row if none exists, and saving an answer updates
 * the local summary before the POST. The generate* methods turn local rows into JSON strings with
 * "status" 1 and a "data" payload.
 */
package com.quavodor.school.modules.junior;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.junior.model.JuniorPracticeTestData;
import com.quavodor.school.modules.junior.model.PracticeTestQuestionData;
import com.quavodor.school.modules.junior.model.ResponseSummary;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network methods return nothing and rely on the base Manager's listener. Local methods read and
 * write through the DAOs of the application's offline helper and print or drop SQL errors rather
 * than throwing them.
 */
public class JuniorTestManager extends Manager {
    
	public JuniorTestManager(ApiParser p, OnAPIResponseListener lis) {
		super(p, lis);
	}

	public JuniorTestManager() {
		super();
	}

	/**
	 * constructor for dao
	 */
	public JuniorTestManager(Dao dao) {
		super(dao);
	}

	/**
	 * textbook_id is not sent in the URL; it is used only for the local lookup and insert.
	 * action_url_params is appended exactly as given. Any exception, including a missing profile,
	 * ends the method quietly with no request sent.
	 */
	public void generatePracticeTest(String tag, String subjectId, String textbook_id, int chapter_id,String sloId, String action_url_params){
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/practice_question?subjectId="+ subjectId + "&chapterId="+chapter_id+"&sloId="+sloId+
					"&gradeId="+profileData.getGradeId();
			url = url + action_url_params;
			if(OfflineUtils.validateUser()){
				// getTestId returns 0 when no row matches, so 0 means no local test exists yet for
				// this user, board and grade. In that case a row is created before the request
				// goes out.
				if(getTestId(subjectId,textbook_id,chapter_id,sloId,QuavodorApplication.getInstance().getNewProfileData().getBoardId(),QuavodorApplication.getInstance().getNewProfileData().getGradeId()) ==0){
					enterDataInTestTable(subjectId,textbook_id,chapter_id,sloId);
				}
			}
			getData(url, null, tag);
		} catch (Exception e) {
		}  

	}
	
	
	/**
	 * Matches all seven columns, including the signed-in user's id, and returns the testId of the
	 * first matching row. It returns 0 when nothing matches or the query throws SQLException. For
	 * example, a second call with the same subject, textbook, chapter and slo finds the row
	 * inserted by enterDataInTestTable.
	 */
	public Integer getTestId(String subjectId, String textbook_id, int chapter_id,String sloId,int boaded_id, int gradeId){
		int uerId = QuavodorApplication.getInstance().getNewProfileData().getUserId();
		List<JuniorPracticeTestData> list =null;
		Integer testId = 0;
		try {
			QueryBuilder<JuniorPracticeTestData, Integer> qb = QuavodorApplication.getInstance().getOfflineHelper().getJuniorPracticeTestDao().queryBuilder();
			qb.where().eq("subjectId",subjectId).and().eq("textbookId", textbook_id).and().eq("chapterId", chapter_id).and().eq("sloId", sloId).and().eq("userId", uerId).and().eq("boardId", boaded_id).and().eq("gradeId", gradeId);
			list = qb.query();
			if(list!=null && list.size()>0){
				testId=list.get(0).getTestId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		
		return testId;
	}
	
	/**
	 * Returns the summaries for the current board, grade and user, sorted ascending by subjectId.
	 * It returns null rather than an empty list when there are no rows or the query fails, so
	 * callers must check for null; generateSloStats accepts null.
	 */
	public List<ResponseSummary> getGradeSloStatus(){
		List<ResponseSummary> list =null;
		try {
			int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
			int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
			int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();

			QueryBuilder<ResponseSummary, Integer> qb = QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().queryBuilder();
			qb.where().eq("boardId",boardId).and().eq("gradeId", gradeId).and().eq("userId", userId);
			qb.orderBy("subjectId", true);
			list = qb.query();
			if(list!=null && list.size()>0){
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		
		return null;
	}
	
	/**
	 * Same filter as getGradeSloStatus, narrowed to one subjectId and with no ordering. It returns
	 * null both when there are no rows and when the query fails.
	 */
	public List<ResponseSummary> getSubjectSloStatus(String subId){
		List<ResponseSummary> list =null;
		try {
			int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
			int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
			int userId = QuavodorApplication.getInstance().getNewProfileData().getUserId();

			QueryBuilder<ResponseSummary, Integer> qb = QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().queryBuilder();
			qb.where().eq("subjectId",subId).and().eq("boardId", boardId).and().eq("gradeId", gradeId).and().eq("userId", userId);
			list = qb.query();
			if(list!=null && list.size()>0){
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}  
		
		return null;
	}
	
	
	/**
	 * Fills the user, board and grade from the profile and takes the rest from the arguments. The
	 * string ids are parsed with Utils.parseInt using 0 as the fallback. No testId is set here.
	 * Insert errors are printed and not rethrown, so the caller cannot tell whether the row was
	 * written.
	 */
	public void enterDataInTestTable(final String subjectId, final String textbookId,final int chapterId, final String sloId) {
		final JuniorPracticeTestData testData = new JuniorPracticeTestData(); 
		
		testData.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId());
		testData.setBoardId(QuavodorApplication.getInstance().getNewProfileData().getBoardId());
		testData.setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId());
		testData.setSubjectId(Utils.parseInt(subjectId, 0));;
		testData.setTextbookId(Utils.parseInt(textbookId, 0));;
		testData.setChapterId(chapterId);
		testData.setSloId(Utils.parseInt(sloId, 0));;
		
		try {
			QuavodorApplication.getInstance().getOfflineHelper().getJuniorPracticeTestDao().callBatchTasks(new Callable<JuniorPracticeTestData>() {
				@Override
				public JuniorPracticeTestData call() throws Exception {
					QuavodorApplication.getInstance().getOfflineHelper().getJuniorPracticeTestDao().create(testData);
					return null;
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every summary row with this testId, or null when the query throws. Callers read only
	 * the first row.
	 */
	public List<ResponseSummary> getResponseSummary(String testId) {
		List<ResponseSummary> list = null;
		try {
			list = QuavodorApplication.getInstance()
					.getOfflineHelper().getResponseSummaryDao().queryBuilder()
					.where().eq("testId", testId).query();
		} catch (SQLException e) {
			MLog.e("", e.toString());
		}
		return list;
	}

	
	
	/**
	 * Creates the scoring summary for a test only when none exists for testId, so repeated calls
	 * leave the existing counters alone. A SQLException from the lookup is ignored and nothing is
	 * written.
	 */
	public void enterDataInSummaryTable(final int boaded_id, final int gradeId, final String subjectId,final int chapterId, final String sloId,final int testId) {
		final ResponseSummary q ;

		
		List<ResponseSummary> list = null;
		try {
			
			list = QuavodorApplication
					.getInstance().getOfflineHelper().getResponseSummaryDao().queryBuilder()
					.where().eq("testId", testId).query();
			if(list.size() ==0 ){
				 q = new ResponseSummary();
				 q.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId());
					q.setBoardId(boaded_id);
					q.setGradeId(gradeId);
					// testId is stored as text in the summary, while the query above matches it
					// against the int argument.
					q.setTestId(""+testId);
					q.setSubjectId(subjectId);
					q.setChapterId(chapterId);
					q.setSloId(sloId);
					// A new summary starts in zone "1", the band updateTestSummaryData uses for
					// scores of 33 or less.
					q.setZoneId("1");
				try {
					QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().callBatchTasks(new Callable<ResponseSummary>() {
						@Override
						public ResponseSummary call() throws Exception {
							QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().createOrUpdate(q);
							return null;
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			

		} catch (SQLException e) {

		}
	}

	
	
	/**
	 * Requests the next question with operation=fetch. The grade comes from the current profile.
	 * Failures are dropped without a log.
	 */
	public void getPracticeQuestion(String tag,String subjectId, String testId, String sloId, String action_url_params) {
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/question?operation=fetch&"+
					"subjectId="+subjectId+"&testId="+testId+"&sloId="+sloId+"&gradeId="+profileData.getGradeId();
			url = url + action_url_params;
			getData(url, null, tag);
		} catch (Exception e) {
		}
	}

	
	/**
	 * testId is sent twice, as a path segment and as the TEST_ID query value. action_url_params is
	 * not used for this call.
	 */
	public void getAlreadyAttemptedQuestions(String tag,String testId) {
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/pq_attempted_questions/"+testId;
			url = url + "?TEST_ID="+testId;
			getData(url, null, tag);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the JSON body from the question and from the caller's summary object.
	 * updateTestSummaryData runs only after the whole body is built, so a JSONException while
	 * building it skips both the local update and the POST. The posted counters are read from the
	 * summary argument before that update. updateTestSummaryData works on the row it queries by
	 * testId.
	 */
	public void savePracticeTestQuestionresponse(String tag,final PracticeTestQuestionData data,final ResponseSummary summary,final int chapterId, String action_url_params){
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/question?operation=save";
			url = url + action_url_params;
			
			JSONObject json = new JSONObject();
			json.put("testId", ""+data.getTestId());
			json.put("subjectId", ""+summary.getSubjectId());
			json.put("sloId", ""+summary.getSloId());
			// attemptedData and correctOptions are added only when non-empty, so an empty value
			// leaves the key out of the body.
			if(!data.getAttemptedDataJsonArray().isEmpty()){
				json.put("attemptedData", new JSONArray(data.getAttemptedDataJsonArray()));
			}
			JSONObject correctObject = new JSONObject();
			Object answer = data.getAnswer();
			// The answer is copied under "answer" whatever its type: array, object or plain value.
			// A null answer leaves the key out.
			if(answer != null){
				if(answer instanceof org.json.JSONArray){
					correctObject.put("answer", (JSONArray)answer);
				}else if(answer instanceof org.json.JSONObject){
					correctObject.put("answer", (JSONObject)answer);
				}else{
					correctObject.put("answer", answer);
				}
			}
			if(!data.getCorrectOptionsJsonArray().isEmpty()){
				correctObject.put("correctOptions", new JSONArray(data.getCorrectOptionsJsonArray()));
			}
			// dataForSaving must be JSON object text. Malformed text throws JSONException, which
			// the outer catch prints, and nothing is saved or posted.
			if(!TextUtils.isEmpty(data.getDataForSaving()) ){
				correctObject.put("dataForSaving", new JSONObject(data.getDataForSaving()));
			}
			json.put("correctData",correctObject);
			json.put("zone", ""+summary.getZoneId());
			json.put("gradeId", ""+profileData.getGradeId());
			json.put("questionId", ""+data.getQuesId());
			// The server field summaryId is filled from the chapterId argument. pausePracticeTest
			// sends summary.getSummaryId() instead.
			json.put("summaryId", ""+chapterId);
			json.put("testType", ""+data.getTestType());
			// timeTaken is always sent as the fixed string "10", whatever the question's own
			// getTimeTaken() holds.
			json.put("timeTaken", "10");
			json.put("isSkipped", ""+data.getIsSkipped());
			json.put("streak", ""+summary.getCurrentStreak());
			json.put("correct", ""+summary.getCorrectQuestion());
			json.put("incorrect", ""+summary.getIncorrectQuestion());
			json.put("score", ""+summary.getFinalScore());
			json.put("masterStatus", ""+summary.getMasterStatus());
			json.put("lives", ""+summary.getLives());

			json.put("questionType", ""+data.getQuestionType());
			json.put("isTemplate", ""+data.getIsTempelate());

			// The local summary is updated only for users OfflineUtils.validateUser() accepts. The
			// update happens before the request, so it does not depend on whether the POST
			// succeeds.
			if(OfflineUtils.validateUser()){
				updateTestSummaryData(data);
			}
			postJSONRequest(url, null, json, tag);

		} catch (Exception e) {
			e.printStackTrace();
		}  

	}
	
	
	
	
	
	/**
	 * Stores one answered question row inside a batch task. Errors are printed and not rethrown.
	 */
	public void enterQuestionResponse( final PracticeTestQuestionData q ) {
		
		
		
		try {
			QuavodorApplication.getInstance().getOfflineHelper().getPracticeTestQuestionDao().callBatchTasks(new Callable<PracticeTestQuestionData>() {
				@Override
				public PracticeTestQuestionData call() throws Exception {
						QuavodorApplication.getInstance().getOfflineHelper().getPracticeTestQuestionDao().queryBuilder()
								.where().eq("testId", q.getTestId()).and()
								.eq("quesId", q.getQuesId()).query();
						QuavodorApplication.getInstance().getOfflineHelper().getPracticeTestQuestionDao().create(q);
						return null;
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Returns the stored question rows for testId, or null when the query throws. The result feeds
	 * generateTestReport and generateAlreadyAttemptedQuesResponse.
	 */
	public List<PracticeTestQuestionData> getTestQuestions(String testId) {
		List<PracticeTestQuestionData> list = null;
		try {
			list = QuavodorApplication.getInstance()
					.getOfflineHelper().getPracticeTestQuestionDao().queryBuilder()
					.where().eq("testId", testId).query();
		} catch (SQLException e) {
			MLog.e("", e.toString());
		}
		return list;

	}
	
	/**
	 * Applies one answer to the test's summary and writes it back. At least one summary must exist
	 * for data's testId; otherwise list.get(0) throws an unchecked exception that escapes this
	 * method. totalQuestion always goes up by one. A skip resets the streak, adds a life while
	 * lives is below 2, and leaves score, correct, incorrect and zone unchanged. A SQLException
	 * from the query makes the method return null without writing anything.
	 */
	public List<ResponseSummary> updateTestSummaryData(PracticeTestQuestionData data){
		List<ResponseSummary> list = null;
		try {
			list = QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().queryBuilder().where().eq("testId", data.getTestId()).query();
			final ResponseSummary responseSummary = list.get(0);
			int totalQues = responseSummary.getTotalQuestion()+1;
			responseSummary.setTotalQuestion(totalQues);
			if (data.getIsSkipped() == 1) {
				responseSummary.setCurrentStreak(0);
				if (responseSummary.getLives() < 2) {
					responseSummary.setLives(responseSummary.getLives() + 1);
				}
			} else {
				if (data.getIsCorrect() == 1) {
					responseSummary.setCorrectQuestion(responseSummary.getCorrectQuestion() + 1);
					// The streak grows only if the score is already over 100 or will still be
					// under 100 after adding 6. Otherwise it resets. For example, score 90 and
					// streak 2 gives 96 with streak 3, then the +3 bonus makes 99. The next
					// correct answer resets the streak because 99+6 is not under 100, and the
					// score becomes 105.
					if (responseSummary.getFinalScore() > 100 || (responseSummary.getFinalScore() <= 100 && (responseSummary.getFinalScore() + 6) < 100)) {
						responseSummary.setCurrentStreak(responseSummary.getCurrentStreak() + 1);
					}else{
						responseSummary.setCurrentStreak(0);
					}
					responseSummary.setFinalScore(responseSummary.getFinalScore() + 6);
					if (responseSummary.getCurrentStreak() == 3) {
						responseSummary.setFinalScore(responseSummary.getFinalScore() + 3);
					}
					// A streak of 5 adds 5 points and resets the streak if the score is still
					// below 100. For example, score 50 and streak 4 gives 56, then 61, with streak
					// 0. Above 100 the streak stays at 5, which is what zone "4" needs.
					if (responseSummary.getCurrentStreak() == 5) {
						responseSummary.setFinalScore(responseSummary.getFinalScore() + 5);
						if(responseSummary.getFinalScore()<100){
							responseSummary.setCurrentStreak(0);
						}
					}
				} else {
					responseSummary.setCurrentStreak(0);
					responseSummary.setIncorrectQuestion(responseSummary.getIncorrectQuestion() + 1);
					// Wrong answers first use up lives until lives reaches 2. After that each
					// wrong answer takes 2 points while the score is positive. For example, lives
					// 2 and score 10 gives 8.
					if (responseSummary.getLives() < 2) {
						responseSummary.setLives(responseSummary.getLives() + 1);
					} else {
						if (responseSummary.getFinalScore() > 0) {
							responseSummary.setFinalScore(responseSummary.getFinalScore() - 2);
						}
					}
				}
				
				// Zones follow the score: 33 or less is "1", 34 to 67 is "2", 68 to 100 is "3",
				// and above 100 with a streak of 5 is "4". A score above 100 with any other streak
				// keeps the previous zone.
				if(responseSummary.getFinalScore()<=33){
					responseSummary.setZoneId("1");
				}else if(responseSummary.getFinalScore()<=67){
					responseSummary.setZoneId("2");
				}else if(responseSummary.getFinalScore()<=100){
					responseSummary.setZoneId("3");
				}else if(responseSummary.getFinalScore()>=100 && responseSummary.getCurrentStreak()==5){
					responseSummary.setZoneId("4");
				}
			}
			
			try {
				QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().callBatchTasks(new Callable<ResponseSummary>() {
					@Override
					public ResponseSummary call() throws Exception {
						QuavodorApplication.getInstance().getOfflineHelper().getResponseSummaryDao().update(responseSummary);
						return null;
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (SQLException e) {
			
		}
		// Returns the queried rows, whose first element is the updated summary, or null if the
		// query failed.
		return list;
	}
	
	/**
	 * Posts form parameters with operation=pause and makes no local change. startScore comes from
	 * the summary's start score, while startCorrect carries its current correct count. Failures
	 * are dropped without a log.
	 */
	public void pausePracticeTest(String tag, PracticeTestQuestionData data, ResponseSummary summary, String action_url_params) {
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/question?operation=pause";
			url = url + action_url_params;
			
			Map<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("testId", ""+data.getTestId());
			paramMap.put("subjectId", ""+summary.getSubjectId());
			paramMap.put("sloId", ""+summary.getSloId());
			paramMap.put("summaryId", ""+summary.getSummaryId());
			paramMap.put("startScore", ""+summary.getStartScore());
			paramMap.put("startCorrect", ""+summary.getCorrectQuestion());
			paramMap.put("masterStatus", ""+summary.getMasterStatus());
			paramMap.put("gradeId", ""+profileData.getGradeId());
			
			
			postData(url, null, paramMap, tag);

		} catch (Exception e) {
		}  

	}
	/**
	 * Uses the same path-plus-TEST_ID pattern as getAlreadyAttemptedQuestions. The profile lookup
	 * result is not used.
	 */
	public void getPracticeTestReport(String tag, String testId) {
		QuavodorApplication.getInstance().getNewProfileData();
		try {
			String url = CommonConstants.MN_DOMAIN_NAME+"/juniorapi/pq_report/"+testId+"";
			url = url + "?TEST_ID="+testId;
			getData(url, null, tag);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Produces
	 * {"status":1,"data":{"testDetails":{"JrTestUserList":{id,subjectId,sloId},"ResponseSummary":{...}}}}
	 * from local data. ResponseSummary is filled from the first local summary for testId and is
	 * left out when there is none. Returns null on JSONException.
	 */
	public String generateTestData(String testId, String subjectId, String sloId){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONObject dataObject = new JSONObject();
			JSONObject testObject = new JSONObject();
			JSONObject jrTestUserObject =new JSONObject();
			JSONObject responseObject = new JSONObject();
			jrTestUserObject.put("id", testId);
			jrTestUserObject.put("subjectId", subjectId);
			jrTestUserObject.put("sloId", sloId);
			testObject.put("JrTestUserList", jrTestUserObject);
			
			
			List<ResponseSummary> reponseSummary = getResponseSummary(testId);
			if(reponseSummary.size()>0){
				responseObject.put("id", reponseSummary.get(0).getSummaryId());
				responseObject.put("finalScore", reponseSummary.get(0).getFinalScore());
				responseObject.put("lives", reponseSummary.get(0).getLives());
				responseObject.put("totalQuestion", reponseSummary.get(0).getTotalQuestion());
				responseObject.put("currentStreak", reponseSummary.get(0).getCurrentStreak());
				responseObject.put("correctQuestion", reponseSummary.get(0).getCorrectQuestion());
				responseObject.put("incorrectQuestion", reponseSummary.get(0).getIncorrectQuestion());
				responseObject.put("zoneId", reponseSummary.get(0).getZoneId());
				responseObject.put("masterStatus", reponseSummary.get(0).getMasterStatus());
				testObject.put("ResponseSummary", responseObject);
			}
			
			
			
			dataObject.put("testDetails", testObject);
			parentObject.put("data", dataObject);
		return parentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Puts the id of every question passed in, as a string, into data.correctQues, whatever each
	 * question's isCorrect holds. A null or empty list yields an empty array.
	 */
	public String generateAlreadyAttemptedQuesResponse( List<PracticeTestQuestionData> list){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONObject dataObject = new JSONObject();
			JSONArray array = new JSONArray();
			
			if(list!=null && list.size() > 0){
				for(int i=0;i<list.size();i++){
					array.put(i,""+list.get(i).getQuesId());
				}
			}
			
			dataObject.put("correctQues", array);
			parentObject.put("data", dataObject);
		
		return parentObject.toString();
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Wraps the first local summary's counters under data.test. When no summary exists, data is an
	 * empty object. Returns null on JSONException.
	 */
	public String generateSaveTestData(String testId){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONObject dataObject = new JSONObject();
			JSONObject testObject = new JSONObject();
						
			List<ResponseSummary> reponseSummary = getResponseSummary(testId);
			if(reponseSummary.size()>0){
				testObject.put("score", reponseSummary.get(0).getFinalScore());
				testObject.put("lives", reponseSummary.get(0).getLives());
				testObject.put("total", reponseSummary.get(0).getTotalQuestion());
				testObject.put("currentStreak", reponseSummary.get(0).getCurrentStreak());
				testObject.put("correct", reponseSummary.get(0).getCorrectQuestion());
				testObject.put("incorrect", reponseSummary.get(0).getIncorrectQuestion());
				testObject.put("zone", reponseSummary.get(0).getZoneId());
				testObject.put("masterStatus", reponseSummary.get(0).getMasterStatus());
				dataObject.put("test", testObject);
			}
			
			
			parentObject.put("data", dataObject);
		return parentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds one report object per stored question in list order, and "data" is the array itself
	 * rather than an object. Several values appear twice: answer both at the top level and in
	 * correctData, attemptedData also as choosenOption, and questionType also as type.
	 */
	public String generateTestReport(List<PracticeTestQuestionData> list){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONArray array = new JSONArray();
						
			
			if(list!=null && list.size() > 0){
				for(int i=0;i<list.size();i++){
					PracticeTestQuestionData q = list.get(i);
					JSONObject questionObject = new JSONObject(); 
					questionObject.put("id", q.getQuesId());
					questionObject.put("testId", ""+q.getTestId());
					questionObject.put("isCorrect", ""+q.getIsCorrect());
					questionObject.put("timeTaken", ""+q.getTimeTaken());
					questionObject.put("testType", ""+q.getTestType());
					questionObject.put("questionType", ""+q.getQuestionType());
					questionObject.put("isTemplate", ""+q.getIsTempelate());
					questionObject.put("question", ""+q.getQuestion());
					questionObject.put("solution", ""+q.getSolution());
					questionObject.put("isSkipped", ""+q.getIsSkipped()); // 1/0 (skipped/not skipped)
					questionObject.put("usrResponseIsCorrect", ""+q.getIsCorrect()); // 1/0 (correct/incorrect)
					questionObject.put("option1", ""+q.getOption1());
					questionObject.put("option2", ""+q.getOption2());
					questionObject.put("option3", ""+q.getOption3());
					questionObject.put("option4", ""+q.getOption4());
					questionObject.put("attemptedDate", ""+q.getAttemptedDate());
					questionObject.put("type", ""+q.getQuestionType());
					
					if(!q.getAttemptedDataJsonArray().isEmpty()){
						JSONArray attemptedArray = new JSONArray(q.getAttemptedDataJsonArray());
						questionObject.put("attemptedData",attemptedArray);
						questionObject.put("choosenOption",attemptedArray);
					}
					JSONObject corectData = new JSONObject();
					Object answer = q.getAnswer();
					if(answer != null){
						if(answer instanceof org.json.JSONArray){
							JSONArray ansArr = (JSONArray)answer;
							corectData.put("answer",ansArr);
							questionObject.put("answer", ansArr);
						}else if(answer instanceof org.json.JSONObject){
							JSONObject ansObject = (JSONObject)answer;
							corectData.put("answer",ansObject);
							questionObject.put("answer", ansObject);
						}else{
							corectData.put("answer",answer);
							questionObject.put("answer", answer);
						}
					}
					if(!q.getCorrectOptionsJsonArray().isEmpty()){
						JSONArray correctArray = new JSONArray(q.getCorrectOptionsJsonArray());
						corectData.put("correctOptions", correctArray);
						questionObject.put("correctOptions",correctArray);
					}
					// optionArray is taken from the dataForSaving JSON when that array is
					// non-empty. Otherwise put(null) removes the key, per org.json, so the report
					// has no optionArray.
					if(q.getDataForSaving() != null && !q.getDataForSaving().isEmpty()){
						JSONObject dataForSaving1 = new JSONObject(q.getDataForSaving());
						corectData.put("dataForSaving", dataForSaving1);
						JSONArray optionArr = dataForSaving1.optJSONArray("optionArray");
						if(optionArr!= null && optionArr.length() > 0){
							questionObject.put("optionArray", optionArr);
						}else{
							questionObject.put("optionArray", null);
						}
					}
					questionObject.put("correctData",corectData);
					
					
					// For questions whose isTemplate is "0", optionArray is replaced by an object
					// keyed "1" to "4" from the four option fields, overriding any value set from
					// dataForSaving.
					if(q.getIsTempelate() .equals("0")){
						JSONObject optionObject = new JSONObject();
						optionObject.put("1", q.getOption1());
						optionObject.put("2", q.getOption2());
						optionObject.put("3", q.getOption3());
						optionObject.put("4", q.getOption4());
						questionObject.put("optionArray", optionObject);
					}
					
					array.put(i,questionObject);
				}
			}
			
			parentObject.put("data", array);
		return parentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Groups summaries by numeric subjectId and emits one entry per subject with its slo count and
	 * a zone array. Index 0 is always 0 and indexes 1 to 4 count zones "1" to "4". For example,
	 * zones "1", "1", "3" give slos 3 and zone [0,2,0,1,0]. Subject order follows HashMap
	 * iteration, not the sorted query order. Zones outside "1" to "4" count toward slos but not
	 * toward any bucket.
	 */
	public String generateSloStats(List<ResponseSummary> list){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONObject dataObject = new JSONObject();
			JSONArray array = new JSONArray();
						
			
			if(list!=null && list.size() > 0){
				HashMap<Integer, List<ResponseSummary >> hash = new HashMap<Integer, List<ResponseSummary>>();
				for(int i=0;i<list.size();i++){
					ResponseSummary r = list.get(i);
					if(hash.containsKey(Integer.valueOf(r.getSubjectId()))){
						hash.get(Integer.valueOf(r.getSubjectId())).add(r);
					}else{
						List<ResponseSummary> newList = new ArrayList<ResponseSummary>();
						newList.add(r);
						hash.put(Utils.parseInt(r.getSubjectId(), 0), newList);
					}
				}
				
				for(Map.Entry<Integer, List<ResponseSummary>> entry : hash.entrySet()) {
					JSONObject subDataObj = new JSONObject();
					subDataObj.put("subjectId", entry.getKey());
					List<ResponseSummary> r1 = entry.getValue();
					
					subDataObj.put("slos", r1.size());
					int red= 0;
					int redOrange= 0;
					int greenOrange= 0;
					int green= 0;
					for(int j=0;j<r1.size();j++){
						if(r1.get(j).getZoneId().equals("1")){
							red+=1;
						 }
						if(r1.get(j).getZoneId().equals("2")){
							redOrange+=1;
						}
						if(r1.get(j).getZoneId().equals("3")){
							greenOrange+=1;
						}
						if(r1.get(j).getZoneId().equals("4")){
							green+=1;
						}
					}
					JSONArray zoneArray = new JSONArray();
					zoneArray.put(0, 0);
					zoneArray.put(1, red);
					zoneArray.put(2, redOrange);
					zoneArray.put(3, greenOrange);
					zoneArray.put(4, green);
					
					subDataObj.put("zone", zoneArray);
					
					array.put(subDataObj);
					
				    
				}
				
			}
			
			dataObject.put("subjectData", array);
			parentObject.put("data", dataObject);
		return parentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Emits one flat object per summary in list order, with chapterId, sloId, testId, zoneId and
	 * score all as strings. A null or empty list gives an empty "data" array.
	 */
	public String generateSubjectSloStats(List<ResponseSummary> list){
		try {
			JSONObject parentObject = new JSONObject();
			parentObject.put("status", 1);
			JSONArray array = new JSONArray();
						
			
			if(list!=null && list.size() > 0){
				for(int i=0;i<list.size();i++){
					ResponseSummary r1 = list.get(i);
					JSONObject dataObj = new JSONObject();
						
						
						dataObj.put("chapterId", ""+r1.getChapterId());
						dataObj.put("sloId", ""+r1.getSloId());
						dataObj.put("testId", ""+r1.getTestId());
						dataObj.put("zoneId", ""+r1.getZoneId());
						dataObj.put("score", ""+r1.getFinalScore());
						
						array.put(i, dataObj);
				    
				}
			}
			
			
			parentObject.put("data", array);
		return parentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
