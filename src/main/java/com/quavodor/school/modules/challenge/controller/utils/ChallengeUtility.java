/*
 * Static helpers for the challenge module: toasts and modal dialogs, turning server error JSON and
 * push payloads into app data objects, mapping grades to textbook ids, and querying or filtering
 * lists of test stats. No state is held here. Shared data comes from the application singleton's
 * profile, the notification DAO manager and QuestionnaireActivity's current test id. Errors flow
 * from getErrorData, which builds an AppData from a response, into
 * handleChallengeModuleCommonErrors, which picks a message and, for session-ending codes, hands
 * off to BaseActivity. The grade checks build on getUserTextBookId, so changing its ranges also
 * changes cohort and grade comparisons.
 */
package com.quavodor.school.modules.challenge.controller.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants.API_CALL_RESULT;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.challenge.controller.activities.QuestionnaireActivity;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.challenge.model.parser.ParseUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChallengeUtility {

	public static void showToast(Activity act, String toastMsg) {
		Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastLong(Activity act, String toastMsg) {
		Toast.makeText(act, toastMsg, Toast.LENGTH_LONG).show();
	}

	public static void showNoNetworkToast(Activity act) {
		showToast(act, "Please check you internet connection");
	}

	/**
	 * Copies the push payload field by field into a new NotificationData. Created and modified
	 * both get the same current time in milliseconds, as a string, and the user id comes from the
	 * application's current profile, not from the payload.
	 */
	public static NotificationData getNotificationDataFromPushData(
			PushNotificationData pushData) {
		NotificationData data = new NotificationData();
		data.setTestStcMapId(pushData.getTestStcMapId());
		data.setCreated(System.currentTimeMillis()+"");
		data.setModified(data.getCreated());
		data.setNotificationId(pushData.getMessageId());
		data.setNotificationReadStatus(pushData.getNotificationReadStatus());
		data.setNotificationText(pushData.getMessage());
		data.setNotifiedByUserId(pushData.getSenderUserId());
		data.setNotificationType(pushData.getNotificationType());
		data.setNotifiedByUserTextBookId(pushData.getTextBookId());
		data.setMNotificationType(pushData.getMNotificationType());
		data.setNotifiedByUserSloId(pushData.getSloId());
		data.setTestId(pushData.getTestId());
		data.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId()+"");
		return data;
	}

	/**
	 * A code is mapped to a message only when both errorData and act are present, and a code that
	 * matches no branch then shows nothing. Without errorData, a non-blank errorMsg is shown,
	 * otherwise a generic message. A null act returns silently.
	 */
	public static void handleChallengeModuleCommonErrors(String errorMsg, AppData errorData,
			Activity act) {
		if (errorData != null && act != null) {
			int errorCode = errorData.getErrorCode();
			boolean isUserLoggedOut = false;
			if (errorCode == API_CALL_RESULT.DISCONNECTED.getCode()) {
				showNoNetworkToast(act);
			} else if (errorCode == API_CALL_RESULT.SESSION_FAILURE.getCode()) {
				showToast(act, act.getResources().getString(R.string.session_expire_msg));
				isUserLoggedOut = true;
			} else if (errorCode == API_CALL_RESULT.SESSION_OUT.getCode() || errorData.getErrorCode() == API_CALL_RESULT.LOGIN_FROM_ANOTHER_DEVICE.getCode()) {
				showToast(act, act.getResources().getString(R.string.session_out_err_msg));
				isUserLoggedOut = true;
			} else if (errorCode == API_CALL_RESULT.NOT_PAID_MEMBER.getCode()) {
				showToast(act, act.getResources().getString(R.string.paid_member_msg));
			} else if (errorCode == API_CALL_RESULT.USER_NOT_LOGGED_IN.getCode()) {
				showToast(act, errorData.getErrorMessage());
				isUserLoggedOut = true;
			}
			// Session failure, session out, login from another device and not logged in all end
			// here, passing a fresh AppData with code 10002 to the BaseActivity handler; an
			// activity of any other type only shows the toast.
			if (isUserLoggedOut && act instanceof BaseActivity) {
				((BaseActivity) act).handleCommonErrors(
						new AppData().setErrorCode(10002));
			}
		} else if (act == null) {
			return;
		} else if (errorMsg != null && !errorMsg.trim().equals("")) {
			showToast(act, errorMsg);
		} else {
			showToast(act, "Something went wrong! Please try again later");
		}
	}
	
	/**
	 * Returns null for a null response; otherwise it reads message and code from the nested
	 * "error" object through ParseUtil.
	 */
	public static AppData getErrorData(JSONObject response) {
		if (response == null) return null;
		JSONObject error = ParseUtil.getJsonObjectFromJsonObjectAtKey(response, "error");
		AppData data = new AppData();
		data.setErrorMessage(ParseUtil.getStringFromJsonObjectAtKey(error, "message"));
		data.setErrorCode(ParseUtil.getIntFromJsonObjectAtKey(error, "code"));
		return data;
	}
	
	public static void showFinishTopicDialog(Context ctx) {
		final Dialog dialog = new Dialog(ctx);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
        dialog.setContentView(R.layout.fragment_topic_finish_dialog);
        dialog.setCancelable(true);
        // The close image is the only control wired here, and tapping it just dismisses the
        // dialog.
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	
	/**
	 * Finds the first entry whose id matches, ignoring case, and answers whether its isAttempted
	 * is 1. No match or a null list gives false.
	 */
	public static boolean hasUserPlayedTheChallenge(String testStcMapId, ArrayList<TestStatsModel> attemptedTests) {
		if (attemptedTests == null) return false;
		boolean result = false;
		for (int i = 0; i < attemptedTests.size(); i++) {
			TestStatsModel model = attemptedTests.get(i);
			if (model.getTestStcMapId().equalsIgnoreCase(testStcMapId)) {
				result = (model.getIsAttempted() == 1);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Grades 6 to 8 give 2007, grades 9 and 10 give 2005, and any other grade gives 0; for
	 * example, grade 7 gives 2007 and grade 11 gives 0.
	 */
	public static int getUserTextBookId(int gradeId) {
		int textBookId = 0;
		if (gradeId >= 6 && gradeId <= 8) {
			textBookId = Integer.parseInt("2007");
		} else if (gradeId == 9 || gradeId == 10) {
			textBookId = Integer.parseInt("2005");
		}
		return textBookId;
	}
	
	public static void showExitTestDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.view_challenge_test_exit_dialog);
		dialog.setCancelable(true);

		// Setup click event listeners
		dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		// Yes asks QuestionnaireActivity to finish the test as a user cancel before dismissing;
		// from any other activity it only dismisses.
		dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activity instanceof QuestionnaireActivity) {
							((QuestionnaireActivity) activity)
									.callFinishTestAPIOnUserCancelAction();
						}
						dialog.dismiss();
					}
				});

		// Display dialog
		dialog.show();
	}
	
	/**
	 * A new DAO manager is made on each call, so the count reflects the stored notifications at
	 * that moment.
	 */
	public static int getUnreadNotificationsCount() {
		ChallengeNotificationDaoManager noDM = new ChallengeNotificationDaoManager();
		return noDM.getUnReadNotificationsCount();
	}
	
	/**
	 * Checks whether exactly one notification is unread.
	 */
	public static boolean isSingleNotification() {
		return (getUnreadNotificationsCount() == 1);
	}
	
	/**
	 * Counts unattempted tests in model's slo, comparing slo ids without regard to case. A second
	 * such test sets the flag to 0 and stops the loop, exactly one sets it to 1, and none leaves
	 * it unchanged. For example, two unattempted tests in the slo give 0.
	 */
	public static void setLastSetFlag(TestStatsModel model, ArrayList<TestStatsModel> attemptedTests) {
		if (attemptedTests == null || model == null) return;
		String sloId = model.getSloId();
		int count = 0;
		for (TestStatsModel testModel : attemptedTests) {
			String currentSloId = testModel.getSloId();
			if (!testModel.getSloId().equalsIgnoreCase(sloId)) {
				continue;
			}
			if (testModel.getIsAttempted() == 0) {
				count++;
			}
			if (count > 1) {
				model.setIsLastSet(0);
				break;
			}
		}
		if (count == 1) {
			model.setIsLastSet(1);
		}
	}
	
	/**
	 * cancelAll removes every notification this app has posted, not only the challenge ones.
	 */
	public static void clearChallengeNotificationTray(Context ctx) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}
	
	public static void clearNotificationFromTrayById(Context ctx, int id) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}
	
	/**
	 * Compares the textbook ids of the profile's grade and the notified grade, so moving within a
	 * band is no change. Grades 6 and 8 both give 2007, so the result is false; grades 8 and 9
	 * give 2007 and 2005, so it is true.
	 */
	public static boolean isCohortChanged(NewProfileData newProfileData, int notificationUserGradeId) {
		int oldTextBookId = ChallengeUtility.getUserTextBookId(newProfileData.getGradeId());
		int newTextBookId = ChallengeUtility.getUserTextBookId(notificationUserGradeId);
		return (oldTextBookId != newTextBookId);
	}
	
	public static boolean areGradesSame(int notificationGradeId) {
		// The grade is read from the application's current profile, so a profile must be loaded
		// before this runs.
		NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
		int userTextBookId = ChallengeUtility.getUserTextBookId(newProfileData.getGradeId());
		// Compares the textbook id of the user's grade with the notified one
		return (userTextBookId == notificationGradeId);
	}

	/**
	 * True only when the push opens page CH or CHR, ignoring case, and QuestionnaireActivity's
	 * current test id equals the pushed test id exactly.
	 */
	public static boolean isNotifiedTestRunning(PushNotificationData data) {
		String openPage = data.getOpenPage();
		if (!openPage.equalsIgnoreCase("CH") 
				&& !openPage.equalsIgnoreCase("CHR")) {
			return false;
		}
		String currentTestId = QuestionnaireActivity.getCurrentTestId();
		if (currentTestId.equals(data.getTestStcMapId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Keeps the entries whose isAttempted is 1, in list order; a null list gives null and an empty
	 * list gives an empty list.
	 */
	public static ArrayList<TestStatsModel> getAttemptedTests(ArrayList<TestStatsModel> testList) {
		if (testList == null) return null;
		ArrayList<TestStatsModel> attemptedTests = new ArrayList<TestStatsModel>();
		for (int i = 0; i < testList.size(); i++) {
			TestStatsModel data = testList.get(i);
			if (testList.get(i).getIsAttempted() == 1) {
				attemptedTests.add(data);
			}
		}
		return attemptedTests;
	}
	
	/**
	 * Builds the ids in list order, so index i matches attemptedTests.get(i).
	 */
	public static String[] getTestIdArray(ArrayList<TestStatsModel> attemptedTests) {
		if (attemptedTests == null) return null;
		String[] testIds = new String[attemptedTests.size()];
		for (int i = 0; i < attemptedTests.size(); i++) {
			testIds[i] = attemptedTests.get(i).getTestStcMapId();
		}
		return testIds;
	}
	
	/**
	 * Returns the first entry whose trimmed id equals the trimmed testId, case-sensitive. A null
	 * or blank id or a null list gives null.
	 */
	public static TestStatsModel getTestModelForId(String testId, ArrayList<TestStatsModel> attemptedTests) {
		if (testId == null || testId.trim().equals("") || attemptedTests == null) return null;
		for(TestStatsModel data : attemptedTests) {
			if (data.getTestStcMapId().trim().equals(testId.trim()))
				return data;
		}
		return null;
	}
	
}
