/*
 * Shows a short countdown before a challenge test, then opens QuestionnaireActivity with the
 * fetched questions. On creation it reads the test id from the intent, clears stored and tray
 * notifications for that test and requests the questions. When the launch came from a push, it
 * first asks for test stats and requests questions only if the matching test is not yet attempted.
 * A successful questions response sorts them and starts a once-per-second timer whose task posts
 * to mHandler, which updates the on-screen digit on the UI thread. Close or back sets mIsCancelled
 * so the task stops on its next tick, and onDestroy cancels it and dismisses the loader.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.QuestionModel;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.manager.TopicManager;
import com.quavodor.school.modules.challenge.model.parser.TopicParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The Class TimerActivity.
 *
 */
public class TimerActivity extends Activity implements View.OnClickListener, OnAPIResponseListener {

	/**
	 * Seconds left in the countdown. The timer thread reads it to decide when to launch the test,
	 * while the handler decrements it on the UI thread each time it draws a digit.
	 */
	private int COUNTER = 3;
	private TextView mTimerTv;
	/**
	 * Kept so onDestroy can cancel the running countdown task.
	 */
	private TimerTask timerTask;
	private ArrayList<QuestionModel> mTestQuestionArray;
	/**
	 * Set by the close button and by back so the timer task cancels itself instead of opening the
	 * questionnaire.
	 */
	private boolean mIsCancelled;
	private String mTestStcMapId;
	/**
	 * A new dialog is created on every showLoader call, and hideLoader only dismisses the latest
	 * one.
	 */
	private Dialog mProgressDialog;

	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.changeScreenOrientationForTablet10Inch(this);
		setContentView(R.layout.activity_countdown_timer);

