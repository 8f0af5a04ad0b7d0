/*
 * Shows the instructions for a test (question count, time allowed and optional HTML text) and
 * starts the test from its start button. onCreate reads the launch extras and sends one of two
 * requests. Test-generator and planner tests first look up slo ids, then fetch generated-test
 * instructions. Other categories fetch instructions by test id. Every reply comes back through
 * onAPIResponse and is routed by its tag string. The start button then either fetches a board
 * paper, opens the test screen directly for generated tests, or sends a start request whose JSON
 * reply builds the test-screen intent. testInstructions must be loaded before starting, because
 * all three paths read it.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.MnActivityLifecycleCallbacks;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.BoardpaperSolutionActivity;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.olympiad.TestConstants.PlannerTest_SubCategories;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.TestInstructionsData;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PAGEVIEW event for this screen is built and sent by hand in onResume. API callbacks for
 * every request made here arrive through this class's listener methods.
 */
public class TestInstructionActivity extends BaseActivity implements MnActivityLifecycleCallbacks.ByPassPageViewTracking, OnAPIResponseListener{
	
	private TextView fab;
	private TestInstructionsData testInstructions;
	private int testId;
	/**
	 * Forwarded to the start-test request and to the test screen; 0 when the extra is missing.
	 */
	private int testExpirationId;
	/**
	 * Chooses the branch in onCreate, onClickFab, onAPIResponse and parseStartTestRespone.
	 */
	private int testCategory;
	/**
	 * Maps a key to a chapter id. The values are joined for tracking, and the whole map is passed
	 * to the slo-id lookup and the generated-test instruction request.
	 */
	private HashMap<String, Integer> chapter_selected;
	/**
	 * testType starts as "1" and is reassigned in onCreate from the intent. sloIds stays null
	 * until handleSloIdResponse fills it.
	 */
	private String testType = "1", sloIds, textBookId, navigationFrom, offlineParamsQueryString, testFeature;
	int subjectId;
	/**
	 * errorCode is set only by a failed response, and 12002 makes the start button show the paid
	 * alert. A positive plannerTgTestStcMapId makes getTgInstruction fetch by that id and makes
	 * mapPlannerTest do nothing.
	 */
	private int chapterId, errorCode, plannerTgTestStcMapId, plannerTest_SubCat, tgTestType;
	private AttemptHistoryData attemptHistoryData;
	/**
	 * Milliseconds, compared against ServerTimerHelper's current time for pre-board tests only.
	 */
	private long testEndTime = 0;
    /**
     * 0 for planner practice or mock tests and for non-planner categories, 2 for any other planner
     * subcategory; passed on to getTGInstructions.
     */
    int testSource=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeScreenOrientationForTablet10Inch(this);
		setContentView(R.layout.test_instructions);
		testType = Utils.parseString(getIntent().getStringExtra("testType"), "1"); 
		testFeature = getIntent().getStringExtra("testFeature");
		subjectId = getIntent().getIntExtra("subjectId", -1);
		textBookId = getIntent().getStringExtra("textbookID");
		chapterId = getIntent().getIntExtra("chapter1d", -1);
		testEndTime = getIntent().getLongExtra("testEndTime", 0);
		testCategory = getIntent().getIntExtra("test_category", -1);
		plannerTest_SubCat = getIntent().getIntExtra("const_plannner_test_subcategory", -1);
		testId = Utils.parseInt(getIntent().getStringExtra("testId"), 0);
		navigationFrom = getIntent().getStringExtra("navigation_from");
		testExpirationId = getIntent().getIntExtra("testExpirationId", 0);
		// Null when no attempt history was passed, which means no Resume label and no attempt data
		// forwarded to the test screen.
		attemptHistoryData = (AttemptHistoryData) getIntent().getExtras().getSerializable("attemptHistory");
		setupToolbar();
		inizializeView();
		// Stays up until onAPIResponse or one of the error callbacks hides it.
		showProgressDialog(TestInstructionActivity.this);
		sendScreenView(TestInstructionActivity.class.getSimpleName());
		TestManager tg_manager = new TestManager(new TestParser(), this);
		com.quavodor.school.modules.olympiad.TestManager oTypeManager = null;
		if(testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR || testCategory == TEST_CATEGORY.PLANNER_TESTS) {
			this.chapter_selected = (HashMap<String, Integer>) getIntent().getSerializableExtra("testId_key");
			if(testCategory == TEST_CATEGORY.PLANNER_TESTS) {
				tgTestType = getIntent().getIntExtra("tgTestType", 0);
				plannerTgTestStcMapId = getIntent().getIntExtra("tgTestStcMapId", 0);
				if(plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST || plannerTest_SubCat == PlannerTest_SubCategories.MOCK_TEST) {
					testSource = 0;
				} else {
					testSource = 2;
				}
		    }
			setOfflineParamsQueryString();
			// sloIds has not been assigned at this point, so the slo-id lookup runs first;
			// handleSloIdResponse then continues with getTgInstruction.
			if(sloIds == null || sloIds.trim().equals("")){
				getSloIdsForChapters(tg_manager);
			}else{
				getTgInstruction(tg_manager);
			}
		} else {
			oTypeManager = new com.quavodor.school.modules.olympiad.TestManager(new TestParser(), this);
			setOfflineParamsQueryString();
			// The reply comes back under this tag and is handled together with the generated-test
			// instruction tag.
			oTypeManager.getInstructions("request_tag_get_o_test_instructions", testId, testCategory, offlineParamsQueryString);
		}
	
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		int time = MnActivityLifecycleCallbacks.getInstance().getReferrerTimeSpentInSeconds();
		String referrer = MnActivityLifecycleCallbacks.getInstance().getReferrerName();
		// With no referrer, no time spent is reported for it.
		if (referrer == null) {
			time = 0;
		}
		TrackingData oTypeInstance = InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("PAGEVIEW");
        oTypeInstance.setScreenName("Test Instructions");
        oTypeInstance.setReferrer(referrer);
        oTypeInstance.setReferrerTimeSpent(time);
        oTypeInstance.setSubjectId(subjectId);
        oTypeInstance.setTestId(testId);
        InternalTrackingManager.getInstance().sendInternalTracking(oTypeInstance);
	}
	
	private LinearLayout llInstructions;
	private WebView wvInstructions;

	TextView tvNoOfQues, tvTime;
	
	private void inizializeView() {
		llInstructions = (LinearLayout) findViewById(R.id.llInstructions);
		wvInstructions = (WebView) findViewById(R.id.wvInstructions);
		tvNoOfQues = (TextView) findViewById(R.id.tvNoOfQues);
		tvTime = (TextView) findViewById(R.id.tvTime);
		fab = (TextView) findViewById(R.id.tvFabLabel);
		// Status 1 only changes the button label; starting goes through the same onClickFab path.
		if(attemptHistoryData != null && attemptHistoryData.getStatus() == 1){
			fab.setText("Resume");
		}
		findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onClickFab();

			}
		});
	}

	private void onClickFab() {
		// A paid-alert failure keeps the screen open, so pressing start shows the alert again
		// instead of starting.
		if(errorCode == 12002) {
			CommonUtils.paidAlert(getSupportFragmentManager());
		}else {
			sendGAEvents("Test", "Instructions", "Start");
			// Rebuilt here so the start request carries the current profile values.
			setOfflineParamsQueryString();
			if(testCategory == TEST_CATEGORY.CONST_BOARD_PAPER_SOLUTION) {
				startBoardPaper();
			}else if( testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR || testCategory == TEST_CATEGORY.PLANNER_TESTS) {
				startTGTests();
			}else{
				// sendInternalTracking reads testInstructions, so this relies on the instructions
				// having loaded.
				if(OfflineUtils.validateUser()){
                    sendInternalTracking();
				}
				showProgressDialog(null);
				com.quavodor.school.modules.olympiad.TestManager Oam = new com.quavodor.school.modules.olympiad.TestManager(new TestParser(),TestInstructionActivity.this);
				// The reply arrives as "request_tag_start_o_test" and is turned into the
				// test-screen launch by parseStartTestRespone.
				Oam.startTest("request_tag_start_o_test", testId,testExpirationId, offlineParamsQueryString);
			}
		}
	}

    /**
     * Builds a START_TEST event from the app profile, the course id (0 when it does not parse),
     * and the loaded instructions' duration and org test id.
     */
    public void sendInternalTracking() {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("START_TEST")
                        .setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId())
                        .setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0))
                        .setCurriculumId(QuavodorApplication.getInstance().getNewProfileData().getBoardId())
                        .setGradeId(QuavodorApplication.getInstance().getNewProfileData().getGradeId())
                        .setSubjectId(subjectId)
                        .setTestId(testId)
                        .setTestTime("" + testInstructions.getDuration())
                        .setOrgTestId(testInstructions.getOrgTestId())
        );
    }

    /**
     * No start request is sent for generated or planner tests. The test screen opens at question 1
     * with the instruction duration, and this screen finishes so back does not return to it.
     */
    private void startTGTests() {
		Intent intent = new Intent(this, TestScreenActivity.class);
		intent.putExtra("testId", testId);
		intent.putExtra("Test_Duration", testInstructions.getDuration());
		intent.putExtra("CurrentQuestion", 1);
		intent.putExtra("test_category", testCategory);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("testType", testType);
		String chapterIds = trackTGStartOType();
		intent.putExtra("chapterIds", chapterIds);
		intent.putExtra("testFeature", testInstructions.getFeature());
		// Planner launches forward the planner extras they received unchanged, plus the
		// subcategory and type read in onCreate.
		if(testCategory == TEST_CATEGORY.PLANNER_TESTS) {
			intent.putExtra("test_planner_id", getIntent().getIntExtra("test_planner_id", 0));
			intent.putExtra("const_plannner_test_subcategory", plannerTest_SubCat);
			intent.putExtra("tbChapters", (HashMap)getIntent().getSerializableExtra("tbChapters"));
			intent.putExtra("navigation_from", navigationFrom);

			int passedSubject = getIntent().getIntExtra("passedSubject", 0);
			int passed_test_type_id = getIntent().getIntExtra("passed_test_type_id", 0);
			int dTestId  = getIntent().getIntExtra("dTestId", 0);
			String passed_test_date_key = getIntent().getStringExtra("test_date_key");
			String passed_planner_created_date = getIntent().getStringExtra("passed_planner_created_date");
			intent.putExtra("tgTestType", tgTestType);
			intent.putExtra("passedSubject", passedSubject);
			intent.putExtra("passed_test_type_id", passed_test_type_id);
			intent.putExtra("test_date_key", passed_test_date_key);
			intent.putExtra("passed_planner_created_date", passed_planner_created_date);
			intent.putExtra("dTestId", dTestId);
		}
		startActivity(intent);
		finish();
	}
	

	/**
	 * Sends a TEST_GENERATOR tracking event and returns the chapter ids it joined. For example,
	 * {"a"=12, "b"=7} gives "12,7" or "7,12", in HashMap key order. A null map sends and returns
	 * null. Any exception is printed and whatever was built is still returned, so the test still
	 * starts.
	 */
	private String trackTGStartOType() {
		String chapterIds = null;
		try {
			List<Integer> mapChapters = new ArrayList<>();
			if (chapter_selected != null) {
				for (String key : chapter_selected.keySet()) {
					mapChapters.add(chapter_selected.get(key));
				}
				chapterIds = TextUtils.join(",", mapChapters);
			}
			InternalTrackingManager.getInstance().sendInternalTracking(
					InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("TEST_GENERATOR")
							.setSubjectId(subjectId)
							.setManyChapterIds(chapterIds)
							.setPracticeTestUserId(testId)
			);
			return chapterIds;
		} catch (Exception e) {
			e.printStackTrace();
			return chapterIds;
		}
	}
	
	/**
	 * The questions come back under "board_paper_data" and are opened by handleBoardPaperResponse.
	 */
	private void startBoardPaper(){
		TestManager tManager = new TestManager(new TestParser(), this);
		setOfflineParamsQueryString();
		tManager.getTestQuestions(String.valueOf(testId), testCategory, "board_paper_data", offlineParamsQueryString);
		showProgressDialog(null);
	}
	
	/**
	 * The content is written to shared preferences before the type check. Only a
	 * BoardPaperSolution is stored in the application and opens the solution screen; any other
	 * result leaves this screen open with the dialog hidden.
	 */
	private void handleBoardPaperResponse(AppData appData){
		QuavodorContent  content = (QuavodorContent) appData;
		SharedPrefUtils.writeObject(content, this);

		if (content != null && content instanceof BoardPaperSolution) {
			QuavodorApplication.getInstance().setContent(content);
			Intent intent = new Intent(this, BoardpaperSolutionActivity.class);
			intent.putExtra("subjectId", subjectId);
			openActivity(intent);
			finish();
		}
	}

	/**
	 * Without profile data the method returns early and keeps the previous value, which is null if
	 * none was built yet. Missing numeric extras are sent as their defaults, for example chapterId
	 * -1 becomes "-1".
	 */
	private void setOfflineParamsQueryString(){
		NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
		if (null == profileData) return;
		offlineParamsQueryString = OfflineUtils.getOfflineTestParamsQueryString(profileData.getBoardId()+"", profileData.getGradeId()+"", subjectId+"", textBookId, chapterId+"", testFeature, testCategory+"", testId+"");
		MLog.d("offlineParamsQueryString",offlineParamsQueryString+"");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.arrow_back);
		// Back from the toolbar goes through onBackPressed, so the planner-notification redirect
		// applies there too.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.setBackgroundColor(getResources().getColor(R.color.color_primary));
		OfflineUtils.isValidOfflineUser =false;
		// The offline theme colour is used only when validateUser passes and switch mode is on;
		// otherwise the primary colour set above stays.
		if(OfflineUtils.validateUser()){
			if(SharedPrefUtils.getSwitchMode()){
				toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.offline_color_theme));
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes directly after a Close event, skipping the redirect in
		// onBackPressed.
		case android.R.id.home:
			sendGAEvents("Test", "Instructions", "Close");
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAPIResponse(AppData appData, String tagString) {
		
		// A null response dismisses the progress dialog, and closes the screen if no instructions
		// have loaded yet.
		if (appData != null) {
			if (appData.isSucceeded()) {

				// Planner mapping replies ("map_practice_test_tag", "map_mock_test_tag") match no
				// case here, so a successful mapping reply changes nothing on screen.
				switch (tagString) {
					case "request_tag_get_o_test_instructions":
						case "get_tg_instructions_tag":
						hideProgressDialog();
						testInstructions = (TestInstructionsData) appData.getData();
						// The time source is chosen in order. Pre-board tests use seconds left
						// until testEndTime. Attempt history uses its time left as seconds.
						// Generated and planner durations are already seconds. Other durations are
						// minutes, so 30 becomes 1800 and shows "30 min ".
						if(testCategory == TEST_CATEGORY.PRE_BOARD_TESTS){
							// Example: end 10,000,000 ms and now 9,400,000 ms give 600,000 / 1000
							// = 600 seconds, shown as "10 min ".
							int timeLeft = (int)(testEndTime-ServerTimerHelper.getInstance().getCurrentTimeInMillis())/1000;
							calculateTime(timeLeft);
						}else if(attemptHistoryData != null){
							calculateTime(attemptHistoryData.getTime_left());
						}else if(testCategory == TEST_CATEGORY.CONST_TEST_GENERATOR || testCategory == TEST_CATEGORY.PLANNER_TESTS) {
							calculateTime(testInstructions.getDuration());
						}else{
							calculateTime(testInstructions.getDuration()*60);
						}
						tvNoOfQues.setText(""+testInstructions.getNoOfQuestions());
						// An empty string keeps the default instruction layout; any text hides it
						// and shows the WebView instead.
						if (!testInstructions.getInstructions().equals("")) {
							llInstructions.setVisibility(View.GONE);
							wvInstructions.setVisibility(View.VISIBLE);
							try {
								// loadData treats its data as URL-encoded unless the encoding is
								// "base64". Percent-encoding keeps characters such as '%' and '#'
								// intact, and the '+' that URLEncoder writes for spaces is turned
								// back into a space.
								wvInstructions.loadData(URLEncoder.encode(testInstructions.getInstructions(),"utf-8").replaceAll("\\+"," "),
										"text/html; charset=UTF-8", null);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// Generated-test replies replace testId with the test-user id. From then
						// on, startTGTests, tracking and planner mapping use that id.
						if(tagString.equalsIgnoreCase("get_tg_instructions_tag")) testId = testInstructions.getTestUserId();
						mapPlannerTest(testId);
	                    break;
					case "board_paper_data":
						hideProgressDialog();
						handleBoardPaperResponse(appData);
						break;
					case "get_slo_id_tag":
						handleSloIdResponse(appData);
						break;
					case "request_tag_start_o_test":
						hideProgressDialog();
						try {
							parseStartTestRespone(appData.getData().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}

			} else {
				// The failure code is kept for onClickFab. Code 12002 shows the paid alert and
				// leaves the screen open; any other failure is handled generically and closes the
				// screen.
				hideProgressDialog();
				errorCode = appData.getErrorCode();
				if(errorCode == 12002) {
					CommonUtils.paidAlert(getSupportFragmentManager());
				} else {
					handleCommonErrors(appData);
					finish();
				}
			}
		} else {
			hideProgressDialog();
			if (testInstructions == null) {
				finish();
			}
		}
	}
	
	/**
	 * Splits seconds into padded parts. For example, 3725 gives 5 seconds and 62 minutes, then 1
	 * hour and 2 minutes, shown as "01 hour 02 min 05 secs ". A zero or negative total leaves the
	 * text empty.
	 */
	private void calculateTime(int secs){
		int seconds = secs % 60;
		int minutes = secs / 60;
		int hours = minutes / 60;
		minutes = minutes % 60;
		String time = getPaddedString(hours, " hour ")+getPaddedString(minutes, " min ")+getPaddedString(seconds, " secs ");
		tvTime.setText(time);
	}
	
	/**
	 * Parts that are zero or negative are dropped, single digits get a leading zero, and the
	 * delimiter is appended. So 5 gives "05 min ", 12 gives "12 min " and 0 gives "".
	 */
	private synchronized String getPaddedString(int value, String delimeter){
		if(value > 0){
			return value < 10 ? "0"+value+delimeter : value+delimeter;
		}else{
			return "";
		}
	}
	
	private void handleSloIdResponse(AppData appData){
		TestManager manager = new TestManager(new TestParser(), this);
        // The new manager uses this activity as its listener, so the instruction reply also
        // returns to onAPIResponse.
        sloIds = TestUtility.getCommaSeparatedSloIds((ArrayList) appData.getData());
        setOfflineParamsQueryString();
		// An empty slo-id result closes the screen; a non-empty one moves on to fetching
		// instructions.
		if(sloIds == null || sloIds.trim().equals("")){
			hideProgressDialog();
			finish();
		}else{
			getTgInstruction(manager);
		}
    }

	/**
	 * The reply comes back as "get_slo_id_tag" and is handled by handleSloIdResponse.
	 */
	private void getSloIdsForChapters(TestManager manager) {
		manager.getSloIdForChapters(chapter_selected, "get_slo_id_tag");
	}

	/**
	 * Status 1 reads id, timeLeft and currentQuestion from data.TestUser and opens the test
	 * screen. Unparseable values become 0, 0 and 1. A missing key throws JSONException, which the
	 * caller prints, and the screen stays open. Any other status shows the reply's message as a
	 * toast.
	 */
	private void parseStartTestRespone(String Data) throws JSONException{
		JSONObject jsonObj = new JSONObject(Data);
		AppData appData = new AppData();
	
		if((jsonObj.getInt("status") == 1)){
			JSONObject jsonObjTestUser = jsonObj.getJSONObject("data").getJSONObject("TestUser");
			int testUserId = Utils.parseInt(jsonObjTestUser.getString("id"), 0);
			int timeleft = Utils.parseInt(jsonObjTestUser.getString("timeLeft"), 0);
			int currentQuestion = Utils.parseInt(jsonObjTestUser.getString("currentQuestion"), 1);
			Intent intent = new Intent(this, TestScreenActivity.class);
			intent.putExtra("testId", testId);
			if(testCategory == TEST_CATEGORY.PRE_BOARD_TESTS){
				// Pre-board tests take their duration from the time left until testEndTime rather
				// than the server's timeLeft.
				int timeLeft = (int)((testEndTime-ServerTimerHelper.getInstance().getCurrentTimeInMillis())/1000L);
				intent.putExtra("Test_Duration", timeLeft);
			}else{
				intent.putExtra("Test_Duration", timeleft);
			}
	        intent.putExtra("CurrentQuestion", currentQuestion);
	        intent.putExtra("testUserId", testUserId);
			intent.putExtra("test_category", testCategory);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("testType", testType);
			intent.putExtra("testExpirationId", testExpirationId);
			intent.putExtra("testFeature", testInstructions.getFeature());
			// When the instructions have no feature, the launch intent's feature replaces the
			// value put just above.
			if(TextUtils.isEmpty(testInstructions.getFeature())) {
				intent.putExtra("testFeature", testFeature);
			}
	        if (attemptHistoryData != null){
	        	Bundle bundle = new Bundle();
	        	bundle.putSerializable("attemptHistory", attemptHistoryData);
	        	intent.putExtras(bundle);
	        }
	        // Daily dose tests take textbook and chapter ids from the launch intent's integer
	        // extras. Other categories use textBookId parsed as an int (0 if it does not parse)
	        // and chapterId.
	        if(testCategory == TEST_CATEGORY.DAILY_DOSE_TESTS){
				intent.putExtra("textbookId", getIntent().getIntExtra("textbookId", 0));
				intent.putExtra("chapterId", getIntent().getIntExtra("chapterId", 0));
			}else{
				intent.putExtra("textbookId", Utils.parseInt(textBookId, 0));
				intent.putExtra("chapterId", chapterId);
			}
			startActivity(intent);
			finish();
		 }else{
			 showShortToast(jsonObj.optString("message"));
		}
	}

	@Override
	public void onInternalServerError(String error, String actionType) {
		hideProgressDialog();
		showShortToast(error);
		finish();
	}

	@Override
	public void onAPIParsingException(JSONException error, String actionType) {
		hideProgressDialog();
		finish();
	}

	/**
	 * Runs after each instruction reply, but only for planner tests that arrived without a
	 * positive map id. Practice tests send the planner id, test id and the "chapter1d" extra as a
	 * string. Mock tests send the planner id, test id and the "mockTestId" extra. Other
	 * subcategories send nothing.
	 */
	private void mapPlannerTest(int testId) {
		if(plannerTgTestStcMapId <= 0 && testCategory == TEST_CATEGORY.PLANNER_TESTS) {
			TestPlannerManager manager = null;
			if(plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST) {
				int plannerId = getIntent().getIntExtra("test_planner_id", 0);
				int testUserChapterId = getIntent().getIntExtra("chapter1d", 0);
				manager = new TestPlannerManager(new TestPlannerParser(), this);
				manager.mapPlannerPracticeTest("map_practice_test_tag", plannerId+"", testId, testUserChapterId+"");
			} else if(plannerTest_SubCat == PlannerTest_SubCategories.MOCK_TEST) {
				int plannerId = getIntent().getIntExtra("test_planner_id", 0);
				int mockTestId = getIntent().getIntExtra("mockTestId", 0);
				manager = new TestPlannerManager(new TestPlannerParser(), this);
				manager.mapPlannerMockTest("map_mock_test_tag", plannerId+"", testId, mockTestId);
			}
		}
	}

	private void getTgInstruction(TestManager manager) {
		// Planner practice or mock tests with a positive map id fetch instructions by that id.
		// Everything else requests generated-test instructions using the slo ids, textbook,
		// subject, chapters, source and type.
		if(testCategory == TEST_CATEGORY.PLANNER_TESTS && (plannerTest_SubCat == PlannerTest_SubCategories.MOCK_TEST || plannerTest_SubCat == PlannerTest_SubCategories.PRACTICE_TEST) && plannerTgTestStcMapId > 0) {
			manager.getPlannerTestInstruction(plannerTgTestStcMapId);
		} else {
			manager.getTGInstructions(sloIds, textBookId, String.valueOf(subjectId), chapter_selected, testSource, tgTestType);
		}
	}

	@Override
	public void onBackPressed() {
		// When opened from the "tp_notification_action" route, back opens the tab parent on its
		// PLANNER tab instead of returning to the previous screen.
		if(!TextUtils.isEmpty(navigationFrom)
				&& navigationFrom.equals("tp_notification_action")) {

			Bundle args = new Bundle();
			args.putString("current_tab_index", "PLANNER");
			openActivity(BottomTabParentActivity.class, args);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
