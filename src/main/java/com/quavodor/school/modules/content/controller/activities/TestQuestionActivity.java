/*
 * Runs a timed test screen: it fetches a test's questions, shows them one per page in a pager, and
 * keeps a sliding question drawer plus attempted, marked and incomplete counters in step with the
 * answers. onCreate reads the intent extras and calls initilizeUI, which starts the question
 * request. Replies come back through onAPIResponse by request tag and may chain a test-stats fetch
 * and a video fetch before QuestionDataSuccessfull builds the flat question_list, the drawer list
 * and the counts. Each save goes through TestManager.saveTest with "save_test_tag". The
 * call_to_pause_test and call_to_finish_test flags, set before a save, decide what dataSaved does
 * when that save's reply arrives. Feature values "5" and "3" hide the timer and counters and
 * change how pausing and finishing work, and questionSolution "1" reopens the same screen to show
 * solutions.
 */
package com.quavodor.school.modules.content.controller.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.data.QuestionDrawerData;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TestQuestions;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.data.TestQuestionsObjectData;
import com.quavodor.school.data.TestSections;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.content.controller.adapters.TestPagerAdapter;
import com.quavodor.school.modules.content.controller.fragments.FragmentQuestionDrawer;
import com.quavodor.school.modules.content.controller.fragments.FragmentTestScreen;
import com.quavodor.school.modules.content.controller.utils.TestUtility;
import com.quavodor.school.modules.content.model.data.QuestionListDataWrapper;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.model.parser.TestParser;
import com.quavodor.school.modules.mnOffline.model.data.OfflineData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from the drawer fragment (item clicks, pause, finish) and from the test
 * screen fragment (review, save, next move), handles taps on the header controls, and gets every
 * TestManager reply. The drawer sits in a right-hand SlidingMenu that is opened in code, not by
 * swiping.
 */
