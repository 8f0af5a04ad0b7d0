package com.quavodor.school.modules.challenge.controller.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.adapters.LeaderBoardChallengesPagerAdapter;
import com.quavodor.school.modules.challenge.controller.fragments.HelpDialogFragment;
import com.quavodor.school.modules.challenge.controller.fragments.NewNotificationDialogFragment;
import com.quavodor.school.modules.challenge.controller.fragments.TopicFinishDialogFragment;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.controller.utils.LoaderUtility;
import com.quavodor.school.modules.challenge.controller.widgets.RoundedEdgeProgressBar;
import com.quavodor.school.modules.content.widgets.SlidingTabLayout;
import com.quavodor.school.modules.challenge.model.data.SLOModel;
import com.quavodor.school.modules.challenge.model.data.SetsModel;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.manager.TopicManager;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ChallengeHomeActivity extends FragmentActivity implements
		NewNotificationDialogFragment.OnFragmentInteractionListener,
		TopicFinishDialogFragment.OnTopicFinishFragmentInteractionListener,
		SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener,
		RadioGroup.OnCheckedChangeListener, OnAPIResponseListener, View.OnClickListener {

	private SlidingDrawer mSlidingDrawer;
	private RadioButton mLeaderBoardRadioBtn, mUserChallengesRadioBtn;
	private RadioGroup mRgHeader;
	private TimerTask progressTimerTask;
	private int progress = 1;
	private final int MAX_PROGRESS = 100;
	/**
	 * These values are replaced with computed ones once test stats arrive, and the animation
	 * targets them.
	 */
	private int progressTopic1 = 40, progressTopic2 = 20, progressTopic3 = 55,
			progressTopic4 = 30, progressTopic5 = 90;
	private Button mBtnTopicOne, mBtnTopicTwo, mBtnTopicThree, mBtnTopicFour,
			mBtnTopicFive;
	private ImageButton mHelpDialogBtn, mNotificationBtn;
	private View mViewSeparator;
	private LoaderUtility mLoaderUtility;

	private ArrayList<SLOModel> mSloModelArrayList;
	private ArrayList<String> mSLOsTopicList;
	private ArrayList<TestStatsModel> mTestStatsArray;
	private ArrayList<SetsModel> mSloSetsList;
	private ArrayList<String> mSloIdsList;

	/**
	 * True only while the drawer is open. Gates pager creation in onCheckedChanged.
	 */
	private boolean mIsNetworkCallReq = true;
	private ArrayList<String> mLeaderBoardPageTitleList;

	/**
	 * Set to true once that pager has been built during the current drawer opening.
	 */
	private boolean mIsLeaderBoardChecked = false, mIsUserChallengesChecked = false;

	private final static int CHALLENGE_FRAGMENT_KEY = 1;
	private final static int LEADERBOARD_FRAGMENT_KEY = 0;
	/**
	 * Set by a broadcast and cleared by setProgressOfTopics.
	 */
	private boolean setProgress = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_home);
		initViewAndData();
		setLocalBroadCastToStartNextTopic();
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				"Bottom Navigation", "Challenge", "Challenge"), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (setProgress) {
			setProgressOfTopics();
		}
		// Refreshed on every resume because the unread count can change while another screen is in
		// front.
		handleNotificationIcon();
	}

	/*
	 * Register the receiver for the local broadcast messages of the challenge module
	 */
	private void setLocalBroadCastToStartNextTopic() {
		IntentFilter intentFilter = new IntentFilter("OnSwipeForNextTest");
		intentFilter.addAction("activity_resuming");
		intentFilter.addAction("challenge_app_notification");
		intentFilter.addAction("StartTestFromUserChallenge");
		intentFilter.addAction("app_reopened_through_noitfication");
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
	}

	// Broadcast recevier for starting next set of test when previous is finished
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Restarts the bar animation from 1 for the progress recomputed below.
			progress = 1;
			// The branch is chosen by the "message" extra, not by the intent action. Every sender
			// must put one of the registered action strings there, spelled exactly as registered.
			String message = intent.getStringExtra("message");
			if (message.equals("challenge_app_notification")) {
				// Refresh the notification icon
				handleNotificationIcon();
			} else if (message.equals("app_reopened_through_noitfication")) {
				ChallengeHomeActivity.this.finish();
			} else {
				String testStcMapId = intent
						.getStringExtra("testStcMapId");
				// For "OnSwipeForNextTest" this marks the finished set as attempted before
				// startNextSetForTopicTest runs, so the next unattempted set of the same SLO is
				// chosen. An unknown id yields "", which startNextSetForTopicTest ignores.
				String sloId = getSloIdForTestStcMapId(testStcMapId, message);
				if (message.equalsIgnoreCase("OnSwipeForNextTest")
						|| message.equalsIgnoreCase("StartTestFromUserChallenge")) {
					startNextSetForTopicTest(sloId, getSloTitle(sloId));
				}
				updateProgressVarsForTopics();
				setProgressForTopics();
				// Makes onResume set the final bar values when the user comes back, since the
				// animation may have run while another screen was in front.
				setProgress = true;
			}
		}
	};

	// Get the topic name for a sloId
	private String getSloTitle(String sloId) {
		// Falls back to the application-level list when this activity has not received the topic
		// list itself.
		if(null == mSloModelArrayList) {
			mSloModelArrayList = QuavodorApplication.getInstance().getSloModelArrayList();
		}
		String title;
		for (int sloIndex = 0; sloIndex < mSloModelArrayList.size(); sloIndex++) {
			// The argument is trimmed before comparing, but the stored sloIds are not. Returns
			// null when no SLO matches.
			if(sloId.trim().equals(mSloModelArrayList.get(sloIndex).getSloId())) {
				return title = mSloModelArrayList.get(sloIndex).getTitle();
			}
		}
		return title = null;
	}

	/*
	 * Returns the sloId for a testStcMapId and marks that test as attempted
	 * unless the test is started from a user challenge
	 */
	public String getSloIdForTestStcMapId(String testStcMapId, String message) {
		if (mTestStatsArray != null) {
			for (int index = 0; index < mTestStatsArray.size(); index++) {
				if (mTestStatsArray.get(index).getTestStcMapId().equals(testStcMapId)) {
					// A test opened from a user challenge is not marked attempted, so it does not
					// count toward topic progress.
					if(message.equals("StartTestFromUserChallenge"))
						return mTestStatsArray.get(index).getSloId();
					mTestStatsArray.get(index).setIsAttempted(1);
					return mTestStatsArray.get(index).getSloId();
				}
			}
		} else {
			// Returns "" both when stats are not loaded and when no entry has this testStcMapId.
			return "";
		}
		return "";
	}

	private void initViewAndData() {
		fetchTopicListForChallenge();
		mBtnTopicOne = (Button) findViewById(R.id.btn_topic_1);
		mBtnTopicTwo = (Button) findViewById(R.id.btn_topic_2);
		mBtnTopicThree = (Button) findViewById(R.id.btn_topic_3);
		mBtnTopicFour = (Button) findViewById(R.id.btn_topic_4);
		mBtnTopicFive = (Button) findViewById(R.id.btn_topic_5);
		mLeaderBoardRadioBtn = (RadioButton) findViewById(R.id.rb_leaderboard);
		mUserChallengesRadioBtn = (RadioButton) findViewById(R.id.rb_my_challenges);
		mViewSeparator = findViewById(R.id.view_activity_challenge_home_separator);
		mRgHeader = (RadioGroup) findViewById(R.id.rg_header);
		mHelpDialogBtn = (ImageButton) findViewById(R.id.img_btn_help);
		mNotificationBtn = (ImageButton) findViewById(R.id.img_btn_notification);
		showNewNotificationDialog();
		mLeaderBoardPageTitleList = new ArrayList<String>();
		fillLeaderBoardTitleList();
		setClickListeners();
	}// end of initViewAndData

	// fetch the challenge topic list for a given grade and textbook
	private void fetchTopicListForChallenge() {
		if (!NetworkUtils.isConnected(this)) {
			ChallengeUtility.showNoNetworkToast(this);
		} else {
			// The loader stays up across the whole chain: topics, then sets, then test stats.
			// onAPIResponse hides it only after the last call or on an error.
			showLoader();
			TopicManager topicManager = new TopicManager(new TopicParser(), this);
			int userGradeId = QuavodorApplication.getInstance().
					getAccountData().getGradeId();
			String userTextbookId = "2005";
			// Grades 6 to 8 use textbook "2007" and every other grade uses "2005".
			// fetchSetsForChallenge applies the same rule, so keep the two in step.
			if (userGradeId >= 6 && userGradeId <= 8) {
				userTextbookId = "2007";
			}
			topicManager.getTopics(userTextbookId,
					"get_topic_list_tag");
		}
	}// end of fetchTopicListForChallenge

	/*
	 * Fills the array list with Leaderboard page title
	 */
	private void fillLeaderBoardTitleList() {
		mLeaderBoardPageTitleList.add("School");
		mLeaderBoardPageTitleList.add("City");
		mLeaderBoardPageTitleList.add("Country");
	}

	/*
	 * Fetch all the sets of the challenge topics
	 */
	private void fetchSetsForChallenge() {
		if (!NetworkUtils.isConnected(this)) {
			ChallengeUtility.showNoNetworkToast(this);
			hideLoader();
		} else {
			int userGradeId = QuavodorApplication.getInstance().
					getAccountData().getGradeId();
			String userTextbookId = "2005";
			if (userGradeId >= 6 && userGradeId <= 8) {
				userTextbookId = "2007";
			}
			String commaSeparatedSloIds = getCommaSeparatedSloIds();
			TopicManager topicManager = new TopicManager(new TopicParser(), this);
			topicManager.getAllTheSetsData(commaSeparatedSloIds, userTextbookId,
					"get_topics_sets_tag");
		}
	}// end of fetchSetsForChallenge

	// Show the loader when a network calls is started
	private void showLoader() {
		if(mLoaderUtility == null) {
			mLoaderUtility = new LoaderUtility(this);
		}
		mLoaderUtility.showLoader(this);
	}

	// Hide the loader on API callback
	private void hideLoader() {
		if(mLoaderUtility != null) {
			mLoaderUtility.hideLoader();
		}
	}
	/*
	 * Concatenates all the slo Ids and returns as a string
	 */
	private String getCommaSeparatedSloIds() {
		String setIds = "";
		// Side effect: rebuilds mSloIdsList in topic order, which getTestDataMapAsPerSloId and
		// getSloIdsList rely on. For example, SLOs a, b and c give "a,b,c", and an empty or null
		// list gives "".
		mSloIdsList = new ArrayList<String>();
		if (mSloModelArrayList != null) {
			int arraySize = mSloModelArrayList.size();
			for (int index = 0; index < arraySize; index++) {
				setIds += mSloModelArrayList.get(index).getSloId();
				if (index != arraySize - 1) {
					setIds += ",";
				}
				mSloIdsList.add(mSloModelArrayList.get(index).getSloId());
			}
		}
		return setIds;
	}

	// Set the tab titles with slo titles
	private void setTopicData() {
		if (mSloModelArrayList != null) {
			mSLOsTopicList = new ArrayList<String>();
			for (int index = 0; index < mSloModelArrayList.size(); index++) {
				setTopicTitles(mSloModelArrayList.get(index), index + 1);
				mSLOsTopicList.add(mSloModelArrayList.get(index).getTitle());
			}
		}
	}// end of setTopicData

	// Set the button titles and set tags associated with buttons
	private void setTopicTitles(SLOModel sloModel, int topic) {
		// Only the first five SLOs get a button. Any further SLOs still appear in mSLOsTopicList
		// and so as challenge pages.
		switch (topic) {
		case 1:
			mBtnTopicOne.setText(sloModel.getTitle());
			mBtnTopicOne.setTag(sloModel);
			break;
		case 2:
			mBtnTopicTwo.setText(sloModel.getTitle());
			mBtnTopicTwo.setTag(sloModel);
			break;
		case 3:
			mBtnTopicThree.setText(sloModel.getTitle());
			mBtnTopicThree.setTag(sloModel);
			break;
		case 4:
			mBtnTopicFour.setText(sloModel.getTitle());
			mBtnTopicFour.setTag(sloModel);
			break;
		case 5:
			mBtnTopicFive.setText(sloModel.getTitle());
			mBtnTopicFive.setTag(sloModel);
			break;
		}
	}

	/*
	 * Sets progress for five topics
	 */
	private void setProgressForTopics() {
		// Each tick posts a UI update and then advances progress on the timer thread. The task
		// cancels itself once progress passes MAX_PROGRESS. For example, with a 500 ms delay and a
		// 10 ms period, 100 steps take about 1.5 s in all.
		progressTimerTask = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						incrementProgressOfTopics();
					}
				});

				progress++;
				if (progress > MAX_PROGRESS) {
					cancel();
				}
			}
		};
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(progressTimerTask, 500, 10);
	}// end of setProgressForTopics

	// Shows a progress bar for each topic
	private void incrementProgressOfTopics() {
		RoundedEdgeProgressBar progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_1);
		// Each bar follows the shared counter only up to its own target. A target of 30 stops its
		// bar at 30, while the others keep rising.
		if (progress <= progressTopic1)
			progressBar1.setProgress(progress);
		progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_2);
		if (progress <= progressTopic2)
			progressBar1.setProgress(progress);
		progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_3);
		if (progress <= progressTopic3)
			progressBar1.setProgress(progress);
		progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_4);
		if (progress <= progressTopic4)
			progressBar1.setProgress(progress);
		progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_5);
		if (progress <= progressTopic5)
			progressBar1.setProgress(progress);
	}

	// DIalog which shows the no of unread notifications
	private void showNewNotificationDialog() {
		ChallengeNotificationDaoManager notificationManager = new ChallengeNotificationDaoManager();
		int unReadNotificationsCount = notificationManager
				.getUnReadNotificationsCount();
		// Shown only when there is at least one unread notification.
		if (unReadNotificationsCount != 0) {
			FragmentTransaction fragTransaction = getSupportFragmentManager()
					.beginTransaction();
			FragmentManager fragManager = getSupportFragmentManager();
			NewNotificationDialogFragment
					.newInstance(unReadNotificationsCount).show(fragManager,
							"NEW NOTIFICATION DIALOG");
			fragTransaction.commit();
		}
	}

	// Set all the click listeners for buttons, icons and drawer open and close
	private void setClickListeners() {
		mHelpDialogBtn.setOnClickListener(this);
		findViewById(R.id.img_btn_close).setOnClickListener(this);
		mNotificationBtn.setOnClickListener(this);
		mBtnTopicOne.setOnClickListener(this);
		mBtnTopicTwo.setOnClickListener(this);
		mBtnTopicThree.setOnClickListener(this);
		mBtnTopicFour.setOnClickListener(this);
		mBtnTopicFive.setOnClickListener(this);
		mRgHeader.setOnCheckedChangeListener(this);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
		mSlidingDrawer.setOnDrawerOpenListener(this);
		mSlidingDrawer.setOnDrawerCloseListener(this);
		// These are added to give intercept click effect to the rb
		findViewById(R.id.rb_leaderboard).setOnClickListener(this);
		findViewById(R.id.rb_my_challenges).setOnClickListener(this);
		findViewById(R.id.rb_my_challenges).setTag("click_intercepted");
		findViewById(R.id.rb_leaderboard).setTag("click_intercepted");
	}// end of setClickListeners
	
	/*
	 * Click events of activity
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_btn_close:
			ChallengeHomeActivity.this.finish();
			ChallengeHomeActivity.this.overridePendingTransition(0, R.anim.slide_out);
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Home Screen", "Header", "Cross"),
					ChallengeHomeActivity.this);
			break;
		case R.id.img_btn_notification:
			startNotificationActivity();
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Home Screen", "Header", "Notification Icon"),
					ChallengeHomeActivity.this);
			break;
		case R.id.img_btn_help:
			// Disabled until the help dialog calls helpDialogClickedEvent, so repeated taps cannot
			// stack several dialogs.
			ChallengeHomeActivity.this.mHelpDialogBtn.setClickable(false);
			showHelpDialog();
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Home Screen", "Header", "Help"), ChallengeHomeActivity.this);
			break;
		case R.id.rb_leaderboard:
			findViewById(R.id.rl_leaderboard_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_challenge_layout).setVisibility(View.GONE);
			if (!mSlidingDrawer.isOpened()) {
				mSlidingDrawer.animateOpen();
			}
			break;
		case R.id.rb_my_challenges:
			findViewById(R.id.rl_leaderboard_layout).setVisibility(View.GONE);
			findViewById(R.id.rl_challenge_layout).setVisibility(View.VISIBLE);
			if (!mSlidingDrawer.isOpened()) {
				mSlidingDrawer.animateOpen();
			}
			break;
		case R.id.btn_topic_1:
		case R.id.btn_topic_2:
		case R.id.btn_topic_3:
		case R.id.btn_topic_4:
		case R.id.btn_topic_5:
			startNextSetTestForTopic((SLOModel) view.getTag());
			break;
		}
	}

	// start the test for corresponding topic which the user selects from top button
	private void startNextSetTestForTopic(SLOModel sloModel) {
		if(sloModel!=null) {
			startNextSetForTopicTest(sloModel.getSloId(), sloModel.getTitle());
			AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
					"Home Screen", "Topic Selector", sloModel.getTitle()),
					ChallengeHomeActivity.this);
		}
	}

	// start next set for the topic, or show the finish dialog if all sets are attempted
	public void startNextSetForTopicTest(String sloId, String sloTitle) {
		if(mTestStatsArray != null && !sloId.isEmpty()) {
			for (int index = 0; index < mTestStatsArray.size(); index++) {
				TestStatsModel testStatsModel = mTestStatsArray.get(index);
				if (sloId.equals(testStatsModel.getSloId()) 
						&& testStatsModel.getIsAttempted() == 0) {
					// The last-set flag must be set before starting, because
					// startQuestionnaireActivitySession passes it as "is_last_set".
					ChallengeUtility.setLastSetFlag(testStatsModel, mTestStatsArray);
					startTimerScreen(testStatsModel, sloTitle);
					getIntent().putExtra(TestStatsModel.class.getSimpleName(), testStatsModel);
					return;
				}
			}
			// Reached only when stats are loaded, the sloId is non-empty, and every set of that
			// SLO is already attempted.
			ChallengeUtility.showFinishTopicDialog(ChallengeHomeActivity.this);
		}
	}// end of startNextSetForTopicTest

	/*
	 * Starts the questionnaire if the network is available
	 */
	private void startTimerScreen(TestStatsModel testStatsModel, String sloTitle) {
		if (!NetworkUtils.isConnected(this)) {
			ChallengeUtility.showNoNetworkToast(this);
		} else {
			startQuestionnaireActivitySession(testStatsModel, sloTitle);
		}
	}// end of startTimerScreen

	// fetch the test stats for the sets
	private void fetchTestStats() {
		String testStcMapIds = getCommaSeparatedTestStcMapIds();
		if (testStcMapIds.equals("")) {
			Toast.makeText(this, "Test sets not available", Toast.LENGTH_SHORT)
					.show();
			hideLoader();
		} else {
			TopicManager topicManager = new TopicManager(new TopicParser(), this);
			topicManager.getTestStatsForSets(testStcMapIds,
					"get_topics_test_stats_tag");
		}
	}// end of fetchTestStats

	/* Return all the testStcMapIds of the sets separated by a comma */
	private String getCommaSeparatedTestStcMapIds() {
		String testStcMapId = "";
		if (mSloSetsList == null || mSloSetsList.size() == 0) {
			return testStcMapId;
		}
		StringBuilder testIds = new StringBuilder();
		for (int index = 0; index < mSloSetsList.size(); index++) {
			SetsModel setModel = mSloSetsList.get(index);
			testIds.append(setModel.getTestStcMapId() + ",");
		}
		// Drops the trailing comma. For example, sets 11 and 12 give "11,12". An empty or null
		// list returns "", which fetchTestStats treats as no sets.
		testIds.replace(testIds.length() - 1, testIds.length(), "");
		testStcMapId = testIds.toString();
		return testStcMapId;
	}// end of getCommaSeparatedTestStcMapIds

	// Start the activity where user gets to choose the notification and
	// carry the test stats for later use
	public void startNotificationActivity() {
		Intent intent = new Intent(this, ChallengeNotificationActivity.class);
		intent.putParcelableArrayListExtra(TestStatsModel.class.getSimpleName(),
				mTestStatsArray);
		// Request code 4 must match the check in onActivityResult.
		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}// end of startNotificationActivity

	// Show a dialog when the user clicks the help icon on the top of the screen
	private void showHelpDialog() {
		FragmentTransaction fragTransaction = getSupportFragmentManager()
				.beginTransaction();
		FragmentManager fragManager = getSupportFragmentManager();
		HelpDialogFragment helpDialogFragment = HelpDialogFragment
				.newInstance("", "");
		helpDialogFragment.setHelpDialogClickObserver(helpDialogClickedEvent);
		helpDialogFragment.show(fragManager,
				"HELP DIALOG");
		fragTransaction.commit();
	}// end of showHelpDialog

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the notification screen redraws the bars.
		if (requestCode == 4
				&& resultCode == RESULT_OK) {
			setProgressOfTopics();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}// end of onActivityResult

	// Set the progress bars from class variables
	private void setProgressOfTopics() {
		// Sets final values directly, without animation. If the first bar is not found, nothing is
		// set and the flag stays true.
		RoundedEdgeProgressBar progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_1);
		if (progressBar1 != null) {
			progressBar1.setProgress(progressTopic1);
			progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_2);
			progressBar1.setProgress(progressTopic2);
			progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_3);
			progressBar1.setProgress(progressTopic3);
			progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_4);
			progressBar1.setProgress(progressTopic4);
			progressBar1 = (RoundedEdgeProgressBar) findViewById(R.id.pb_topic_5);
			progressBar1.setProgress(progressTopic5);
			setProgress = false;
		}
	}// end of setProgressOfTopics

	// One time creation of LeaderBoardChallengesPagerAdapter
	private void setLeaderBoardPagerAdapter() {
		LeaderBoardChallengesPagerAdapter leaderboardPagerAdapter = new LeaderBoardChallengesPagerAdapter(
				ChallengeHomeActivity.this.getSupportFragmentManager(), null, null,
				mLeaderBoardPageTitleList, LEADERBOARD_FRAGMENT_KEY);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager_leaderboard);
		viewPager.setAdapter(leaderboardPagerAdapter);
		setUpTabs(viewPager);
		findViewById(R.id.rl_leaderboard_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_challenge_layout).setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(3);
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				"Home Screen", "Drawer", "Leaderboard"),
				ChallengeHomeActivity.this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 2 follow the order of fillLeaderBoardTitleList: School, City,
				// Country. Any later position is reported as Country.
				if (position == 0) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"Leaderboard", "Slider", "School"),
							ChallengeHomeActivity.this);
				} else if (position == 1) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"Leaderboard", "Slider", "City"),
							ChallengeHomeActivity.this);
				} else {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"Leaderboard", "Slider", "Country"),
							ChallengeHomeActivity.this);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// One time creation of LeaderBoardChallengesPagerAdapter
	private void setChallengePagerAdapter() {
		LeaderBoardChallengesPagerAdapter challengesPagerAdapter = new LeaderBoardChallengesPagerAdapter(
				ChallengeHomeActivity.this.getSupportFragmentManager(), getTestDataMapAsPerSloId(),
				mSloIdsList, mSLOsTopicList, CHALLENGE_FRAGMENT_KEY);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager_challenges);
		viewPager.setAdapter(challengesPagerAdapter);
		setUpTabs(viewPager);
		findViewById(R.id.rl_challenge_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_leaderboard_layout).setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
		// A limit of 5 keeps all five topic pages alive. The leaderboard uses 3 for its three
		// pages.
		viewPager.setOffscreenPageLimit(5);
		AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
				"Home Screen", "Drawer", "My Challenges"),
				ChallengeHomeActivity.this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every position reports the title at that index of mSLOsTopicList, so that list
				// must stay in step with the adapter's pages.
				if (position == 0) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"MY Challenges", "Slider", mSLOsTopicList.get(position)),
							ChallengeHomeActivity.this);
				} else if (position == 1) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"MY Challenges", "Slider", mSLOsTopicList.get(position)),
							ChallengeHomeActivity.this);
				} else if (position == 2) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"MY Challenges", "Slider", mSLOsTopicList.get(position)),
							ChallengeHomeActivity.this);
				} else if (position == 3) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"MY Challenges", "Slider", mSLOsTopicList.get(position)),
							ChallengeHomeActivity.this);
				} else {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							"MY Challenges", "Slider", mSLOsTopicList.get(position)),
							ChallengeHomeActivity.this);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// One time creation of SLidingTabs
	private void setUpTabs(ViewPager viewPager) {
		SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_challenges);
		// The challenge tabs are the default, and only the leaderboard pager is bound to the
		// leaderboard tabs.
		if (viewPager.getId() == R.id.pager_leaderboard) {
			mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_leaderboard);
		}
		mSlidingTabLayout.setViewPager(viewPager);
	}// end of setUpTabs

	/*
	 * Listener which is executed when the sliding drawer is opened
	 * (non-Javadoc)
	 * @see android.widget.SlidingDrawer.OnDrawerOpenListener#onDrawerOpened()
	 */
	@Override
	public void onDrawerOpened() {
		// Allows onCheckedChanged to build a pager while the drawer is open.
		mIsNetworkCallReq = true;
		if (!mUserChallengesRadioBtn.isChecked()) {
			// Clearing first guarantees onCheckedChanged fires even if the same button was already
			// checked. Leaderboard is the default unless My Challenges was checked.
			mRgHeader.clearCheck();
			mLeaderBoardRadioBtn.setChecked(true);
		} else {
			mRgHeader.clearCheck();
			mUserChallengesRadioBtn.setChecked(true);
		}
		mViewSeparator.setVisibility(View.GONE);
	}// end of onDrawerOpened

	/*
	 * Listens to sliding drawer when its closed
	 */
	@Override
	public void onDrawerClosed() {
		// Resetting both flags makes the next drawer open build its pager again. clearCheck fires
		// onCheckedChanged with -1, which takes the default branch.
		mIsNetworkCallReq = false;
		mIsLeaderBoardChecked = false;
		mIsUserChallengesChecked = false;
		mRgHeader.clearCheck();
		mViewSeparator.setVisibility(View.VISIBLE);
	}// end of onDrawerClosed

	/*
	 * H/W back will close the sliding drawer if its open else will close
	 * the ChallengeHomeActivity
	 */
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is closed
		// or absent.
		if (mSlidingDrawer != null) {
			if (mSlidingDrawer.isOpened()) {
				mSlidingDrawer.animateClose();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}// end of onBackPressed

	/*
	 * Sets up the pager of the checked radio button on the sliding drawer
	 * (non-Javadoc)
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mViewSeparator.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.rb_leaderboard:
			// While the drawer is closed, a check does nothing here. The matching onClick opens
			// the drawer, and onDrawerOpened then re-checks the button with the flag set.
			if (mIsNetworkCallReq) {
				// The pager is built only on the first check of this button since the drawer
				// opened, not again on repeat checks.
				if (!mIsLeaderBoardChecked) {
					setLeaderBoardPagerAdapter();
				}
				mIsLeaderBoardChecked = true;
				mIsUserChallengesChecked = false;
			}
			break;

		case R.id.rb_my_challenges:
			if (mIsNetworkCallReq) {
				if (!mIsUserChallengesChecked) {
					setChallengePagerAdapter();
				}
				mIsLeaderBoardChecked = false;
				mIsUserChallengesChecked = true;
			}
			break;

		default:
			break;
		}
	}// end of onCheckedChanged

	/*
	 * Listens to event when the help dialog is closed so that user
	 * can press it again
	 */
	private HelpDialogClickedEvent helpDialogClickedEvent = new HelpDialogClickedEvent() {

		@Override
		public void setClickedEvent() {
			// Re-enables the help icon that onClick disabled.
			ChallengeHomeActivity.this.mHelpDialogBtn.setClickable(true);
		}
	};

	/*
	 * Defines a interface to listen help dialog click/interaction
	 */
	public interface HelpDialogClickedEvent {
		void setClickedEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister and cancel here so that no broadcast or timer tick touches views after
		// destroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		if(progressTimerTask != null) {
			progressTimerTask.cancel();
		}
		hideLoader();
	}

	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		// The loader is hidden only on the final stats response or on failure, so it spans all
		// three chained calls.
		if (appData != null && appData.isSucceeded()) {
			switch (requestTag) {
			case "get_topic_list_tag":
				// A successful response with no topic data is reported through the common error
				// handler, and the chain stops there.
				if (appData.getData() != null) {
					processSloArrayList((ArrayList<SLOModel>) appData.getData());
				} else {
					ChallengeUtility.handleChallengeModuleCommonErrors(
							"", appData, this);
					hideLoader();
				}
				break;
			case "get_topics_sets_tag":
				mSloSetsList = (ArrayList<SetsModel>) appData.getData();
				fetchTestStats();
				break;
			case "get_topics_test_stats_tag":
				hideLoader();
				mTestStatsArray = (ArrayList<TestStatsModel>) appData.getData();
				updateViewDataSetForTestStats();
				break;
			}
		} else {
			ChallengeUtility.handleChallengeModuleCommonErrors(
					"", appData, this);
			hideLoader();
		}
	}// end of onAPIResponse

	/*
	 * Updates the test stats and the topic progress and builds the sets map.
	 * This is called after all the API's are executed
	 */
	private void updateViewDataSetForTestStats() {
		// Order matters. The sloId and flow copy in updateTestStatsAndSetProgress must run before
		// the progress count and the sort, because both read those fields.
		// getTestDataMapAsPerSloId then sorts mSloSetsList as a side effect.
		updateTestStatsAndSetProgress();
		getTestDataMapAsPerSloId();
	}// end of updateViewDataSetForTestStats

	@Override
	public void onInternalServerError(String message, String requestTag) {
		ChallengeUtility.handleChallengeModuleCommonErrors(message, null, this);
		hideLoader();
	}// end of onInternalServerError

	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		ChallengeUtility.handleChallengeModuleCommonErrors(
				"Parsing exception", null, this);
		hideLoader();
	}// end of onAPIParsingException

	// add the sloArray list to QuavodorApplication
	private void processSloArrayList(ArrayList<SLOModel> sloList) {
		// Also stored on the application so that getSloTitle can fall back to it.
		mSloModelArrayList = sloList;
		QuavodorApplication.getInstance().setSloModelList(mSloModelArrayList);
		setTopicData();
		fetchSetsForChallenge();
	}// end of processSloArrayList

	// Starts the timer screen
	private void startQuestionnaireActivitySession(TestStatsModel testStatsModel, 
			String sloTitle) {
		Intent intent = new Intent(this, TimerActivity.class);
		intent.putExtra("testStcMapId", testStatsModel.getTestStcMapId());
		intent.putExtra("test_id", testStatsModel.getTestId());
		intent.putExtra("testUserId", testStatsModel.getTestUserId());
		intent.putExtra("is_last_set", testStatsModel.getIsLastSet());
		intent.putExtra("slo_title", sloTitle);
		intent.putExtra("set_name", testStatsModel.getTestName());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}// end of startQuestionnaireActivitySession

	/*
	 * Updates Slo data to TestStatsModel and adds no of sets attempted
	 * and sets progress for view topics
	 */
	private void updateTestStatsAndSetProgress() {
		if (mTestStatsArray != null) {
			int size = mTestStatsArray.size();
			for (int index = 0; index < size; index++) {
				TestStatsModel testStatsModel = mTestStatsArray.get(index);
				// Copies sloId and flow from the matching set. An entry with no matching
				// testStcMapId keeps whatever sloId it had, and the sort below compares sloIds
				// directly.
				updateTestStatModelWithSloData(testStatsModel);
			}
			updateProgressVarsForTopics();
			setProgressForTopics();
			// Sorting by sloId and then flow puts each topic's sets in flow order, so
			// startNextSetForTopicTest picks the lowest-flow unattempted set.
			sortTestStatsArray();
		}
	}// end of updateTestStatsAndSetProgress

	/*
	 * Calculates progress by the number of test attempted for a sloId and
	 * saves the progress in five variables representing each topic
	 */
	private void updateProgressVarsForTopics() {
		Set<String> sloIds = new HashSet<String>(5);
		HashMap<String, Integer> isAttemptedMap = new HashMap<String, Integer>();
		HashMap<String, Integer> unAttemptedMap = new HashMap<String, Integer>();

		// Precondition: mTestStatsArray must be non-null here, since it is read without a check.
		// A topic button without an SLOModel tag from setTopicTitles matches no SLO. Each SLO's
		// attempted and unattempted sets are counted separately.
		for (int index = 0; index < mTestStatsArray.size(); index++) {
			TestStatsModel testStatsModel = mTestStatsArray.get(index);
			String sloId = testStatsModel.getSloId();

			/* 
			 * This set will store all the different sloIds which are being used
			 * in below hashMaps
			 */
			sloIds.add(sloId);

			/*
			 * This map is used to count the number of sets attempted
			 * for a particular sloId
			 */
			if (testStatsModel.getIsAttempted() == 1) {
				if (isAttemptedMap.containsKey(sloId)) {
					isAttemptedMap.put(sloId,
							isAttemptedMap.get(sloId) + 1);
				} else {
					isAttemptedMap.put(sloId, 1);
				}

				/*
				 * This map is used to count the number of sets remaining
				 * for a particular sloId
				 */
			} else {
				if (unAttemptedMap.containsKey(sloId)) {
					unAttemptedMap.put(sloId,
							unAttemptedMap.get(sloId) + 1);
				} else {
					unAttemptedMap.put(sloId, 1);
				}
			}
		}

		// SloIds of the topic buttons, to match the progress to each topic
		String topicOneSloId = mBtnTopicOne.getTag() != null ? ((SLOModel) mBtnTopicOne.getTag()).getSloId() : null;
		String topicTwoSloId = mBtnTopicTwo.getTag() != null ? ((SLOModel) mBtnTopicTwo.getTag()).getSloId() : null;
		String topicThreeSloId = mBtnTopicThree.getTag() != null ? ((SLOModel) mBtnTopicThree.getTag()).getSloId() : null;
		String topicFourSloId = mBtnTopicFour.getTag() != null ? ((SLOModel) mBtnTopicFour.getTag()).getSloId() : null;
		String topicFiveSloId = mBtnTopicFive.getTag() != null ? ((SLOModel) mBtnTopicFive.getTag()).getSloId() : null;

		//Initialize the progress to zero
		progressTopic1 = progressTopic2 = progressTopic3 = progressTopic4 = progressTopic5 = 0;
		
		// Each attempted set of a SLO adds 10 to its progress
		for (String sloId : sloIds) {
			// Only attempted counts set progress, at 10 per set. For example, 3 attempted sets of
			// topic two give progressTopic2 = 30. An SLO that matches no button is ignored, and a
			// topic with no attempted sets stays at 0.
			if (isAttemptedMap.containsKey(sloId)) {
				if(sloId.equals(topicOneSloId)) {
					progressTopic1 = isAttemptedMap.get(sloId) * 10;
				} else if(sloId.equals(topicTwoSloId)) {
					progressTopic2 = isAttemptedMap.get(sloId) * 10;
				} else if(sloId.equals(topicThreeSloId)) {
					progressTopic3 = isAttemptedMap.get(sloId) * 10;
				} else if(sloId.equals(topicFourSloId)) {
					progressTopic4 = isAttemptedMap.get(sloId) * 10;
				} else if(sloId.equals(topicFiveSloId)) {
					progressTopic5 = isAttemptedMap.get(sloId) * 10;
				}
			}
		}
	}// end of updateProgressVarsForTopics

	/*
	 * Sort the testStatsArray by sloId and then by flow
	 * so that it makes easier to find out next set in a given topic
	 */
	private void sortTestStatsArray() {
		Collections.sort(mTestStatsArray,
				new Comparator<TestStatsModel>() {
					@Override
					public int compare(TestStatsModel lhs,
							TestStatsModel rhs) {
						// Case-sensitive here, while sortSloSetsList compares sloIds ignoring
						// case.
						int comp = lhs.getSloId().compareTo(rhs.getSloId());
						if (comp == 0) {
							Integer flow = lhs.getFlow();
							Integer flow1 = rhs.getFlow();
							comp = flow.compareTo(flow1);
						}
						return comp;
					}
				});
	}// end of sortTestStatsArray

	// Update TestStatsModel with sloId and flow so that it becomes easier to
	// pick each set corresponding to topics and flow order
	private void updateTestStatModelWithSloData(TestStatsModel testStatsModel) {
		if (mSloSetsList != null) {
			for (int index = 0; index < mSloSetsList.size(); index++) {
				SetsModel setsModel = mSloSetsList
						.get(index);
				if (testStatsModel.getTestStcMapId().equals(
						setsModel.getTestStcMapId())) {
					testStatsModel.setSloId(setsModel.getSloId());
					testStatsModel.setFlow(setsModel.getFlow());
					break;
				}
			}
		}
	}// end of updateTestStatModelWithSloData

	/**
	 * @return the slo id array
	 */
	public ArrayList<String> getSloIdsList() {
		return mSloIdsList;
	}

	/*
	 * Creates a LinkedHashMap of sloId as key and list of sets of that sloId as
	 * value
	 */
	public LinkedHashMap<String, ArrayList<SetsModel>> getTestDataMapAsPerSloId() {
		LinkedHashMap<String, ArrayList<SetsModel>> testIdsMap = new LinkedHashMap<String, ArrayList<SetsModel>>();
		// Returns null if either list is missing. Keys follow mSloIdsList order, and an SLO with
		// no sets gets no key.
		if (mSloIdsList != null && mSloSetsList != null) {
			/* 
			 * This sorts the sloSetsList based on sloId and creates
			 * a linkedHashMap whose keys are sloId and values are
			 * sets corresponding
			 * to those sloIds
			 */
			sortSloSetsList();
			// After the sort, each SLO's list holds its sets in flow order.
			for (int indexSloIds = 0; indexSloIds < mSloIdsList.size(); indexSloIds++) {
				ArrayList<SetsModel> mTestDataAsPerSloList = new ArrayList<SetsModel>();
				for (int indexSloSets = 0; indexSloSets < mSloSetsList.size(); indexSloSets++) {
					if (mSloSetsList.get(indexSloSets).getSloId()
							.equals(mSloIdsList.get(indexSloIds))) {
						if (testIdsMap.containsKey(mSloIdsList.get(indexSloIds))) {
							mTestDataAsPerSloList.add(mSloSetsList.get(indexSloSets));
							testIdsMap.put(mSloIdsList.get(indexSloIds), mTestDataAsPerSloList);
						} else {
							mTestDataAsPerSloList.add(mSloSetsList.get(indexSloSets));
							testIdsMap.put(mSloIdsList.get(indexSloIds), mTestDataAsPerSloList);
						}
					}
				}
			}
		} else {
			testIdsMap = null;
		}
		return testIdsMap;
	}

	/*
	 * Sort the mSloSetsList based on sloId (usuing compareToIgnoreCase) and then
	 * if two sloIds are same then it's all sets are sorted based on 
	 * their flow
	 */
	private void sortSloSetsList() {
		Collections.sort(mSloSetsList,
				new Comparator<SetsModel>() {
					@Override
					public int compare(SetsModel lhs,
							SetsModel rhs) {
						int comp = lhs.getSloId()
								.compareToIgnoreCase(rhs.getSloId());
						if (comp == 0) {
							Integer flow1 = lhs
									.getFlow();
							Integer flow2 = rhs
									.getFlow();
							comp = flow1.compareTo(flow2);
						}
						return comp;
					}
				});
	}// sortSloSetsList

	/**
	 * Starts the test for the given testStcMapId
	 * 
	 * @param testStcMapId
	 */
	public void startTestFromChallenge(String testStcMapId) {
		if (mTestStatsArray != null && !testStcMapId.isEmpty()) {
			for (int index = 0; index < mTestStatsArray.size(); index++) {
				TestStatsModel testStatsModel = mTestStatsArray.get(index);
				if (testStcMapId.equals(testStatsModel.getTestStcMapId())) {
					ChallengeUtility.setLastSetFlag(testStatsModel, mTestStatsArray);
					// Passing "StartTestFromUserChallenge" keeps this set from being marked
					// attempted.
					String sloId = getSloIdForTestStcMapId(testStcMapId, 
							"StartTestFromUserChallenge");
					startTimerScreen(testStatsModel, getSloTitle(sloId));
					getIntent().putExtra(TestStatsModel.class.getSimpleName(), testStatsModel);
					break;
				}
			}
		}
	}// end of startTestFromChallenge

	// To update the notification icon at the top
	private void handleNotificationIcon() {
		ChallengeNotificationDaoManager notificationManager = new ChallengeNotificationDaoManager();
		int unReadNotificationsCount = notificationManager.getUnReadNotificationsCount();
		// The dot icon shows whenever at least one notification is unread.
		if (unReadNotificationsCount == 0) {
			mNotificationBtn.setImageDrawable(getResources().
					getDrawable(R.drawable.notification_challenge));
		} else {
			mNotificationBtn.setImageDrawable(getResources().
					getDrawable(R.drawable.notification_challenge_home_with_dot));
		}
	}

	/**
	 * @return the mTestStatsArray
	 */
	public ArrayList<TestStatsModel> getTestStatsArray() {
		return mTestStatsArray;
	}
}// end of ChallengeHomeActivity