		setViewsWithData();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mLocalBroadcastReceiver, new IntentFilter("finish_activity"));
	}

	@Override
	protected void onResume() {
		super.onResume();
        
	}

    /**
     * This handler updates the countdown text on each timer tick.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives before setTimer has found the text view is ignored.
            if (mTimerTv == null){
                return;
            }
            updateViewAndSetCounter();
        }

    };

    private void updateViewAndSetCounter(){
        // Stops at zero so a late message cannot show 0 or negative digits. With COUNTER at 3, the
        // screen shows 3, 2 and 1 on successive ticks.
        if (COUNTER <= 0){
            return;
        }
        mTimerTv.setText(COUNTER-- + "");
    }
	
	/**
	 * Registered in onCreate for the "finish_activity" action and unregistered in onDestroy, so
	 * the two calls stay paired.
	 */
	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};



	private void setViewsWithData() {
		setClickListeners();
		mTestStcMapId = getIntent().getStringExtra("testStcMapId");
		// Publishes the active test id; close and back reset it to an empty string.
		QuestionnaireActivity.setCurrentTestId(mTestStcMapId);
		getQuestionsForTheTest();
		deleteTestIdFromNotification();

	}

	/**
	 * This method will create a timer.
	 */
	private void setTimer() {
		// The view is looked up only here, so mHandler drops messages until questions have arrived
		// and the timer has started.
		mTimerTv = (TextView) findViewById(R.id.txt_count_down_timer);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, not the UI thread, so it only posts a message and
				// never touches views directly.
				if (mIsCancelled) {
					this.cancel();
					return;
				}

				// With COUNTER starting at 3, ticks at 0, 1 and 2 seconds draw 3, 2 and 1. The
				// tick after that sees zero and launches the test.
				if (COUNTER == 0 || COUNTER < 0) {
					this.cancel();
					startQuestionnaireActivity();
					return;
				}
				mHandler.obtainMessage(1).sendToTarget();
			}
		};
        Timer timer = new Timer();
		// First run is immediate (delay 0), then repeats every 1000 ms.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);

	}

	

    private void startQuestionnaireActivity(){
        // Called from the timer thread, so the toast is posted to the UI thread. Without a network
        // the activity closes instead of starting the test.
        if (!NetworkUtils.isConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChallengeUtility.showToast(TimerActivity.this, "no network connection");
                }
            });
            finish();
            return;
        }
        NotificationData notificationData = (NotificationData) getIntent().getParcelableExtra(
                "NotificationData");
        Intent questionnaire = new Intent(this, QuestionnaireActivity.class);
        // Passes on the sorted questions plus the test id and the launch extras this activity
        // received, so the questionnaire sees the same context.
        questionnaire.putExtra("QuestionModel", mTestQuestionArray);
        questionnaire.putExtra("testStcMapId", mTestStcMapId);
        questionnaire.putExtra("test_id", mTestStcMapId);
        questionnaire.putExtra("NotificationData", (Parcelable) notificationData);
        questionnaire.putExtra("testUserId",
                getIntent().getStringExtra("testUserId"));
        questionnaire.putExtra("is_last_set",
                getIntent().getIntExtra("is_last_set", 0));
        questionnaire.putExtra("is_from_notificaiton",
                getIntent().getBooleanExtra("is_from_notificaiton", false));
        questionnaire.putExtra("slo_title",
                getIntent().getStringExtra("slo_title"));
        questionnaire
                .putExtra("set_name", getIntent().getStringExtra("set_name"));
        startActivity(questionnaire);
        overridePendingTransition(R.anim.slide_in, 0);
        finish();
    }

	

	/**
	 * This method will set click listeners.
	 */
	private void setClickListeners() {
		findViewById(R.id.btn_close).setOnClickListener(this);
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

		case R.id.btn_close:
		// Both the close button and the llImageBtnClose view cancel the countdown, clear the
		// current test id and leave with a slide-right animation.
		case R.id.llImageBtnClose:
			mIsCancelled = true;
			QuestionnaireActivity.setCurrentTestId("");
			finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);

			AnalyticsHelper.trackGAEvent(
					new GAAnalytics(),
					new GAEvent("Topic Selector", "Starting In",
							"Cross"), this);
			break;
		}

	
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The loader is dismissed before the window goes away so a showing dialog is not left
		// attached to a destroyed activity.
		hideLoader();
		super.onDestroy();
		// Stops any further ticks; timerTask stays null when questions never arrived.
		if (timerTask != null) {
			timerTask.cancel();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
	}

	/**
	 * This method will get questions for the test.
	 */
	private void getQuestionsForTheTest() {

		// With no test id, nothing is requested and no countdown ever starts.
		if (mTestStcMapId == null || mTestStcMapId.equals("")) {
			return;
		}

		if (!NetworkUtils.isConnected(this)) {
			ChallengeUtility.showToast(this, "No internet connection.");
			return;
		}
		showLoader();
		boolean isFromPush = getIntent().getBooleanExtra("is_from_push", false);
		// A push launch checks first whether the test was already taken. The flag is then cleared
		// on the intent so a later pass through this method goes straight to the questions call.
		if (isFromPush) {
			fetchTestStats();
			getIntent().putExtra("is_from_push", false);
		} else {
			callQuestionsAPI();
		}
	}

	/**
	 * This method will get test stats.
	 */
	private void fetchTestStats() {
		String testStcMapId = getIntent().getStringExtra("testStcMapId");

		// An empty id ends here with a toast; the loader shown by the caller stays up.
		if (testStcMapId.equals("")) {
			Toast.makeText(this, "Test sets not available", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		TopicParser topicParser = new TopicParser();
		TopicManager mTopicManager = new TopicManager(topicParser, this);
		// The response comes back to onAPIResponse under "get_topics_test_stats_tag".
		mTopicManager.getTestStatsForSets(testStcMapId,
				"get_topics_test_stats_tag");
	}

	/**
	 * This method will call Questions Api
	 */
	private void callQuestionsAPI() {
		TopicParser topicParser = new TopicParser();
		TopicManager mTopicManager = new TopicManager(topicParser, this);
		// The response comes back to onAPIResponse under "get_test_questions_tag", which starts
		// the countdown.
		mTopicManager.getQuestions(mTestStcMapId,
				QuavodorApplication.getInstance().getNewProfileData().getUserId(),
				"get_test_questions_tag");
	}
	
	/**
	 * This method will display the custom loader when contacting server.
	 */
	private void showLoader() {
		mProgressDialog = new Dialog(this, R.style.CustomDialogTheme);
		mProgressDialog.setContentView(R.layout.dialog_loader);
		mProgressDialog.setCancelable(false);
		// The dialog is cancelable false, so it stays until hideLoader dismisses it after a
		// response, an error or onDestroy.
		if (!isFinishing()) {
			mProgressDialog.show();
		}

		if (mProgressDialog.isShowing()) {
			return;
		} else {
			mProgressDialog.show();
		}
	}

	/**
	 * This method will hide the custom loader.
	 */
	private void hideLoader() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	/* (non-Javadoc)
	 * @see com.quavodor.school.application.model.listener.OnAPIResponseListener#onAPIResponse(com.quavodor.school.application.model.data.AppData, java.lang.String)
	 */
	@Override
	public void onAPIResponse(AppData appData, String tag) {
		// The dialog is hidden for both outcomes. When the stats branch then asks for questions,
		// no new loader is shown.
		hideLoader();
		if (appData != null && appData.isSucceeded()) {
			switch (tag) {

			case "get_test_questions_tag":
				mTestQuestionArray = (ArrayList<QuestionModel>) appData
						.getData();
				sortTestQuestionArray();
				setTimer();

				break;

			case "get_topics_test_stats_tag":
				ArrayList<TestStatsModel> mTestStatsData = (ArrayList<TestStatsModel>) appData
						.getData();
				startTestIfTestIsAttempted(mTestStatsData);
				break;
			}

		} else {
			// Any unsuccessful or null response is reported and the activity closes, so no
			// countdown starts.
			ChallengeUtility.handleChallengeModuleCommonErrors(
					"", appData,this);
			finish();
		}
	}

	/**
	 * The first stats entry whose id matches the intent's id, ignoring case, decides the outcome:
	 * an isAttempted of 1 ends with a toast and finish, and any other value requests the
	 * questions. If no entry matches, neither happens and no countdown starts.
	 */
	private void startTestIfTestIsAttempted(
			ArrayList<TestStatsModel> mTestStatsData) {
		String testStcMapId = getIntent().getStringExtra("testStcMapId");

		for (int i = 0; i < mTestStatsData.size(); i++) {
			TestStatsModel testStatsModel = mTestStatsData.get(i);
			if (testStatsModel.getTestStcMapId()
					.equalsIgnoreCase(testStcMapId)) {
				int isAttemptedInt = testStatsModel.getIsAttempted();
				if (isAttemptedInt == 1) {
					ChallengeUtility.showToastLong(
							TimerActivity.this,
							"Test already finished, you can try another one");
					finish();
					return;
				} else {
					callQuestionsAPI();
					return;
				}
			}

		}

	}

	/**
     * This method will sort the test question array by question flow.
     */
    private void sortTestQuestionArray() {
		if (mTestQuestionArray == null) {
			return;
		}
		// Orders questions by ascending numeric flow, so flows 3, 1, 2 become 1, 2, 3.
		// Collections.sort is stable, so questions with equal flow keep the server's order.
		Collections.sort(mTestQuestionArray, new Comparator<QuestionModel>() {

			@Override
			public int compare(QuestionModel question1,
					QuestionModel question2) {
				Integer flow1 = Integer.valueOf(question1
						.getTestQuestionFlow());
				Integer flow2 = Integer.valueOf(question2
						.getTestQuestionFlow());
				int sComp = flow1.compareTo(flow2);

				if (sComp != 0) {
					return sComp;
				} else {
					return 0;
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.quavodor.school.application.model.listener.OnAPIResponseListener#onInternalServerError(java.lang.String, java.lang.String)
	 */
	@Override
	public void onInternalServerError(String errorCode, String type) {
		// Unlike a failed response in onAPIResponse, this path and the parsing-error path leave
		// the activity open after reporting.
		ChallengeUtility.handleChallengeModuleCommonErrors(
				errorCode, null,
				this);
		hideLoader();
	}

	/* (non-Javadoc)
	 * @see com.quavodor.school.application.model.listener.OnAPIResponseListener#onAPIParsingException(org.json.JSONException, java.lang.String)
	 */
	@Override
	public void onAPIParsingException(JSONException e, String tag) {
		ChallengeUtility.handleChallengeModuleCommonErrors(
				"", null, this);
		hideLoader();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Clears the current test id, and mIsCancelled makes a still-pending timer task stop on
		// its next tick instead of opening the questionnaire.
		QuestionnaireActivity.setCurrentTestId("");
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		mIsCancelled = true;
	}

	private void deleteTestIdFromNotification() {
		// Clears the tray entry stored for this test, then deletes the played notification records
		// for it. If any record was deleted, the whole challenge tray is cleared, and listeners
		// are told through the "notification_deleted" broadcast.
		ChallengeNotificationDaoManager notificationDaoManager = new ChallengeNotificationDaoManager();
		NotificationData notificationData = notificationDaoManager
				.getNotificationDataForTestId(mTestStcMapId);

		if (notificationData != null) {
			ChallengeUtility.clearNotificationFromTrayById(this,
					notificationData.getNotificationId());
		}

		int size = notificationDaoManager
				.deletePlayedNotifications(new String[] { mTestStcMapId });

		if (size > 0) {
			ChallengeUtility.clearChallengeNotificationTray(this);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification_deleted"));

	}

}