public class TestQuestionActivity extends SlidingFragmentActivity implements
FragmentQuestionDrawer.OnHandleDrawerCallbackEvents, FragmentTestScreen.OnHandleReviewSolution,
View.OnClickListener, OnAPIResponseListener {
	/**
	 * Set when the logout receiver is registered and cleared when it is removed, so that
	 * unregisterReceivers does nothing if there was no registration.
	 */
	private boolean bReceiversRegistered = false;
	private String TAG = "TestQuestionActivity";
	/**
	 * Comes from the "TestType" extra and defaults to 1. Type 4 takes its test id from the
	 * "testUserId" extra, uses its own question request tag and hides the pause button. Types 1
	 * and 2 allow the offline video fallback, and type 3 adds a live-test flag to the report
	 * intent.
	 */
	public int testType = 0;
	private String testId;
	/**
	 * Zero in solution mode. When it is zero, the report id is read from the finish reply's JSON
	 * instead of from this field.
	 */
	private int testuserId = 0;
	/**
	 * An empty value means the questions are built without an expiration id. It is set to "0" for
	 * type 4 and in solution mode.
	 */
	private String testExpirationId = "";
	private List<QuestionDrawerData> questionDrawerData;
	private int testDuration = 0;
	private TextView textViewTimer;
	private TextView testName_text;
	private String testName = "";
	private Bundle savedInstanceState;
	/**
	 * Each of these three lists holds drawer display names (question flow numbers as strings) that
	 * match one filter tab. The list is cleared and rebuilt on each tap of its tab.
	 */
	private List<String> attemptQues_Flow = new ArrayList<String>();
	private List<String> markedQues_Flow = new ArrayList<String>();
	private List<String> incompleteQues_Flow = new ArrayList<String>();
	/**
	 * Record which filter tab is active. All three are false while the "All" tab is shown.
	 */
	public boolean bool_attempt = false;
	public boolean bool_marked = false;
	public boolean bool_incomplete = false;
	private boolean attempt = false;
	/**
	 * totalTime is the "duration" extra in seconds. timeLeft counts down once per timer tick and
	 * survives recreation through the saved state. timeTaken counts the seconds since the last
	 * save or drawer jump. When the remaining seconds equal warningTime, the timer text turns
	 * orange.
	 */
	private int totalTime = 0;
	public int timeTaken = 0;
	private int timeLeft = 0;
	private int warningTime = 0;
	/**
	 * Flow number of the question to open first. Zero opens the first page.
	 */
	private int currentQues = 0;
	private LinearLayout all_layout;
	private TextView attempt_selection;
	private TextView all_selection;
	private LinearLayout attempt_layout;
	private LinearLayout marked_layout;
	private ImageView drawer;
	private LinearLayout incomplete_layout;
	private ImageView closeIcon;
	private LinearLayout llCloseIcon;
	private CountDownTimer countDownTimer;
	private FragmentQuestionDrawer questionDrawerFragment;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private FragmentTestScreen testScreenFragment;
	private Dialog contentLoaderWaitDialog;
	/**
	 * Filled by setQuestionDrawerData as the number of question objects across all sections.
	 * setCount and setQuestionReviewColor use it as the total.
	 */
	public int allques_count;
	/**
	 * Last values set by setCount. In onClick a zero count stops the matching filter tab from
	 * acting.
	 */
	private int attempt_count;
	private int mark_count;
	private int incompleted_count;
	private TextView marked_selection;
	private TextView incomplete_selection;
	private TextView marked_count_tx;
	private TextView incomplete_count_tx;
	private TextView attempted_count_tx;
	private TextView all_ques_count_tx;
	private TextView attempted_tx;
	private TextView marked_tx;
	private TextView incomplete_tx;
	private String mWrittenTestSolScreen,mSubjectId,mScreenName;
	/**
	 * "5" and "3" switch on a mode with no timer or counters, no auto-finish and no save on pause.
	 * In that mode, finishing reopens the screen with solutions.
	 */
	public String testFeature = "";
	/**
	 * "1" means the screen shows solutions of a finished attempt, not a live attempt.
	 */
	public String solution = "0";
	/**
	 * Set just before a save request. dataSaved reads them when the save reply arrives and clears
	 * them.
	 */
	private boolean call_to_finish_test = false;
	private boolean call_to_pause_test = false;
	public int subColor;
	private boolean isOpen = false;
	/**
	 * Parsed reply, nested as parts, then sections, then question objects, then groups, then part
	 * data. Stats and video URLs are merged into it in place.
	 */
	private List<TestQuestionsDetailsData> questiondata;
	/**
	 * Full flat list of questions in section order. The filtered page lists are rebuilt from it,
	 * and it is the target of review-flag updates.
	 */
	private List<TestQuestions> question_list;
	/**
	 * The first successful load starts the timer. After that, onResume restarts it.
	 */
	private boolean first_time = true;
	private SubjectData currentSubject;
	/**
	 * Set while a save is sent before a drawer jump, so that the save reply does not run
	 * dataSaved.
	 */
	private boolean navigateFromDrawer = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so that the offline style applies to the
		// layout.
		if (CommonUtils.isUserOffline()) {
			setTheme(R.style.MyMaterialTheme_Offline_Base);
		}
		// Stored before initializeSlidingWindow, which uses it to choose between adding a new
		// drawer fragment and reusing the restored one.
		this.savedInstanceState = savedInstanceState;
		initializeSlidingWindow();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mWrittenTestSolScreen = this.getIntent().getStringExtra("written_test_sol");
		testId = this.getIntent().getStringExtra("testId");
		this.getIntent().getStringExtra("testUserId");
		testuserId = this.getIntent().getIntExtra(
				"testUserId", 0);
		currentQues = this.getIntent().getIntExtra(
				"testCurrentQuestion", 0);
		testExpirationId = this.getIntent().getStringExtra(
				"testExpirationId");
		testName = this.getIntent().getStringExtra(
				"testName");
		testType = this.getIntent().getIntExtra("TestType",
				1);
		testFeature = this.getIntent().getStringExtra(
				"TestFeature");

		// A passed SubjectData wins over a plain "subjectId" string. With neither extra,
		// mSubjectId stays null and subColor stays 0.
		if (this.getIntent().hasExtra("passedSubject")) {
			currentSubject = (SubjectData) this.getIntent().getSerializableExtra("passedSubject");
			mSubjectId = currentSubject.getSubjectId() + "";
		} else if (this.getIntent().hasExtra("subjectId")) {
			mSubjectId = this.getIntent().getStringExtra("subjectId");
		}
		
		if(mSubjectId != null){
			// Integer.parseInt throws NumberFormatException if the subject id is not numeric.
			subColor = getResources().getColor(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(Integer.parseInt(mSubjectId)));
		}
		
		// Type 4 reads the "testUserId" extra as a String and uses it as the test id, while the
		// same key was read as an int above.
		if (testType == 4) {
			testId = getIntent().getStringExtra("testUserId");
			testExpirationId = "0";
		}

		totalTime = this.getIntent().getIntExtra("duration",
				0);
		// A fresh start begins with the full duration. On recreation the saved remaining time
		// replaces it (0 if the key is absent).
		timeLeft = totalTime;
		if (savedInstanceState != null) {
			timeLeft = savedInstanceState.getInt("TimeLeftInTest", 0);
			// The saved value is a zero-based pager index. Adding one gives a number that
			// setCurrentQuestion compares with question flow numbers.
			currentQues = savedInstanceState.getInt("currentQuestionKey", 1) + 1;
			
		}
		warningTime = this.getIntent().getIntExtra(
				"testBlinkDuration", 0);
		solution = this.getIntent().getStringExtra(
				"questionSolution");
		// Solution mode clears the attempt ids and opens the first page, so the questions are
		// built without linking them to a user attempt.
		if (solution.equals("1")) {
			testuserId = 0;
			currentQues = 0;
			testExpirationId = "0";
		}
		// The logout receiver is registered before the layout is set, so a logout broadcast closes
		// the screen even during loading.
		registerReceivers();
		MLog.e("DEBUG123-" + TAG, "Questions Loading Screen");
		setContentView(R.layout.s_questiontest);
		CommonUtils.setProgressBarColor(this, (ProgressBar)findViewById(R.id.progressBar));
		// Below Lollipop, the fragment parent's layout params are replaced with match-parent
		// params and zero margins.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_test_fragment_parent);
			ll.setLayoutParams(params);
		}
		// Binds the views and starts the question fetch. Nothing after this point waits for the
		// reply.
		initilizeUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the remaining seconds and the current page index. The test screen fragment and its
		// pager must exist at this point.
		outState.putInt("TimeLeftInTest", timeLeft);
		outState.putInt("currentQuestionKey", getTestScreenFragmentInstance().mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		// The first timer start happens in QuestionDataSuccessfull. onPause cancels the timer, so
		// each later resume builds a new one from the current timeLeft.
		if (!first_time) {
			startTimer();
		}
		super.onResume();
		
		AppEventsLogger.activateApp(this);		
		// An intent-supplied screen name takes precedence. Otherwise the fixed test-details name
		// is used. The event is tracked only while connected.
		if(mWrittenTestSolScreen!=null){
			mScreenName = mWrittenTestSolScreen;
		}else{
			mScreenName = "test_generator_test_details";
		}
		if(NetworkUtils.isConnected(this)){
			try {
				new Utils().trackApplicationEvents(mScreenName, true, this, mSubjectId, null, null, null, null, testId, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void startTimer() {
		countDownTimer = null;
		// Counts down timeLeft seconds in one-second ticks. For example, timeLeft 125 gives a
		// 125000 ms timer with about 125 ticks, and each tick adds one to timeTaken and takes one
		// from timeLeft.
		countDownTimer = new CountDownTimer(timeLeft * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timeTaken = timeTaken + 1;
				// In features 5 and 3 outside solution mode, staying 10 seconds on a question
				// marks it attempted in the drawer. timeTaken is reset on each drawer jump in that
				// mode, which restarts the 10-second window.
				if ((testFeature.trim().equals("5") || testFeature.trim().equals("3"))
						&& solution.trim().equals("0")) {
					if (timeTaken == 10) {
						makeCurrentQuestionAsAttempted();
					}
				}
				timeLeft--;
				// Splits the remaining seconds for display. For example, 3725000 ms gives 3725 s:
				// sec 5, mins 2 and hr 1, shown as "01:02:05".
				int seconds = (int) (millisUntilFinished / 1000);
				int sec = seconds % 60;
				int mins = (seconds / 60) % 60;

				int hr = (seconds / 60) / 60;

				// An exact match on the remaining seconds. The orange colour is set once and never
				// reset while this screen lives.
				if ((int) (millisUntilFinished / 1000) == warningTime) {
					textViewTimer.setTextColor(Color.parseColor("#ff6c00"));
				}

				textViewTimer.setText(getPaddedString(hr) + ":"
						+ getPaddedString(mins) + ":" + getPaddedString(sec));
				
			}

			@Override
			public void onFinish() {
				// Features 5 and 3 do not finish the test when time runs out. Every other feature
				// calls onFinishTest.
				if (!testFeature.trim().equals("5") && !testFeature.trim().equals("3")) {
					onFinishTest();
				}
			}
		};
		countDownTimer.start();
	}

	private void stopTimer() {
		// countDownTimer is null until the first startTimer call.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void initilizeUI() {
		LinearLayout layout_Questions_count = (LinearLayout) findViewById(R.id.LinearLayout2);
		LinearLayout layout_Questions_count_color_line = (LinearLayout) findViewById(R.id.LinearLayout3);
		attempt_layout = (LinearLayout) findViewById(R.id.attempted_layout);
		all_layout = (LinearLayout) findViewById(R.id.all_layout);
		marked_layout = (LinearLayout) findViewById(R.id.marked_layout);
		incomplete_layout = (LinearLayout) findViewById(R.id.incomplete_layout);
		drawer = (ImageView) findViewById(R.id.drawer);
		closeIcon = (ImageView) findViewById(R.id.close);
		llCloseIcon = (LinearLayout) findViewById(R.id.ll_close_icon_test);
		// All seven controls share onClick, which tells them apart by comparing the view.
		all_layout.setOnClickListener(this);
		attempt_layout.setOnClickListener(this);
		marked_layout.setOnClickListener(this);
		incomplete_layout.setOnClickListener(this);
		drawer.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		llCloseIcon.setOnClickListener(this);
		attempt_selection = (TextView) findViewById(R.id.attempt_selection);
		all_selection = (TextView) findViewById(R.id.all_selection);
		marked_selection = (TextView) findViewById(R.id.marked_selection);
		incomplete_selection = (TextView) findViewById(R.id.incomplete_selection);
		// The four selection bars use the subject colour. Only the active tab's bar is made
		// visible later.
		attempt_selection.setBackgroundColor(subColor);
		all_selection.setBackgroundColor(subColor);
		marked_selection.setBackgroundColor(subColor);
		incomplete_selection.setBackgroundColor(subColor);
		textViewTimer = (TextView) findViewById(R.id.textViewTimer);
		testName_text = (TextView)findViewById(R.id.test_name);
		testName_text.setText(testName);
		all_ques_count_tx = (TextView) findViewById(R.id.allques_no);
		marked_count_tx = (TextView) findViewById(R.id.marked_no);
		attempted_count_tx = (TextView) findViewById(R.id.attempted_no);
		incomplete_count_tx = (TextView) findViewById(R.id.incomplete_no);
		marked_tx = (TextView) findViewById(R.id.marked);
		attempted_tx = (TextView) findViewById(R.id.attempted);
		incomplete_tx = (TextView) findViewById(R.id.incomplete);

		// Features 5 and 3 hide the counter row, its colour strip and the timer.
		if (testFeature.trim().equals("5") || testFeature.trim().equals("3")) {
			layout_Questions_count.setVisibility(View.GONE);
			layout_Questions_count_color_line.setVisibility(View.GONE);
			textViewTimer.setVisibility(View.GONE);
		}
		// Reset before the fetch, so handlers that read questiondata find an empty list, not null,
		// until the reply arrives.
		questiondata = new ArrayList<TestQuestionsDetailsData>();
		getQuestionsdata();
		setToolbarColor();
	}

	private void setToolbarColor(){
		// Offline users get a grey toolbar, matching the offline theme set in onCreate.
		if(CommonUtils.isUserOffline()){
			View view = (findViewById(R.id.RelativeLayout1));
			view.setBackgroundColor(Color.parseColor("#888888"));
		}
	}
	/**
	 * Builds the close dialog for three callers. main_close comes from the back key or the close
	 * icon, drawer_pause from the drawer's pause action, and drawer_finish from its finish action.
	 * The flags choose the analytics labels, the message text and which buttons are hidden.
	 */
	private void showClosePopUp(boolean main_close, boolean drawer_pause,
			boolean drawer_finish) {

		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Close_Screen", "Click"),this);
		int unattempted_count = 0;

		// Counts drawer entries whose chosen option is an empty string and uses that count in the
		// heading.
		if (questionDrawerData != null) {
			for (int i = 0; i < questionDrawerData.size(); i++) {

				if (questionDrawerData.get(i).getChoosen_option().equals("")) {
					unattempted_count++;
				}
			}
		}

		final Dialog closeDialog = new Dialog(this);
		closeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		closeDialog.setContentView(R.layout.dialog_cancel_test);
		TextView mediumHeading = (TextView) closeDialog
				.findViewById(R.id.dialog_cancel_test_textViewSecondHeading);
		TextView popUpmsz_txt = (TextView) closeDialog
				.findViewById(R.id.dialog_cancel_test_textViewMessage);
		// The layout text carries a "$" placeholder that is replaced by the count. For example, a
		// count of 1 also changes "questions" to "question".
		String mediumHeadingText = mediumHeading.getText().toString().trim();
		mediumHeadingText = mediumHeadingText.replace("$",
				String.valueOf(unattempted_count));
		mediumHeading.setText(mediumHeadingText);
		if (unattempted_count == 1) {
			mediumHeadingText = mediumHeadingText.replace("questions",
					"question");
			mediumHeading.setText(mediumHeadingText);
		}

		Button cancelButton = (Button) closeDialog
				.findViewById(R.id.dialog_cancel_test_buttonCancel);
		Button pauseButton = (Button) closeDialog
				.findViewById(R.id.dialog_cancel_test_buttonPause);
		Button endButton = (Button) closeDialog
				.findViewById(R.id.dialog_cancel_test_buttonEnd);
		// The heading is hidden in features 5 and 3, and also when nothing is unattempted.
		if (testFeature.equals("5")
				|| testFeature
						.equals("3") || unattempted_count == 0) {
			mediumHeading.setVisibility(View.GONE);
		}
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drawer_pause){
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Question_Review_Slider", "Pause_Test"),TestQuestionActivity.this);
				}else{
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Close_Screen", "Pause"),TestQuestionActivity.this);
				}
				// The dialog is dismissed before onPauseTest, which may finish the activity
				// straight away in features 5 and 3.
				closeDialog.dismiss();
				onPauseTest();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog.dismiss();
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Close_Screen", "Cancel"),TestQuestionActivity.this);
			}
		});

		endButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drawer_finish){
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Question_Review_Slider", "Finish_Test"),TestQuestionActivity.this);
				}else{
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Test_Consumption", "Close_Screen", "End"),TestQuestionActivity.this);
				}
				closeDialog.dismiss();
				onFinishTest();
			}
		});
		// Places the dialog at the top of the window, 40 dp down.
		WindowManager.LayoutParams WMLP = closeDialog.getWindow()
				.getAttributes();
		WMLP.gravity = Gravity.TOP;
		WMLP.y = CommonUtils.convertDpToPixel(40f, this);

		// On the main close path, features 5 and 3 get a message about ending or pausing. Type 4
		// then hides pause and shows a report message, which overrides the earlier text.
		if (main_close) {
			if(testFeature.equals("5") || testFeature.equals("3")){
				popUpmsz_txt
					.setText("Ending the test will mark this attempt as done. Pausing the test will allow you to resume the test at later time.");
			}
			
			if(testType == 4){
				pauseButton.setVisibility(View.GONE);
				popUpmsz_txt
						.setText("Ending the test will mark this attempt as done and you will be able to view the report.");
			}
		}

		// The drawer's pause action offers only pause and cancel.
		if (drawer_pause) {
			popUpmsz_txt
					.setText("Pausing the test will allow you to resume the test at later time.");
			endButton.setVisibility(View.GONE);
		}
		// The drawer's finish action offers only end and cancel. The report is mentioned only
		// outside features 5 and 3.
		if (drawer_finish) {
			pauseButton.setVisibility(View.GONE);
			if(testFeature.equals("5") || testFeature.equals("3"))
				popUpmsz_txt
					.setText("Ending the test will mark this attempt as done.");
			else
				popUpmsz_txt
					.setText("Ending the test will mark this attempt as done and you will be able to view the report.");
		}

		closeDialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// Removes the logout receiver registered in onCreate.
		unregisterReceivers();
	}

	/**
	 * Accessors that let the fragments read and replace the full question list and the drawer list
	 * held here.
	 */
	public void setList(List<TestQuestions> list) {
		question_list = list;
	}

	public List<TestQuestions> getList() {
		return question_list;
	}

	public void setDrawerList(List<QuestionDrawerData> list) {
		questionDrawerData = list;
	}

	public List<QuestionDrawerData> getDrawerList() {
		return questionDrawerData;
	}
	/**
	 * Flattens parts, then sections, then question objects into question_list in order. Each entry
	 * gets the test id, the user id, the expiration id when it is non-empty, the flow number as
	 * ques_no, and the question's group data. Integer.valueOf throws NumberFormatException if
	 * testId is not numeric.
	 */
	private void setpagerdata() {
		question_list = new ArrayList<TestQuestions>();

		for (int i = 0; i < questiondata.size(); i++) {

			List<TestSections> sections = questiondata.get(i).getSections();

			for (int j = 0; j < sections.size(); j++) {
				List<TestQuestionsObjectData> questionobj = sections.get(j)
						.getQuestionobj();
				for (int l = 0; l < questionobj.size(); l++) {
					TestQuestions question = new TestQuestions();
					question.setTestId(Integer.valueOf(testId));
					question.setTestUserId(testuserId);
					if (!testExpirationId.equals("")) {
						question.setTestExpirationId(Integer
								.valueOf(testExpirationId));
					}
					question.setQues_no(questionobj.get(l).getQuestion_flow()
							+ "");

					question.setGroupdata(questionobj.get(l).getGroupdata());
					question_list.add(question);
				}
			}
		}
		// Shows the full list. This creates the adapter on the first call.
		updatePager(question_list);
	}

	/**
	 * Builds the "Attempted" page list in question_list order, not in attemptQues_Flow order. Each
	 * match is a new TestQuestions that copies the id fields, isReview, ques_no and group data of
	 * the full-list entry.
	 */
	private void getAttemptedQuestionList() {
		List<TestQuestions> current_question_list = new ArrayList<TestQuestions>();

		for (int l = 0; l < question_list.size(); l++) {

			for (int k = 0; k < attemptQues_Flow.size(); k++) {
				if (attemptQues_Flow.get(k).equals(
						question_list.get(l).getQues_no())) {
					TestQuestions question = new TestQuestions();

					question.setTestId(Integer.valueOf(testId));
					question.setTestUserId(testuserId);
					question.setIsReview(question_list.get(l).getIsReview());

					if (!testExpirationId.trim().equals("")) {
						question.setTestExpirationId(Integer
								.valueOf(testExpirationId));
					}
					question.setQues_no(question_list.get(l).getQues_no() + "");
					question.setGroupdata(question_list.get(l).getGroupdata());
					current_question_list.add(question);
					// Stops the inner scan at the first matching name, so a question appears once
					// even if its name is repeated in the flow list.
					break;
				}
			}
		}

		updatePager(current_question_list);
		// After the list is swapped, the pager, the adapter's stored position and the review
		// colour are all set to page 0, so they agree on the first filtered question.
		getTestScreenFragmentInstance().mPager.setCurrentItem(0);
		((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(0);
		getTestScreenFragmentInstance().setQuestionReviewColor(0, allques_count);
	}

	/**
	 * Same build as the attempted list, but it uses incompleteQues_Flow.
	 */
	private void getIncompleteQuestionList() {
		List<TestQuestions> current_question_list = new ArrayList<TestQuestions>();

		for (int l = 0; l < question_list.size(); l++) {

			for (int k = 0; k < incompleteQues_Flow.size(); k++) {
				if (incompleteQues_Flow.get(k).equals(
						question_list.get(l).getQues_no())) {
					TestQuestions question = new TestQuestions();

					question.setTestId(Integer.valueOf(testId));
					question.setTestUserId(testuserId);
					question.setIsReview(question_list.get(l).getIsReview());

					if (!testExpirationId.trim().equals("")) {
						question.setTestExpirationId(Integer
								.valueOf(testExpirationId));
					}
					question.setQues_no(question_list.get(l).getQues_no() + "");
					question.setGroupdata(question_list.get(l).getGroupdata());
					current_question_list.add(question);
					break;
				}
			}
		}

		updatePager(current_question_list);
		getTestScreenFragmentInstance().mPager.setCurrentItem(0);
		((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(0);
		getTestScreenFragmentInstance().setQuestionReviewColor(0, allques_count);
	}

	/**
	 * Same build as the attempted list, but it uses markedQues_Flow.
	 */
	private void getMarkedQuestionList() {
		List<TestQuestions> current_question_list = new ArrayList<TestQuestions>();

		for (int l = 0; l < question_list.size(); l++) {

			for (int k = 0; k < markedQues_Flow.size(); k++) {
				if (markedQues_Flow.get(k).equals(
						question_list.get(l).getQues_no())) {
					TestQuestions question = new TestQuestions();

					question.setTestId(Integer.valueOf(testId));
					question.setTestUserId(testuserId);
					question.setIsReview(question_list.get(l).getIsReview());

					if (!testExpirationId.trim().equals("")) {
						question.setTestExpirationId(Integer
								.valueOf(testExpirationId));
					}
					question.setQues_no(question_list.get(l).getQues_no() + "");
					question.setGroupdata(question_list.get(l).getGroupdata());
					current_question_list.add(question);
					break;
				}
			}
		}

	
		updatePager(current_question_list);
        getTestScreenFragmentInstance().mPager.setCurrentItem(0);
        ((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(0);
        getTestScreenFragmentInstance().setQuestionReviewColor(0, allques_count);
	}

	/**
	 * Builds the drawer from questiondata and totals allques_count. A part with more than one
	 * section gets a header entry per section. For example, part 0 with two sections gives "Sec
	 * -1" and "Sec -2", each followed by its questions. question_list must already be built,
	 * because reviewed questions are flagged in it here.
	 */
	private void setQuestionDrawerData() {

		allques_count = 0;
		questionDrawerData = new ArrayList<QuestionDrawerData>();
		for (int i = 0; i < questiondata.size(); i++) {
			questionDrawerFragment.setMainPartTab(this, questiondata);
			List<TestSections> sections = questiondata.get(i).getSections();
			for (int j = 0; j < sections.size(); j++) {

				if (sections.size() > 1) {
					QuestionDrawerData drawerdata = new QuestionDrawerData();
					drawerdata.setDisplay_name("Sec -" + String.valueOf(j + 1));
					drawerdata.setIs_header(true);
					drawerdata.setPart_number(i);
					questionDrawerData.add(drawerdata);

				}

				List<TestQuestionsObjectData> questionobj = sections.get(j)
						.getQuestionobj();
				// Each question object adds one to the total, so header entries are never counted.
				allques_count = allques_count + questionobj.size();

				for (int l = 0; l < questionobj.size(); l++) {
					QuestionDrawerData drawerdata = new QuestionDrawerData();
					drawerdata.setDisplay_name(questionobj.get(l)
							.getQuestion_flow() + "");
					drawerdata.setIs_header(false);
					drawerdata.setPart_number(i);

					List<QuestionGroupData> questiongroup = questionobj.get(l)
							.getGroupdata();

					for (int m = 0; m < questiongroup.size(); m++) {
						List<QuestionPartData> questionpart = questiongroup
								.get(m).getPartdata();

						List<String> review_list = new ArrayList<String>();
						List<String> attempted_list = new ArrayList<String>();
						List<String> skipped_list = new ArrayList<String>();

						for (int n = 0; n < questionpart.size(); n++) {
							attempted_list.add(questionpart.get(n)
									.getChoosen_option());
							review_list.add(questionpart.get(n).getIsreview());
							skipped_list.add(questionpart.get(n).getSkipped());
							// When a question has several parts, the loop keeps overwriting these
							// fields, so the drawer entry shows the last part's chosen option and
							// skipped value.
							drawerdata.setSkipped(questionpart.get(n)
									.getSkipped());
							drawerdata.setChoosen_option(questionpart.get(n)
									.getChoosen_option());
						}

						if (review_list.size() > 0) {

							for (int a = 0; a < review_list.size(); a++) {

								// If any part of a group has isreview "1", the drawer entry is
								// marked reviewed and the question_list entry with the same
								// trimmed flow number gets isReview "1".
								if (review_list.get(a).equalsIgnoreCase("1")) {
									drawerdata.setReview(true);

									String ques = questionobj.get(l)
											.getQuestion_flow() + "";
									for (int q = 0; q < question_list.size(); q++) {
										if (question_list
												.get(q)
												.getQues_no()
												.trim()
												.equals(ques.trim())) {
											question_list.get(q).setIsReview(
													"1");
											break;
										}
									}
									break;
								}
							}

						}

					}
					questionDrawerData.add(drawerdata);

				}

			}

		}
		// Counts are refreshed, and the drawer opens on part 0.
		setCount();
		questionDrawerFragment.setQuestionList(this,
                getSelectedPartQuestions(0));
	}

	/**
	 * This method fetches the list containing question details with respect to
	 * selected part number.
	 * 
	 * @return the drawer entries whose part number equals the given one
	 */
	public List<QuestionDrawerData> getSelectedPartQuestions(int part_number) {
		// Keeps the drawer order, header entries included. questionDrawerData must already be
		// built.
		List<QuestionDrawerData> selected_part_list = new ArrayList<QuestionDrawerData>();
		
			for (int i = 0; i < questionDrawerData.size(); i++) {
				if (questionDrawerData.get(i).getPart_number() == part_number) {
					selected_part_list.add(questionDrawerData.get(i));
				}
			}
		
		return selected_part_list;
	}

	/**
	 * Recomputes the counters from the drawer entries. Marked takes priority: a question that is
	 * both answered and marked counts only as marked. For example, with 20 questions, 7 answered
	 * of which 2 are marked, and 1 more marked but unanswered, the result is marked 3, attempted 5
	 * and incomplete 20 - (5 + 3) = 12.
	 */
	public void setCount() {

		int attempted_count = 0, review_count = 0,
				incomplete_count;

		for (int i = 0; i < questionDrawerData.size(); i++) {

			

			if (questionDrawerData.get(i).getReview() == true) {
				review_count = review_count + 1;
			} else if (!questionDrawerData.get(i).getChoosen_option()
					.equals("")) {
				attempted_count = attempted_count + 1;
			}

		}

		incomplete_count = allques_count - (attempted_count + review_count);

		attempted_count_tx.setText(attempted_count + "");
		marked_count_tx.setText(review_count + "");
		incomplete_count_tx.setText(incomplete_count + "");
		all_ques_count_tx.setText(allques_count + "");

		attempt_count = attempted_count;
		mark_count = review_count;
		incompleted_count = incomplete_count;

		// A zero count shows "--" and greys out both the number and its label. A non-zero count
		// restores the normal font colour.
		if (attempted_count == 0) {
			attempted_count_tx.setText("--");
			attempted_count_tx.setTextColor(getResources().getColor(
					R.color.zero_count));
			attempted_tx.setTextColor(getResources().getColor(
					R.color.zero_count));

		} else {
			attempted_count_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
			attempted_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
		}

		if (review_count == 0) {
			marked_count_tx.setText("--");
			marked_count_tx.setTextColor(getResources().getColor(
					R.color.zero_count));
			marked_tx.setTextColor(getResources().getColor(R.color.zero_count));
		} else {
			marked_count_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
			marked_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
		}

		if (incomplete_count == 0) {
			incomplete_count_tx.setText("--");
			incomplete_count_tx.setTextColor(getResources().getColor(
					R.color.zero_count));
			incomplete_tx.setTextColor(getResources().getColor(
					R.color.zero_count));
		} else {
			incomplete_count_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
			incomplete_tx.setTextColor(getResources().getColor(
					R.color.chapter_list_view_font));
		}
	}

	@Override
	public void onDrawerPauseTest() {
		// Drawer pause opens the close dialog in its pause-only form.
		showClosePopUp(false, true, false);
	}

	@Override
	public void onDrawerFinishTest() {
		showClosePopUp(false, false, true);
	}

	/**
	 * Features 5 and 3 call the finish API directly. Other features first save the current
	 * question with call_to_finish_test set, so that the finish API is called from dataSaved once
	 * that save reply arrives.
	 */
	private void onFinishTest() {
		showProgressBar();
		if (testFeature.equals("5") || testFeature.equals("3")) {
			finishTestCall();
		}else{
			call_to_finish_test = true;
			
			if (NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
				FragmentTestScreen fragmentTestScreen = getTestScreenFragmentInstance();
				// The save is sent only when the pager and its adapter exist.
				if (fragmentTestScreen != null && fragmentTestScreen.mPager != null && fragmentTestScreen.mPager.getAdapter() != null) {
					List<TestQuestions> list = ((TestPagerAdapter) fragmentTestScreen.mPager.getAdapter()).getList();
					TestManager testManager = new TestManager(new TestParser(),this);
					testManager.saveTest(list,getTestScreenFragmentInstance().mPager.getCurrentItem(),
							testType,timeTaken,timeLeft, "save_test_tag");
				}
			}else{
				hideProgressBar();
				Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
			}
		}		
	}

	/**
	 * Features 5 and 3 just close the screen. Other features record "save_test_pause" in the
	 * default preferences and save. When that save reply arrives, dataSaved sends the pause
	 * broadcast and closes the screen.
	 */
	private void onPauseTest() {
		if (testFeature.equals("5") || testFeature.equals("3")) {
			finish();
		}else{
			call_to_pause_test = true;
			List<TestQuestions> question_list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
			if (NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("save_test_pause", true);
                // commit writes synchronously, so the flag is stored before the save request
                // starts.
                editor.commit();

                question_list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
                TestManager testManager = new TestManager(new TestParser(),this);
                testManager.saveTest(question_list,getTestScreenFragmentInstance().mPager.getCurrentItem(),
                        testType,timeTaken,timeLeft, "save_test_tag");
                
			} else {
				Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
			}
		}
		
	}

	/**
	 * Marks the page shown now as attempted in the drawer only. The drawer entry is found by a
	 * display name that equals the page's ques_no, and its chosen option is set to "1" so setCount
	 * counts it. Any exception, such as a NullPointerException when the pager has no adapter yet,
	 * is printed and ignored.
	 */
	protected void makeCurrentQuestionAsAttempted() {
		try {
			int position = getTestScreenFragmentInstance().mPager
					.getCurrentItem();

			List<TestQuestions> list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager
					.getAdapter()).getList();
			int partNumber = 0;
			for (int i = 0; i < questionDrawerData.size(); i++) {
				if (questionDrawerData.get(i).getDisplay_name().trim()
						.equals(list.get(position).getQues_no().trim())) {
					partNumber = questionDrawerData.get(i).getPart_number();
					questionDrawerData.get(i).setChoosen_option("1");
					break;
				}
			}
			// Refreshes only the part that holds this question. With no match, part 0 is shown.
			questionDrawerFragment.setQuestionList(TestQuestionActivity.this,
                    getSelectedPartQuestions(partNumber));
			
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// The timer is cancelled here and rebuilt in onResume, so time does not run while the
		// screen is paused.
		stopTimer();
		super.onPause();		
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Pads to two digits for the timer. For example, 7 gives "07" and 12 gives "12".
	 */
	private synchronized String getPaddedString(int number) {
		String paddedStrng = "";
		if (number < 10) {
			paddedStrng = "0" + number;
		} else {
			paddedStrng = "" + number;
		}
		return paddedStrng;
	}

	/**
	 * Sets up the drawer behind the content. On a fresh start the drawer fragment is added to
	 * menu_frame. On recreation the fragment manager has already restored it, so the existing
	 * instance is looked up and the new one is discarded.
	 */
	private void initializeSlidingWindow() {
		setBehindContentView(R.layout.sliding_menu_frame);
		questionDrawerFragment = new FragmentQuestionDrawer();
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			t.replace(R.id.menu_frame, questionDrawerFragment);
			t.commit();
		} else {
			questionDrawerFragment = (FragmentQuestionDrawer) this
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadowright);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// With TOUCHMODE_NONE, swipes do not open the drawer. It opens only through
		// showSecondaryMenu, from the drawer icon or the menu key.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setMode(SlidingMenu.RIGHT);
	}

	private void getQuestionsdata() {
		// Valid offline users may load without a network. Otherwise the screen closes at once,
		// because there is nothing to show.
		if ((NetworkUtils.isConnected(getApplicationContext()))||OfflineUtils.isValidOfflineUser) {
			showProgressBar();
			makeCallToTestQuestionAPI();
		} else {
			Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void makeCallToTestQuestionAPI() {
		String requestTag = "get_test_questions_tag";
		// Type 4 uses its own tag. onAPIResponse sends both tags to the same handler.
		if (testType == 4) {
			requestTag = "get_tg_test_questions_tag";
		}
		
		// Puts the test id into the shared offline data before the request. Integer.parseInt needs
		// a numeric testId.
		putOfflineData();
		TestManager testManager = new TestManager(new TestParser(),this);
		testManager.getTestQuestions(testId, testType, requestTag, "");
		
	}

	private void putOfflineData() {
		OfflineData offlineData = QuavodorApplication.getInstance().getOfflineData();
		offlineData.setTestId(Integer.parseInt(testId));
		QuavodorApplication.getInstance().setOfflineData(offlineData);	
	}

	/**
	 * This method is used to register the required receivers.
	 */
	private void registerReceivers() {
		// register the required receivers here
		IntentFilter intentFilter = new IntentFilter();
		// The flag is set before registration. Any logout broadcast matching the filter closes
		// this screen.
		bReceiversRegistered = true;

		// logout broadcast
		intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				TestQuestionActivity.this.finish();
			}
		};
		this.registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * This method is called when the activity is destroyed, in order to unregister
	 * the receivers.
	 */
	private void unregisterReceivers() {

		// Both checks must pass. After unregistering, the receiver is dropped so that a second
		// call does nothing.
		if (bReceiversRegistered) {

			if (broadcastReceiver != null) {
				this.unregisterReceiver(broadcastReceiver);
				bReceiversRegistered = false;
				broadcastReceiver = null;
			}

		}
	}

	
	private BroadcastReceiver broadcastReceiver;
	/**
	 * The first call creates the adapter. Later calls swap the adapter's list and notify the
	 * pager. If the fragment is missing, the resulting NullPointerException shows a generic error
	 * and closes the screen.
	 */
	private void updatePager(List<TestQuestions> question_list) {
		try {
			ViewPager pager = getTestScreenFragmentInstance().mPager;
			
			MLog.e("DEBUG123-" + TAG, "pager" + pager);
			if (pager != null) {
				TestPagerAdapter adapter = (TestPagerAdapter) pager.getAdapter();
				if (adapter != null) {
					adapter.setUpdatedListData(question_list);
					adapter.notifyDataSetChanged();
				} else {
					pager.setAdapter(new TestPagerAdapter(this, question_list));
				}
			}
		} catch (NullPointerException e) {
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
			finish();
		}
	
	}
   
	/**
	 * currentQues 0 selects page 0. Otherwise the selected page is the one whose ques_no equals
	 * currentQues as text. For example, 7 selects the page whose ques_no is "7". The loop does not
	 * stop at a match, so the last match wins.
	 */
	private void setCurrentQuestion() {
		for (int i = 0; (i < question_list.size()); i++) {
			if ((currentQues == 0) && (i == 0)){
				getTestScreenFragmentInstance().mPager.setCurrentItem(i, true);
				((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(i);
				getTestScreenFragmentInstance().setQuestionReviewColor(i, allques_count);
				MLog.e("DEBUG123-", "position" + i);
			} else if (question_list.get(i).getQues_no()
					.equals(currentQues + "")) {
				getTestScreenFragmentInstance().mPager.setCurrentItem(i, true);
				((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(i);
				getTestScreenFragmentInstance().setQuestionReviewColor(i, allques_count);
				MLog.e("DEBUG123-", "position" + i);
			}
		}
	}
	
	/**
	 * Looked up on every call, so after recreation it returns the fragment the manager holds now.
	 * It returns null if that fragment is not attached.
	 */
	public FragmentTestScreen getTestScreenFragmentInstance(){
		testScreenFragment = (FragmentTestScreen)getSupportFragmentManager().findFragmentById(R.id.s_ncertsolution_fragment);
		
		return testScreenFragment;
	}
	
	public FragmentQuestionDrawer getQuestionDrawerFragmentInstance(){
		return questionDrawerFragment;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the drawer. Outside solution mode, back opens the close dialog and
		// consumes the key. In solution mode, back runs onPauseTest and then also reaches the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			showSecondaryMenu();
			break;
		case KeyEvent.KEYCODE_BACK:
			if(!solution.equals("1")){
				showClosePopUp(true,false,false);
				return true;
			}else{
				onPauseTest();
			}
			
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReview() {
		int position = getTestScreenFragmentInstance().mPager.getCurrentItem();
		updateQuestionOnReview(position);
		updateQuestionDrawerOnReview(position);
		updateAllQuestionOnReview(position);
	}
	
	/**
	 * "1" after a question has just been marked, "" after it has been unmarked.
	 * updateQuestionOnReview writes it and updateAllQuestionOnReview reads it.
	 */
	private String flag;
	
	/**
	 * The pager may show a filtered copy, so the full-list entry with the same trimmed ques_no
	 * gets the new flag on every part and at question level.
	 */
	private void updateAllQuestionOnReview(int position) {
		List<TestQuestions> list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
		for (int k = 0; k < question_list.size(); k++) {
			if (question_list.get(k).getQues_no().trim()
					.equals(list.get(position).getQues_no().trim())) {
				List<QuestionGroupData> group_data = question_list.get(k)
						.getGroupdata();
				for (int i = 0; i < group_data.size(); i++) {
					List<QuestionPartData> part_data = group_data.get(i)
							.getPartdata();
					for (int j = 0; j < part_data.size(); j++) {
						question_list
								.get(k)
								.getGroupdata()
								.get(i)
								.getPartdata()
								.get(j)
								.setIsreview(flag);

						question_list.get(k).setIsReview(flag);
					}
				}
				break;
			}
		}
	}

	/**
	 * Toggles each part on its own: "1" becomes "0" with the grey flag icon, and anything else
	 * becomes "1" with the line-art flag. When there are several parts, the icon and flag show the
	 * last part's new state.
	 */
	private void updateQuestionOnReview(int position) {
		List<TestQuestions> list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager
				.getAdapter()).getList();
		List<QuestionGroupData> group_data = list.get(position).getGroupdata();
		for (int i = 0; i < group_data.size(); i++) {
			List<QuestionPartData> part_data = group_data.get(i).getPartdata();
			for (int j = 0; j < part_data.size(); j++) {
				if (list.get(position).getGroupdata().get(i).getPartdata()
						.get(j).getIsreview().equals("1")) {
					flag = "";
					list.get(position).getGroupdata().get(i).getPartdata()
					.get(j).setIsreview("0");
					list.get(position).setIsReview("0");
					getTestScreenFragmentInstance().mSolution.setImageResource(R.drawable.gray_flag);
				} else {
					flag = "1";
					list.get(position).getGroupdata().get(i).getPartdata()
							.get(j).setIsreview("1");
					list.get(position).setIsReview("1");
					getTestScreenFragmentInstance().mSolution.setImageResource(R.drawable.big_flag_lineart);
				}
			}
		}
	}

	/**
	 * Toggles review on the drawer entry whose name matches the current page, shows that entry's
	 * part and recounts.
	 */
	private void updateQuestionDrawerOnReview(int position) {
		List<TestQuestions> list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
		int partNumber = 0;
		for (int i = 0; i < questionDrawerData.size(); i++) {
			if (questionDrawerData.get(i).getDisplay_name().trim()
					.equals(list.get(position).getQues_no().trim())) {
				partNumber = questionDrawerData.get(i).getPart_number();
				if (questionDrawerData.get(i).getReview()) {
					questionDrawerData.get(i).setReview(false);
				} else {
					questionDrawerData.get(i).setReview(true);
				}
				break;
			}
		}
		questionDrawerFragment.setQuestionList(TestQuestionActivity.this,
				getSelectedPartQuestions(partNumber));
		setCount();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registers analytics under the test-consumption category every time the screen starts.
		AnalyticsHelper.registerGA(this, "Test_Consumption");
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	public void onSave(FragmentTestScreen handler) {
		// The elapsed seconds are copied for this save, and the counter restarts at zero so the
		// next question's time starts fresh.
		final int timeTakenCopy = timeTaken;
		timeTaken = 0;
		setCount();
		if (NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
			List<TestQuestions> list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager
					.getAdapter()).getList();
			// TestManager receives the fragment as its second argument here, where the other saves
			// pass this activity.
			TestManager testManager = new TestManager(new TestParser(),handler);
			testManager.saveTest(list,getTestScreenFragmentInstance().mPager.getCurrentItem(), testType,
					timeTakenCopy, timeLeft, "save_test_tag");
			// The timer stops once the save is sent. When offline, the fragment's noNetwork is
			// called instead.
			stopTimer();
		} else {
			handler.noNetwork();
			Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public void onDrawerItemClickListener(final String question_number) {

		// Closing the drawer is posted to the view's message queue, so it runs after this handler
		// returns.
		attempt_selection.post(new Runnable() {
			@Override
			public void run() {
				showContent();
			}
		});

		// Outside features 5 and 3, the current question is saved before the jump.
		// navigateFromDrawer makes the save reply skip dataSaved.
		if (!testFeature.equals("5") && !testFeature.equals("3")) {
			List<TestQuestions> question_list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
			if (NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
				navigateFromDrawer = true;
				question_list = ((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList();
				TestManager testManager = new TestManager(new TestParser(),this);
				testManager.saveTest(question_list,getTestScreenFragmentInstance().mPager.getCurrentItem(),
						testType,timeTaken,timeLeft, "save_test_tag");
			} else {
				Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
			}
		}

		all_selection.setVisibility(View.VISIBLE);
		attempt_selection.setVisibility(View.INVISIBLE);
		marked_selection.setVisibility(View.INVISIBLE);
		incomplete_selection.setVisibility(View.INVISIBLE);

		bool_attempt = false;
		bool_marked = false;
		bool_incomplete = false;

		setBacknForward();
		setCount();
		// This question_list is the field again, because the name declared inside the block above
		// is out of scope here. The pager goes back to the full list before it jumps to the chosen
		// page.
		updatePager(question_list);
		for (int i = 0; i < question_list.size(); i++) {
			
			if(question_list.get(i).getQues_no().equals(question_number)){
									
					getTestScreenFragmentInstance().mPager.setCurrentItem(i);
					((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(i);
					getTestScreenFragmentInstance().setQuestionReviewColor(i, allques_count);
			}
			
		}
		  // In features 5 and 3, the 10-second attempt window in startTimer restarts for each
		  // drawer jump.
		  if(testFeature.equals("5")||testFeature.equals("3")){
		  timeTaken = 0; }
	}

	private void hideProgressBar() {
		CommonUtils.showProgress(this, false);
	}

	private void showProgressBar() {
		CommonUtils.showProgress(this, true);
	}

	/**
	 * Outside features 5 and 3, opens the report in a new task and closes this screen. In those
	 * two features, reopens this screen in solution mode with the same test data.
	 */
	private void FinishDataSuccessfull(String testUserId) {
		if(!testFeature.equals("5") && !testFeature.equals("3")){
		
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				"Chapter_Tests", "Report", "Overview"), this);
		hideProgressBar();
		MLog.e("DEBUG123-", "TestUserId"+testUserId);
		// A zero stored user id means the id comes from the finish reply's JSON. Otherwise the
		// stored id is used.
		if (testuserId == 0) {
			testUserId = getTestUserIdForTestGenReport(testUserId);
		} else {
			testUserId = testuserId+"";
		}
		Intent start = new Intent(this, TestReportActivity.class);
		start.putExtra("TestType", testType);
		start.putExtra("testUserId", testUserId);
		start.putExtra("testName",
				testName);
		start.putExtra("testId", testId);
		start.putExtra(TestQuestionsDetailsData.class.getSimpleName(),
				(Serializable) questiondata);
		start.putExtra("subjectId",mSubjectId);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(testType == 4){
            start.putExtra("isTestGeneratorType",true);
        }
        if(testType == 3){
            start.putExtra("isLiveTestType",true);
        }
		startActivity(start);
		finish();
		}else{
			// This intent sets questionSolution "1", which onCreate uses to clear the attempt ids
			// and open page 0.
			Intent solution = new Intent(this, TestQuestionActivity.class);
			solution.putExtra("questionSolution", "1");
			solution.putExtra("testId", testId);
			solution.putExtra("testUserId", testuserId);
			solution.putExtra("TestFeature", testFeature);
			solution.putExtra("TestType", testType);
			solution.putExtra("duration", totalTime);
			solution.putExtra("testName", testName);
			solution.putExtra("testSubjectId", mSubjectId);
			solution.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			solution.putExtra("subjectId",mSubjectId);
			solution.putExtra(TestQuestionsDetailsData.class.getSimpleName(),
					(Serializable) questiondata);
			startActivity(solution);
			finish();
		}
	}

	/**
	 * Reads the "data" field of a JSON reply. For example, {"data":"123"} gives "123". If the text
	 * does not parse, it is returned unchanged. If the key is missing, optString gives "".
	 */
	private String getTestUserIdForTestGenReport(String testUserId) {
		JSONObject json;
		try {
			json = new JSONObject(testUserId);
			testUserId = json.optString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return testUserId;
	}

	private void QuestionDataSuccessfull(
			List<TestQuestionsDetailsData> questiondetails) {
		hideProgressBar();

		// The timer starts only on the first successful load. Later restarts come from onResume.
		if (first_time) {
			startTimer();
			first_time = false;
		}

		// setpagerdata must run before setQuestionDrawerData, which flags reviewed entries in
		// question_list. The pager is then refreshed with those flags before the start page is
		// chosen.
		setpagerdata();
		setQuestionDrawerData();
		updatePager(question_list);
		setCurrentQuestion();
		
	}

	private void QuestionDataFailed(String error_msz) {
		hideProgressBar();
		// Shows the server message when there is one, otherwise a generic message, then closes the
		// screen.
		if (!error_msz.equals("")) {
			Toast.makeText(this, error_msz, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
		}
			finish();
	}

	private void FinishDataFailed(String error_msz) {

		if (!error_msz.equals("")) {
			Toast.makeText(this, error_msz, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Sorry! Something went wrong. Please try again later.",
					Toast.LENGTH_LONG).show();
		}
		finish();
	}

	/**
	 * Logs the session out first, then hides the progress bar and shows the server's message.
	 */
	private void SessionOut(String message) {
		CommonUtils.sessionLogout(TestQuestionActivity.this);
		hideProgressBar();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {

		// "All" saves the current question, clears all filter flags and shows the full list from
		// page 0.
		if (v.equals(all_layout)) {
			makeCallToSaveCurrentQuestion();
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Test_Consumption", "All", "Click"), this);

			setBacknForward();

			all_selection.setVisibility(View.VISIBLE);
			attempt_selection.setVisibility(View.INVISIBLE);
			marked_selection.setVisibility(View.INVISIBLE);
			incomplete_selection.setVisibility(View.INVISIBLE);

			bool_attempt = false;
			bool_marked = false;
			bool_incomplete = false;

			attempt = true;
			updatePager(question_list);
			 getTestScreenFragmentInstance().mPager.setCurrentItem(0);
			 ((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(0);
			 getTestScreenFragmentInstance().setQuestionReviewColor(0, allques_count);
		}

		if (v.equals(attempt_layout)) {
			// Attempted means a chosen option is set and the question is not marked, the same rule
			// setCount uses, so the tab's count and its pages agree.
			if (attempt_count != 0) {
				makeCallToSaveCurrentQuestion();
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
						"Test_Consumption", "Attempted", "Click"), this);

				setBacknForward();

				bool_attempt = true;

				bool_marked = false;
				bool_incomplete = false;

				all_selection.setVisibility(View.INVISIBLE);
				attempt_selection.setVisibility(View.VISIBLE);
				marked_selection.setVisibility(View.INVISIBLE);
				incomplete_selection.setVisibility(View.INVISIBLE);

				attemptQues_Flow.clear();

				for (int i = 0; i < questionDrawerData.size(); i++) {
					if (!questionDrawerData.get(i).getChoosen_option().equals("")
							&& !questionDrawerData.get(i).getReview()) {
						attemptQues_Flow.add(questionDrawerData.get(i)
								.getDisplay_name());
					}
				}

				getAttemptedQuestionList();
			}
		}

		if (v.equals(marked_layout)) {
			// Only marked drawer entries are listed, whether answered or not.
			if (mark_count != 0) {
				makeCallToSaveCurrentQuestion();
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
						"Test_Consumption", "Marked", "Click"), this);

				setBacknForward();

				bool_attempt = false;
				bool_marked = true;
				bool_incomplete = false;

				all_selection.setVisibility(View.INVISIBLE);
				attempt_selection.setVisibility(View.INVISIBLE);
				marked_selection.setVisibility(View.VISIBLE);
				incomplete_selection.setVisibility(View.INVISIBLE);

				markedQues_Flow.clear();
				for (int i = 0; i < questionDrawerData.size(); i++) {
					if (questionDrawerData.get(i).getReview()) {
						markedQues_Flow.add(questionDrawerData.get(i)
								.getDisplay_name());
					}
				}
				getMarkedQuestionList();
			}
		}

		if (v.equals(incomplete_layout)) {
			// Incomplete means no chosen option and not marked. A header entry that ends up here
			// has a name such as "Sec -1", which matches no ques_no, so it adds no page.
			if (incompleted_count != 0) {
				makeCallToSaveCurrentQuestion();
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
						"Test_Consumption", "Incomplete", "Click"), this);

				setBacknForward();

				bool_attempt = false;
				bool_marked = false;
				bool_incomplete = true;

				all_selection.setVisibility(View.INVISIBLE);
				attempt_selection.setVisibility(View.INVISIBLE);
				marked_selection.setVisibility(View.INVISIBLE);
				incomplete_selection.setVisibility(View.VISIBLE);

				incompleteQues_Flow.clear();

				for (int i = 0; i < questionDrawerData.size(); i++) {
					if (questionDrawerData.get(i).getChoosen_option().equals("")
							&& !questionDrawerData.get(i).getReview()) {
						incompleteQues_Flow.add(questionDrawerData.get(i)
								.getDisplay_name());
					}
				}

				getIncompleteQuestionList();
			}
		}

		// Solution mode skips the dialog and leaves through onPauseTest.
		if (v.equals(closeIcon) || v.equals(llCloseIcon)) {
			if(!solution.equals("1")){
				showClosePopUp(true,false,false);
			}else{
				onPauseTest();
			}
		}

		if (v.equals(drawer)) {
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Test_Consumption", "Question_Review_Slider", "Open"), this);

			showSecondaryMenu();
		}

	}

	/**
	 * Unlike the other saves, this one needs a live connection. When offline it does nothing and
	 * shows no message.
	 */
	private void makeCallToSaveCurrentQuestion() {
		if (NetworkUtils.isConnected(this)) {
			TestManager testManager = new TestManager(new TestParser(),this);
			testManager.saveTest(((TestPagerAdapter) getTestScreenFragmentInstance().mPager.getAdapter()).getList(),getTestScreenFragmentInstance().mPager.getCurrentItem(),
					testType,timeTaken,timeLeft, "save_test_tag");
		} 
	}

	/**
	 * Enables both navigation buttons again after the page list changes.
	 */
	private void setBacknForward() {

		getTestScreenFragmentInstance().mBack.setClickable(true);
		getTestScreenFragmentInstance().mBack.setEnabled(true);
		getTestScreenFragmentInstance().mForward.setClickable(true);
		getTestScreenFragmentInstance().mForward.setEnabled(true);

	}

	@Override
	public void onNextMove(int ques) {
		int lastQuesNo = Integer.parseInt(question_list.get(question_list.size() - 1).getQues_no());
		int firstQuesNo = Integer.parseInt(question_list.get(0).getQues_no());

		if (ques >= firstQuesNo && ques <= lastQuesNo) {
			all_selection.setVisibility(View.VISIBLE);
			attempt_selection.setVisibility(View.INVISIBLE);
			marked_selection.setVisibility(View.INVISIBLE);
			incomplete_selection.setVisibility(View.INVISIBLE);

			bool_attempt = false;
			bool_marked = false;
			bool_incomplete = false;

			setBacknForward();
			setCount();

			updatePager(question_list);
			for (int i = 0; i < question_list.size(); i++) {
				if (question_list.get(i).getQues_no().equals(ques + "")) {
					getTestScreenFragmentInstance().mPager.setCurrentItem(i,false);
					((TestPagerAdapter)getTestScreenFragmentInstance().mPager.getAdapter()).setCurrentPagerPosition(i);
					getTestScreenFragmentInstance().setQuestionReviewColor(i, allques_count);
					
				}
			}
		}
	}

	private void dataSaved() {
		// Each flag is cleared before it is acted on, so a later save reply does not run the same
		// step again. A pending pause sends the pause broadcast and closes the screen.
		if (call_to_pause_test) {
			call_to_pause_test = false;
			notifyFinish(true);
			finish();
		}
		if (call_to_finish_test) {
			call_to_finish_test = false;
			finishTestCall();
		}
	}

	private void finishTestCall() {
        // Records "save_test_finish" in the default preferences before the finish request.
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("save_test_finish", true);
        editor.commit();

		if (NetworkUtils.isConnected(getApplicationContext()) || OfflineUtils.isValidOfflineUser) {
			showProgressBar();
			makeCallToTestFinishAPI();
		} else {
			hideProgressBar();
			Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
		}
	}

	private void makeCallToTestFinishAPI() {
		TestManager testManager = new TestManager(new TestParser(),this);
		// Sends the answers that TestUtility builds from questiondata. The reply arrives under
		// "finish_descriptive_test_tag".
		testManager.callTestFinishAPI(testId, testExpirationId, testType,
				testFeature, testuserId+"", TestUtility.getTestQuestionList(questiondata), "finish_descriptive_test_tag");
	}
	
	private void noNetwork(){
		Toast.makeText(this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * Used when a save fails: it shows a session message and logs the user out.
	 */
	private void error(){
		Toast.makeText(this, "Session Logout", Toast.LENGTH_LONG).show();
		CommonUtils.sessionLogout(this);
	}

	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		// A successful reply is routed by its tag. Unknown tags are ignored.
		if(appData != null && appData.isSucceeded()){
			switch (requestTag) {
				case "get_test_questions_tag":
				case "get_tg_test_questions_tag":
					handleTestQuestionResponse(appData);
					break;
					
				case "get_test_stats_content_tag" :
					hideProgressBar();
					handleTestStatsResponse(appData);
					break;
					
				case "get_videos" :					
					handleTestVideosResponse(appData);								
					break;
					
				case "save_test_tag" :
					handleSaveTestResponse(appData);
					break;	
					
				case "finish_descriptive_test_tag" :
					handleFinishTestResponse(appData);
					break;
					
			}
		}	else			{
			// On any failed reply, a valid offline user with type 1 or 2 continues loading with an
			// empty video map, so every video placeholder is removed from the solutions. Other
			// users go to handleErrorResponse.
			if(OfflineUtils.validateUser() && (testType == 1 ||testType == 2 )){
				Map<String, VideoObj> videoPathMap = new HashMap<String, VideoObj>();
				AppData appdata = new AppData();
				appdata.setData(videoPathMap);
				handleTestVideosResponse(appdata);
			}else			
				handleErrorResponse(appData,requestTag);
		}
	}

	/**
	 * Replaces each video placeholder in a part's solution with its URL. For example, videoIds
	 * "12,15" with only 12 in the map turns "[[VIDEO:12]]" into 12's URL and "[[VIDEO:15]]" into
	 * "". The reply data must be a HashMap.
	 */
	private void handleTestVideosResponse(AppData appData) {
		Map<String, VideoObj> videoPathMap = (HashMap<String, VideoObj>) appData.getData();
		for (int i = 0; i < questiondata.size(); i++) {			
			for (int j = 0; j < questiondata.get(i).getSections().size(); j++) {
				for (int k = 0; k < questiondata.get(i).getSections().get(j).getQuestionobj().size(); k++) {
					for (int l = 0; l < questiondata.get(i).getSections()
							.get(j).getQuestionobj().get(k).getGroupdata()
							.size(); l++) {
						for (int m = 0; m < questiondata.get(i).getSections()
								.get(j).getQuestionobj().get(k).getGroupdata()
								.get(l).getPartdata().size(); m++) {
							QuestionPartData qPartData = questiondata.get(i)
									.getSections().get(j).getQuestionobj()
									.get(k).getGroupdata().get(l).getPartdata()
									.get(m);
							if (!qPartData.getVideoIds().equals("")) {
								String videoIds = qPartData.getVideoIds();
								ArrayList<String> videoIdList = new ArrayList<String>(
										Arrays.asList(videoIds.split(",")));
								for (int n = 0; n < videoIdList.size(); n++) {
									String videoId = videoIdList.get(n);
									String replaceStringFrom = "[[VIDEO:"
											+ videoId + "]]";
									String replaceStringTo = "";
									if (videoPathMap.containsKey(videoId)) {									
										replaceStringTo = videoPathMap.get(videoId).getmVideoUrl();
									}
									String updateSolution = qPartData
											.getSolution().replace(
													replaceStringFrom,
													replaceStringTo);
									qPartData.setSolution(updateSolution);
								}
								// Writes the updated part object back into its list slot.
								questiondata.get(i).getSections().get(j)
										.getQuestionobj().get(k).getGroupdata()
										.get(l).getPartdata().set(m, qPartData);
							}
						}
					}
				}
			}
		} 
		hideProgressBar();
		QuestionDataSuccessfull(questiondata);
	}
	private void handleTestQuestionResponse(AppData appData) {
		saveQuestionList(appData);
		// Features "1" and "2" outside type 4 fetch test stats first. The stats reply then
		// continues with handleTestQuestionsResponse, and every other case continues with it
		// directly.
		if (testType != 4
				&& (testFeature.equals("1") || testFeature
						.equals("2"))) {
			getTestStats();
		} else {
			handleTestQuestionsResponse();
		}
		
	}

	private void saveQuestionList(AppData appData) {
		QuestionListDataWrapper questionListDataWrapper = (QuestionListDataWrapper) appData;
		ArrayList<TestQuestionsDetailsData> testQuestionsDetailsDataList = questionListDataWrapper
				.getTestQuestionList();
		// A null list closes the screen, and questiondata keeps its earlier value.
		if(testQuestionsDetailsDataList == null){
			hideProgressBar();
			finish();
		}else{
			questiondata = testQuestionsDetailsDataList;
		}
		
	}
	
	private void handleTestStatsResponse(AppData appData) {
		// Stats are merged into questiondata only when the reply has no error message. Loading
		// continues either way.
		if (!(((appData.getErrorMessage() != null) && (!appData.getErrorMessage().equals("")))))
				TestUtility.updateQuestionDataWithTestStats(
						(JSONArray) appData.getData(), questiondata);
			handleTestQuestionsResponse();
	}
	
	private void handleSaveTestResponse(AppData appData) {
		// The reply data is the saved question. Its skipped value is copied to the drawer entry
		// whose trimmed name equals the question's ques_no.
		TestQuestions testQuestion = (TestQuestions) appData.getData();
		List<QuestionDrawerData> questionDrawerData = getDrawerList();
		for (int k = 0; k < questionDrawerData.size(); k++) {
			if (questionDrawerData.get(k).getDisplay_name().trim()
					.equals(testQuestion.getQues_no())) {
				questionDrawerData.get(k).setSkipped(testQuestion.getSkipped());
			break;
			}
		}
			FragmentQuestionDrawer questionDrawerFragment = getQuestionDrawerFragmentInstance();
			// The drawer is refreshed with the whole drawer list, not one part's entries.
			questionDrawerFragment.setQuestionList(this,questionDrawerData);
			if(!navigateFromDrawer){
				dataSaved();
			}
			
			// Reset after each save reply, so only the save sent by the drawer jump skips
			// dataSaved.
			navigateFromDrawer = false;
			hideProgressBar();
		
	}
	
	private void getTestStats(){
		if (NetworkUtils.isConnected(this) || OfflineUtils.isValidOfflineUser) {
			TestManager testManager = new TestManager(new TestParser(),this);
			// Requests stats for the signed-in account, this test and this attempt id.
			testManager.getTestStats("" + QuavodorApplication.getInstance()
					.getAccountData().getQuavodorUserID(), testId,
					"get_test_stats_content_tag",testuserId + "");
		}
	}
	
	private void handleTestQuestionsResponse(){
		// The server reports errors on the first element. An empty list still goes on to an empty
		// screen. A list without an error goes on to the video fetch when the test has video ids.
		if (questiondata == null) {
			finish();
		} else if (questiondata.size() == 0) {
			hideProgressBar();
			QuestionDataSuccessfull(questiondata);
		} else if (questiondata.get(0).getErrorMessage() == null) {
			if(!questiondata.get(0).getTestVideoIds().equals("")){
				StudyModuleManager studyModuleManager = new StudyModuleManager(new StudyModuleParser(-1,testFeature),this);
				studyModuleManager.fetchStudyContentVideos(questiondata.get(0).getTestVideoIds(),"get_videos", "");
			}else{
				hideProgressBar();
				QuestionDataSuccessfull(questiondata);
			}
		} else {
			hideProgressBar();
			// A session timeout or a login from another device logs the user out. Any other error
			// shows its message and closes the screen.
			if ((questiondata.get(0).getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT
					.getCode())
					|| (questiondata.get(0).getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE
							.getCode())) {
				MLog.e("DEBUG123-", "error_msz"
						+ questiondata.get(0).getErrorMessage());
				SessionOut(questiondata.get(0).getErrorMessage());
			} else {
				QuestionDataFailed(questiondata.get(0).getErrorMessage());
			}
		}
		
	}
	
	private void handleFinishTestResponse(AppData appData){
		hideProgressBar();

		// On success the reply data is the attempt id text passed to FinishDataSuccessfull. A
		// non-empty error message takes the failure paths instead.
		String testUserId = (String) appData.getData();
		if (appData.getErrorMessage() != null && !appData.getErrorMessage().equals("")) {
			if ((appData.getErrorCode() == CommonConstants.API_CALL_RESULT.SESSION_OUT.getCode())
					|| (appData.getErrorCode() == CommonConstants.API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode())) {
				SessionOut(appData.getErrorMessage());
			} else {
				FinishDataFailed(appData.getErrorMessage());
			}
		} else {
			notifyFinish(false);
			FinishDataSuccessfull(testUserId);
		}
	
	}
	
	private void notifyFinish(boolean isPause){ 
	    // Sends a local broadcast under the finish tag with message "pause_test" or the finish
	    // tag, plus the test type and id, for receivers registered with LocalBroadcastManager.
	    final Intent intent = new Intent();
	    intent.setAction("finish_descriptive_test_tag");
	    if(isPause)
	    	intent.putExtra("message", "pause_test");
	    else
	    	intent.putExtra("message", "finish_descriptive_test_tag");
	    intent.putExtra("TestType", this.testType);
	    intent.putExtra("testId_key", this.testId);
	    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * A failed save logs the user out. A failed question load, for either question tag, shows
	 * an error and closes the screen.
	 */
	private void handleErrorResponse(AppData appData, String requestTag) {
		// Tags other than these three get no handling here.
		if(requestTag.equals("save_test_tag")){
			error();
		}else if(requestTag.equals("get_test_questions_tag") || requestTag.equals("get_tg_test_questions_tag")){
			QuestionDataFailed("");
		}
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		hideProgressBar();
	}

	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		hideProgressBar();
		// A finish reply that cannot be parsed shows a generic error and closes the screen. Other
		// tags only hide the progress bar.
		if(requestTag.equals("finish_descriptive_test_tag"))
			FinishDataFailed("");
		
	}
}
