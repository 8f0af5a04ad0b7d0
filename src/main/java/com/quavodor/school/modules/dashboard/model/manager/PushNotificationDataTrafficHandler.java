/*
 * Routes a tapped push notification to the right screen. startIntentWithPushData is the only
 * public entry. When the push's board and grade equal the app's current board and grade, it
 * dispatches on the openPage code. Otherwise it follows only challenge codes, and only when the
 * push's text book id matches the one expected for the user's grade. The challenge path checks the
 * grade again, tells running challenge work to stop, and builds one Intent whose target depends on
 * the code and on whether a single notification is pending. It then starts that Intent and sends a
 * local broadcast so open screens can refresh.
 */
package com.quavodor.school.modules.dashboard.model.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.challenge.controller.activities.ChallengeNotificationActivity;
import com.quavodor.school.modules.challenge.controller.activities.ScoreActivity;
import com.quavodor.school.modules.challenge.controller.activities.TimerActivity;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.listener.ForfeitChallengeObserver;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationDataTrafficHandler {
	
	private final String TAG = "PushNotificationDataTrafficHandler";

	/**
	 * A null push returns at once. LT and ASK_A are compared case-sensitively, while the five
	 * challenge codes match in any letter case.
	 */
	public void startIntentWithPushData(FragmentActivity activity,
			PushNotificationData pushData,
			ArrayList<SubjectData> subjectData) {
		if (pushData == null) {
			return;
		}

		int currentCurrId = CommonUtils.getAppBoardId();
		// The grade id is resolved from the board id just read and the profile's grade, so the
		// board must be read first.
		int currentGradeId = CommonUtils
				.getAppGradeId(
						currentCurrId,
						QuavodorApplication.getInstance()
								.getNewProfileData().getGradeId());
		if ((pushData.getCurrId() == currentCurrId)
				&& (pushData.getGradeId() == currentGradeId)) {
			/**
			 * If openPage is "LT" open test page.
			 */
			String openPage = pushData.getOpenPage();
			if (openPage.equals("LT")) {
				testPushNotificationhandling(activity, pushData);
			} else if (openPage.equals("ASK_A")) {
				AskandanswerPushNotificationhandling();
			} else if(openPage.equalsIgnoreCase("CH") || openPage.equalsIgnoreCase("CHR")
						|| openPage.equalsIgnoreCase("CHW")	|| openPage.equalsIgnoreCase("CHL")
						|| openPage.equalsIgnoreCase("CHT")) {

				// Challenge codes can still be refused inside challengePushNotificationHandling
				// when the push's text book does not fit the user's grade.
				challengePushNotificationHandling(activity, openPage, pushData);
			}
			else {
				// Any other code, including an unknown one, falls through to the subject lookup.
				featurePushNotificationHandling(pushData,
						subjectData);
			}

		} else if(pushData != null) {
			// Board or grade differ: only challenge pushes matching the user's text book are handled
			int textBookId = Integer.parseInt("2005");
			// Grades 6 to 8 expect text book 2007 and every other grade expects 2005. A push for a
			// different text book is dropped silently here, unlike the toast shown by
			// isNotificaitonGradeDifferent.
			int grade = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
			if(grade >= 6 && grade <= 8) {
				textBookId = Integer.parseInt("2007");
			}

			if(pushData.getTextBookId() != textBookId) {
				return;
			}

			String openPage = pushData.getOpenPage();
			// Outside the current board and grade, only challenge codes do anything; test,
			// ask-and-answer and feature pushes are ignored.
			if(openPage.equalsIgnoreCase("CH") || openPage.equalsIgnoreCase("CHR")
					|| openPage.equalsIgnoreCase("CHW")	|| openPage.equalsIgnoreCase("CHL")
					|| openPage.equalsIgnoreCase("CHT")) {

				challengePushNotificationHandling(activity, openPage, pushData);
			}
		}
	}

	/**
	 * This method is used to handle challenge category push notification.
	 *
	 * @param activity
	 * @param openPage
	 * @param pushData
	 */
	private void challengePushNotificationHandling(FragmentActivity activity, String openPage, PushNotificationData pushData) {
		Intent intent;
		NotificationData notificationData = ChallengeUtility.getNotificationDataFromPushData(pushData);
		ChallengeNotificationDaoManager manager = new ChallengeNotificationDaoManager();
		// A grade mismatch returns before anything is cancelled, deleted or started, so the toast
		// is its only effect.
		if(isNotificaitonGradeDifferent(pushData,activity)) {
			return;
		}
		// Raised before any screen opens, so a running challenge download is told to stop first.
		notifyToCancelRunningTest();

		intent = new Intent();
		// Added before the switch, so every target screen receives the raw push under push_data.
		intent.putExtra("push_data", pushData);
		// Decides between opening the challenge directly, which removes its stored notification,
		// and showing the notification list.
		boolean isSingleNotification = ChallengeUtility.isSingleNotification();

		switch (openPage) {
			case "CH":
			case "CHR":

				// CH and CHR open the timer screen directly only when a single notification is
				// pending and the device is online; otherwise the list screen is filled in
				// instead.
				if(isSingleNotification && NetworkUtils.isConnected(activity)) {
					// The stored entry is removed by its id, converted to a String, before the
					// screen opens.
					manager.deleteNotificationData(""+notificationData.getNotificationId());
					intent.setClass(activity, TimerActivity.class);

					intent.putExtra("testStcMapId", pushData.getTestStcMapId());
					intent.putExtra("test_id", pushData.getTestId());
					intent.putExtra("NotificationData", (Parcelable) notificationData);
					intent.putExtra("is_from_push", true);
					intent.putExtra("is_from_notificaiton", true);
					break;
				} else {
					startChallengeNotificationActivity(activity, intent, notificationData);
				}
				break;
			case "CHL":
			case "CHT":
			case "CHW":

				// CHL, CHT and CHW open the score screen on a single pending notification, with no
				// network check.
				if(isSingleNotification) {
					manager.deleteNotificationData(""+notificationData.getNotificationId());
					intent.setClass(activity, ScoreActivity.class);
					intent.putExtra("is_from_push", true);
					intent.putExtra("is_from_notificaiton", true);
					intent.putExtra("NotificationData", (Parcelable) notificationData);
					break;
				} else {
					startChallengeNotificationActivity(activity, intent, notificationData);
				}
				break;
			// These codes open the tab parent on a single notification and the list otherwise,
			// with no extras beyond push_data.
			case "CHTI":
			case "CHTO":
				if(isSingleNotification) {
					manager.deleteNotificationData(""+notificationData.getNotificationId());
					intent.setClass(activity, BottomTabParentActivity.class);

				} else {
					intent.setClass(activity, ChallengeNotificationActivity.class);

				}
				break;
		}

		activity.startActivity(intent);
		// Sent after the screen is started, so local listeners learn the app was reopened from a
		// notification.
		notifyToUpdateUI(activity);
	}

	/**
	 * The broadcast stays in-process and is seen only by receivers registered with
	 * LocalBroadcastManager for this action; the action and the message extra carry the same
	 * string.
	 */
	private void notifyToUpdateUI(FragmentActivity activity) {
		Intent intent = new Intent();
		intent.setAction("app_reopened_through_noitfication");
		intent.putExtra("message",
				"app_reopened_through_noitfication");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	private void notifyToCancelRunningTest() {
		//Cancel running test downloading
		ForfeitChallengeObserver.getSharedInstance().raiseNotification(null);
	}

	/**
	 * Only fills in the Intent; the caller starts it. Unlike the direct paths, it adds no
	 * is_from_notificaiton flag.
	 */
	private void startChallengeNotificationActivity(FragmentActivity activity, Intent intent, NotificationData notificationData) {
		intent.setClass(activity, ChallengeNotificationActivity.class);
		intent.putExtra("is_from_push", true);
		intent.putExtra("NotificationData", (Parcelable) notificationData);
	}
	/**
	 *
	 * @param pushData
	 * @param activity
	 * @return true if the push's text book does not match the user's grade.
	 */
	private boolean isNotificaitonGradeDifferent(PushNotificationData pushData, FragmentActivity activity) {
		// Grades 6 to 8 map to 2007, grades 9 and 10 to 2005, and any other grade to 0. For
		// example, grade 7 with a 2005 push returns true and shows "Oops, this challenge is for
		// Class 6 - 8". Grade 11 expects 0, so any push with a non-zero text book id fails, and
		// the toast ends at "Class" because res stays empty.
		int textBookId, grade = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
		String res = "";
		if(grade >= 6 && grade <= 8) {
			textBookId = Integer.parseInt("2007");
			res = " 6 - 8";
		}
		else if(grade == 9 || grade == 10) {
			textBookId = Integer.parseInt("2005");
			res = " 9 - 10";
		} else {
			textBookId = 0;
		}


		if(pushData.getTextBookId() != textBookId) {
			ProfileUtils.showToast(activity, "Oops, this challenge is for Class"+res);
			return true;
		}

		return false;
	}

	private void openAsknAnswerActivity(FragmentActivity activity,String tagString,int ifPostAnwer) {
		if(!tagString.equalsIgnoreCase("")){

			String[] values = tagString.split("-");

			Bundle bundle = new Bundle();
			bundle.putString("boardId", values[0]);
			bundle.putString("gradeId", values[1]);
			bundle.putString("subjectId", values[2]);
			bundle.putString("chapterId", values[3]);
			CommonUtils.openAskAndAnswerTab(activity, ifPostAnwer+"", bundle);
		}else{
			CommonUtils.openAskAndAnswerTab(activity, "0", null);
		}
	}

	
	private void AskandanswerPushNotificationhandling(){

	}
	/**
	 * Logs the push and profile ids, then scans the subject list for the push's subject id and
	 * stops at the first match after logging its name.
	 */
	private void featurePushNotificationHandling(
			PushNotificationData pushData,
			List<SubjectData> subjectData) {
		MLog.e("DEBUG123-" + TAG, "pushData curr push"
				+ pushData.getCurrId());
		MLog.e("DEBUG123-" + TAG, "pushData curr "
				+ QuavodorApplication.getInstance().getNewProfileData()
						.getBoardId());
		MLog.e("DEBUG123-" + TAG, "pushData grade push"
				+ pushData.getGradeId());
		MLog.e("DEBUG123-" + TAG, "pushData curr "
				+ QuavodorApplication.getInstance().getNewProfileData()
						.getBoardId());

		MLog.e("DEBUG123-" + TAG, "pushData" + pushData.getSubjectId());
		int pushSubjectId = pushData.getSubjectId();

		for (SubjectData sub : subjectData) {
			if (sub.getSubjectId() == pushSubjectId) {
				MLog.e("DEBUG123-", "subject gotten");
				MLog.e("DEBUG123-", "matchSubject" + sub.getName());

				break;

			}
		}
	}

	/**
	 * The test id goes in as a String extra, and the subject id as a Serializable in a separate
	 * Bundle merged into the Intent. The Intent is started from the given activity with
	 * FLAG_ACTIVITY_NEW_TASK set.
	 */
	private void testPushNotificationhandling(FragmentActivity activity,
			PushNotificationData data) {
		Intent nextIntent = new Intent(activity, TestInstructionActivity.class);
		nextIntent.putExtra("test_category", TEST_CATEGORY.CONST_LIVE_TEST_SERIES);
		nextIntent.putExtra("testId_key", String.valueOf(data.getTestId()));
		nextIntent.putExtra("TestFeature", "2");
		Bundle extras = new Bundle();
		extras.putSerializable("passedSubject", data.getSubjectId());
		nextIntent.putExtras(extras);
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(nextIntent);
	}

}
