/*
 * Launch screen that plays a loader video and decides where a user goes next. On create it clears
 * the cached profile and sends device info once per install until that request succeeds. It
 * fetches live-class control and, for a logged-in user, picks a route from the launch intent (push
 * payload, then a view deep link), the network state, the stored login type, the app version and
 * an old-user flag. Account requests go out through AccountManager with string tags. Their results
 * come back to onAPIResponse or onInternalServerError, which open login, post-auth, post-login or
 * the main tab screen and finish this activity. A Facebook session runs through UiLifecycleHelper,
 * and the status callback acts only while fbButtonClicked is set and the activity is resumed.
 */
package com.quavodor.school.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavodor.school.GCMIntentService;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.modules.account.controller.LoginActivity;
import com.quavodor.school.modules.account.controller.PostAuthActivity;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.FB_Connect;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.FbUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Receives every tagged account and user request result as the listener, and the Facebook
 * permission result as the callback handler.
 */
public class QuavodorLauncherActivity extends BaseActivity implements
		OnAPIResponseListener,
		FbUtils.QuavodorFbCallbackHandler {

	private static final String TAG = "MERTINATONLAUNCHER-ACTIVITY";
	/**
	 * Built lazily with a parser and this activity as listener. It serves the Facebook-connect and
	 * old-login result paths and is a separate object from manager.
	 */
	private AccountManager accountManager;
	private Context context = this;
	private Intent postLoginActivityIntent;
	private UiLifecycleHelper uiHelper;
	/**
	 * Forwards session changes only while fbButtonClicked is true. That flag is set just before
	 * openActiveSession and cleared on permission success or a cancelled activity result.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (fbButtonClicked) {
				onSessionStateChange(session, state, exception);
			}
		}
	};
	
	/**
	 * While false, a logged-in user's loader video restarts on each completion. Starting login or
	 * any error or parsing callback sets it to true and stops the loop.
	 */
	private boolean isNavigationEnable;
	private VideoView videoView;
	private MediaController mediaController;
	private BroadcastReceiver broadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFullScreenMode();
		super.onCreate(savedInstanceState);
		// Clears the cached profile picture and profile data so a new launch does not reuse values
		// held by the application object.
		QuavodorApplication.getInstance().setUserProfilePicBitmap(null);
		QuavodorApplication.getInstance().setUserProfileData(null);
		initializeFacebookUiHelper(savedInstanceState);
		initUi();
		postDeviceInfo();
		// Both branches reach loadPostLoginView. With no network, that method ends in its offline
		// branch unless the intent carries push data or a view deep link.
		if (CommonUtils.isUserLoggedIn()) {
			if(NetworkUtils.isConnected(context)){
				setBackGroundThread();
			}else{
				Toast.makeText(context, "Internet connection not available.", Toast.LENGTH_SHORT).show();
				loadPostLoginView();
			}
			MLog.e("DEBUG123-" + TAG, "getting logged in user");
		}

		// Runs whenever the device is connected, whether or not a user is logged in.
		if(NetworkUtils.isConnected(getApplicationContext())){
			getLiveClassControl();
		}
		
		startTracking();
		playLoaderVideo();
	}

	/**
	 * The helper has to exist before the resume, pause, destroy and activity-result forwarding
	 * runs; each of those checks for null before using it.
	 */
	private void initializeFacebookUiHelper(Bundle savedInstanceState) {
		this.uiHelper = new UiLifecycleHelper(this, callback);
		this.uiHelper.onCreate(savedInstanceState);
	}

	/**
	 * The request goes out only while the stored installation flag is false. A successful
	 * device_info_task response sets the flag, so a launch that fails or is offline retries on the
	 * next launch.
	 */
	private void postDeviceInfo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils
						.isConnected(QuavodorLauncherActivity.this.getApplicationContext())) {
					MLog.e("DEBUG123-", "installation"
							+ !SharedPrefUtils.getInstallationNumber());
					if (!SharedPrefUtils.getInstallationNumber()) {
						new AccountManager(new UserApiParser(),
								QuavodorLauncherActivity.this)
								.doDeviceInfoRequest("device_info_task");
					}
				}
			}
		});
	}
	
	/**
	 * The request is issued on a new worker thread, not on the main thread.
	 */
	private void getLiveClassControl() {
		
		// The response arrives under GET_LIVE_CLASS_CONTROL, which onAPIResponse ignores. A
		// failure still reaches onInternalServerError, which keeps the session for this tag.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				new UserManager(new UserParser(),QuavodorLauncherActivity.this).getLiveClassControl("GET_LIVE_CLASS_CONTROL", QuavodorLauncherActivity.this);
			}
		}).start();
		
	}
	
	/**
	 * A logged-in user gets the rewards loader clip and anyone else gets the splash clip, both
	 * played from raw resources through an android.resource URI.
	 */
	private void playLoaderVideo() {
		videoView = (VideoView) findViewById(R.id.videoView);
		Uri uriVideo;
		if(CommonUtils.isUserLoggedIn()) {
			uriVideo = Uri.parse("android.resource://" + getPackageName() + "/" +R.raw.empolyee_rewards_loader);
		} else {
			uriVideo = Uri.parse("android.resource://" + getPackageName() + "/" +R.raw.splashscreen_video);
		}

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setMediaController(null);
		videoView.setVideoURI(uriVideo);

		videoView.start();
		
		// For a logged-out user, login opens after one play. For a logged-in user, the clip keeps
		// restarting until isNavigationEnable turns true.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(!CommonUtils.isUserLoggedIn()) {
					startLoginActivity();
				} else if (!isNavigationEnable) {
					videoView.start();
				}
			}
		});
 	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (this.uiHelper != null) {
			this.uiHelper.onResume();
		}
		// onSessionStateChange reads this flag, so Facebook state changes that arrive while the
		// activity is paused are ignored.
		isResumed = true;
		AppEventsLogger.activateApp(this);
	}

	protected boolean isResumed;

	@Override
	protected void onPause() {
		super.onPause();
		if (this.uiHelper != null) {
			this.uiHelper.onPause();
		}
		isResumed = false;
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.uiHelper != null) {
			this.uiHelper.onDestroy();
		}
		System.gc();
	}

	@Override
	public void initUi() {
		setContentView(R.layout.launcher_activity_splash_layout);
		playLoaderVideo();
 	}
	
	/**
	 * Sets isNavigationEnable first so the completion listener does not restart the video while
	 * login opens, then finishes the splash.
	 */
	private void startLoginActivity() {
		isNavigationEnable = true;
		Class<?> activityClass = LoginActivity.class;
		openActivity(activityClass, null);
		finish();
	}

	/**
	 * Created either with the no-argument constructor for local data work or with a parser and
	 * this listener in loadPostLoginView and openAppWithoutLogoutUser. The REGISTRATION and
	 * quavodor_me results depend on it being set there.
	 */
	private AccountManager manager;

	/**
	 * Runs the three setters in order before the post-login screen opens, on the push, deep-link
	 * and offline paths.
	 */
	private void getUserDataInfoInBackground() {
		if (manager == null) {
			manager = new AccountManager();
		}
		manager.setAccountData();
		manager.setProfileData();
		manager.setSubjectData();
	}

	/**
	 * Calls loadPostLoginView directly on the current thread.
	 */
	private void setBackGroundThread() {
		loadPostLoginView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key it returns without calling super, so the default back handling never
		// starts and back does not close the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		if (appData != null && appData.isSucceeded()) {
			switch (requestTag) {
			// These tags come from the auto-login and me requests in loadPostLoginView. The same
			// stored user on the same board and grade resumes navigation. Any other account with
			// grade 6 or higher is re-saved and sent to post-auth. A grade below 6 is logged out.
			// For example, grade 5 unregisters notifications, opens login and shows the grade
			// toast.
			case "REGISTRATION":
			case "quavodor_me":
				AccountData accountData = (AccountData) appData;
				boolean isValiduser = manager.isUserFromSameBoard(accountData.getBoardId(),accountData.getGradeId());
				if(SharedPrefUtils.getLoggedInUser() == accountData.getQuavodorUserID() && isValiduser) {
					manager.setAccountData();
					manager.setProfileData();
					manager.setSubjectData();
					OfflineUtils.startNavigation(this);
					finish();
				} else {
					if (accountData.getGradeId() >= 6) {
						QuavodorApplication.getInstance().removeAppContentExceptAccount();
						List<Board> boardList = QuavodorApplication.getInstance().getCurrentBoardList();
						 // The outer loop stops at the first board whose id matches, even when
						 // none of its grades match; in that case the board and grade names stay
						 // unset on the account.
						 for ( Board board : boardList ) {
							 if(board.getId() == accountData.getBoardId() ) {
								 List<Grade> gradeList = board.getGradeList();

								 for ( Grade grade : gradeList ) {
									 if(grade.getId() == accountData.getGradeId()) {
										 accountData.setBoard(board.getName());
										 accountData.setGrade(grade.getName());
										 break;
									 }
								 }
								 break;
							 }
						 }
						SharedPrefUtils.putUserId(accountData.getQuavodorUserID());
						if (accountManager == null) {
							accountManager = new AccountManager(new UserApiParser(), this);
						}					
						accountManager.saveDataorUpdate(accountData);
						startPostAuthActivity("REWARDS_AND_BADGES");
					} else {
						hideProgressDialog();
						GCMIntentService.logoutAndUnregisteringNotification(QuavodorLauncherActivity.this);
						startLoginActivity();
						showLongToast("App supports only grade VI to XII");
					}
				}
				break;
			// The tag comes from openAppWithoutLogoutUser. With grade 6 or higher, stored textbook
			// data triggers a board and grade check. A match resumes to the post-login screen. A
			// mismatch deletes the six local stores, saves the new account and opens post-auth.
			// Without textbook data the account is saved and post-auth opens directly.
			case "old_request_tag":
				AccountData account = (AccountData) appData;
				QuavodorApplication.getInstance().setAccountData(account);

				 if (account.getGradeId() >= 6) {
					 List<Board> boardList = QuavodorApplication.getInstance().getCurrentBoardList();
					 for ( Board board : boardList ) {
						 if(board.getId() == account.getBoardId() ) {
							 List<Grade> gradeList = board.getGradeList();
							 for ( Grade grade : gradeList ) {
								 if(grade.getId() == account.getGradeId()) {
									 account.setBoard(board.getName());
									 account.setGrade(grade.getName());
									 break;
								 }
							 }
							 break;
						 }
					 }

					SharedPrefUtils.putUserId(account.getQuavodorUserID());
					if (accountManager == null) {
						accountManager = new AccountManager(new UserApiParser(), this);
					}
					TextbookData textbookData = accountManager.getTextBookData();
					if(textbookData != null) {

						//if old user then we have to check for same board and grade.
						boolean isUserValid = accountManager.isUserFromSameBoard(account.getBoardId(),account.getGradeId());
						if(isUserValid) {
							accountManager.setAccountData();
							accountManager.setProfileData();
							accountManager.setSubjectData();
							Intent postLoginActivityIntent = new Intent(this, CommonConstants.ON_POST_LOGIN_ACTIVITY);
							startActivity(postLoginActivityIntent);
							finish();

						}
						else {
							accountManager.deleteAccountData();
							accountManager.deleteChapterData();
							accountManager.deleteMappingData();
							accountManager.deleteProfileData();
							accountManager.deleteSubjectData();
							accountManager.deleteTextBookData();

							accountManager.saveDataorUpdate(account);
							startPostAuthActivity("REWARDS_AND_BADGES");
						}
					} else {
						accountManager.saveDataorUpdate(account);
						startPostAuthActivity("REWARDS_AND_BADGES");
					}
				} else {
					// Below grade 6 every shared preference is cleared before login opens.
					SharedPrefUtils.removeSharedPref();
					Intent postLoginActivityIntent = new Intent(this, LoginActivity.class);
					startActivity(postLoginActivityIntent);
					showLongToast("App supports only grade VI to XII");
					finish();
				 }
				break;
			// A nonzero error code only shows the message. Only the already_linked state
			// navigates, and only once the reloaded account has a nonzero user ID. Any other state
			// leaves the splash as it is.
			case "fb_connect_quavodor":
				FB_Connect fbdata = (FB_Connect) appData;
				if (fbdata.getErrorCode() != 0) {
					showLongToast(fbdata.getErrorMessage());
				} else if (fbdata.getState().equalsIgnoreCase(
						"already_linked")) {

					accountManager.setAccountData();
					if (QuavodorApplication.getInstance().getAccountData()
							.getQuavodorUserID() != 0) {
						accountManager.setAccountData();
						accountManager.setProfileData();
						accountManager.setSubjectData();
						Intent postLoginActivityIntent = new Intent(this,
								CommonConstants.ON_POST_LOGIN_ACTIVITY);
						startActivity(postLoginActivityIntent);
						finish();
					}

				}
				break;
			case "fb_log_out_on_error":
				break;
			// Once stored, this flag makes postDeviceInfo skip the request on later launches.
			case "device_info_task":
				SharedPrefUtils.putInstallationNumber(true);
				break;
			case "GET_LIVE_CLASS_CONTROL":
			default:
				break;
			}
		} else {
			
			// A failed or unsuccessful result sends a valid offline user to the main tab screen
			// with the task cleared. Anyone else has local data and preferences wiped, a remote
			// logout sent, and login opened.
			if(OfflineUtils.isValidOfflineUser) {
				openActivityClearTask(BottomTabParentActivity.class, null);
				finish();
				hideProgressDialog();
			}
			else {
				if (appData != null) {
					showLongToast(appData.getErrorMessage());
				}

				if (manager == null) {
					manager = new AccountManager();
				}
				manager.deleteAccountData();
				manager.deleteChapterData();
				manager.deleteTextBookData();
				manager.deleteSubjectData();
				manager.setProfileData();
				manager.deleteMappingData();
				SharedPrefUtils.removeSharedPref();
				postLoginActivityIntent = new Intent(this, LoginActivity.class);
				logout();
				startActivity(postLoginActivityIntent);
				finish();
			}
		}
	}

	/**
	 * Tagged fb_log_out_on_error, whose success case in onAPIResponse does nothing. The result
	 * therefore only matters if it fails.
	 */
	private void logout() {
		new AccountManager(new UserApiParser(), this).logout("fb_log_out_on_error");
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		// Set before any tag check, so even an ignored tag stops the loader video from looping.
		isNavigationEnable = true;
		if(OfflineUtils.isValidOfflineUser) {
			openActivityClearTask(BottomTabParentActivity.class, null);
			finish();
			hideProgressDialog();
		}
		else {
			// A failed device-info or live-class-control request must not wipe the session. Every
			// other tag logs the user out locally.
			if (!requestTag.equals("device_info_task")
					&& !requestTag.equals("GET_LIVE_CLASS_CONTROL")) {
				showLongToast(message);
				hideProgressDialog();
				if (manager == null) {
					manager = new AccountManager();
				}
				manager.deleteAccountData();
				manager.deleteChapterData();
				manager.deleteTextBookData();
				manager.deleteSubjectData();
				manager.setProfileData();
				manager.deleteMappingData();
				SharedPrefUtils.removeSharedPref();
				postLoginActivityIntent = new Intent(this, LoginActivity.class);
				startActivity(postLoginActivityIntent);
				finish();
			}
		}
	}

	@Override
	public void onAPIParsingException(JSONException parsingException,
									  String requestTag) {
		// A parsing failure only stops the video loop and opens no other screen, so the splash
		// stays visible.
		isNavigationEnable = true;
	}

	@Override
	public void onUserPermissionSuccess(GraphUser user) {
		// The session's access token is sent to the backend under fb_connect_quavodor. Removing
		// the callback and clearing fbButtonClicked stops any further state changes from starting
		// a second request.
		Session session = Session.getActiveSession();
		imageUrl = (String) user.getProperty("imageurl");
		Session.getActiveSession().removeCallback(callback);

		accountManager = new AccountManager(new UserApiParser(), this);

		FB_Connect data = new FB_Connect();
		accessToken = session.getAccessToken();
		data.setAccessToken(session.getAccessToken());

		accountManager.doFbRegisterRequest("fb_connect_quavodor", data);
		fbId = session.getApplicationId();
		fbButtonClicked = false;
	}

	private String accessToken;
	private String fbId;
	private String imageUrl;
	private boolean fbButtonClicked;

	/**
	 * Checks in this order: a push payload extra, then a view intent with data, then online rules
	 * based on login type and version, and finally the offline route.
	 */
	private void loadPostLoginView() {
		String action = getIntent().getAction();
		String deep_data = getIntent().getDataString();
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("push_data") != null) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.meritnaton.ACTION_LOGOUT");
			sendBroadcast(broadcastIntent);
			PushNotificationData data = (PushNotificationData) getIntent()
					.getExtras().getSerializable("push_data");
			if (data != null) {
				getUserDataInfoInBackground();
				gaEventTracking(data, this);
				postLoginActivityIntent = new Intent(this,
						CommonConstants.ON_POST_LOGIN_ACTIVITY);
				Bundle bundle = new Bundle();
				bundle.putSerializable("push_data", data);
				postLoginActivityIntent.putExtras(bundle);
				startActivity(postLoginActivityIntent);
				finish();
			}

		} else if (Intent.ACTION_VIEW.equals(action) && deep_data != null) {
			getUserDataInfoInBackground();

			postLoginActivityIntent = new Intent(this,
					CommonConstants.ON_POST_LOGIN_ACTIVITY);
			// Clearing the task leaves the post-login screen as the root, with the deep-link
			// string passed as an extra.
			postLoginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			postLoginActivityIntent.putExtra("deep_data", deep_data);
			startActivity(postLoginActivityIntent);
			finish();
		} else if (NetworkUtils.isConnected(this)) {
			int version = SharedPrefUtils.getAppVersion();
			// The last alternative, a stored version above 1, is enough by itself. For example, a
			// Facebook login with stored version 5 reopens the session regardless of package name.
			// The version 1 case falls through to the later branches.
			if (SharedPrefUtils.getLoginType() == CommonConstants.LOGIN_API_TYPE.FACEBOOK
					.getCode()
					&& ((QuavodorLauncherActivity.this.getApplicationContext()
							.getPackageName()
							.equals("com.quavodor.com") && SharedPrefUtils
							.getAppVersion() > 21)
							|| (QuavodorLauncherActivity.this.getApplicationContext()
									.getPackageName()
									.equals("com.quavodor.maharashtra_hsc_ssc") && SharedPrefUtils
									.getAppVersion() > 19) || SharedPrefUtils
							.getAppVersion() > 1)) {

				fbButtonClicked = true;
				Session.openActiveSession(QuavodorLauncherActivity.this,
						true, callback);
			} else if (QuavodorLauncherActivity.this.getApplicationContext()
					.getPackageName()
					.equals("com.quavodor.com")
					&& (SharedPrefUtils.getAppVersion() <= 21 || SharedPrefUtils
							.getIsOldUser() == true)) {
				openAppWithoutLogoutUser();
			} else if (QuavodorLauncherActivity.this.getApplicationContext()
					.getPackageName()
					.equals("com.quavodor.maharashtra_hsc_ssc")
					&& (version <= 19 || SharedPrefUtils
							.getIsOldUser() == true)) {
				openAppWithoutLogoutUser();
			} else if (SharedPrefUtils.getAppVersion() != 1 && SharedPrefUtils
					.getIsOldUser() != true){
				manager = new AccountManager(new UserApiParser(), this);
				if (SharedPrefUtils.getAppVersion() <= 26) {
					manager.deleteChapterData();
					manager.deleteTextBookData();
					manager.deleteSubjectData();
					manager.setProfileData();
					manager.deleteMappingData();
				}

				AccountData accountData = manager.getAutoLoginDataFromAccount();

				if (accountData != null) {

					SharedPrefUtils.putIsUserOld(false);
					// A stored account missing either password or email is fetched with a me
					// request; one with both is logged in again under REGISTRATION.
					if (TextUtils.isEmpty(accountData.getPassword())
							|| TextUtils.isEmpty(accountData.getEmail())) {
						manager.meRequest("quavodor_me");
					} else {
						manager.doAutoLoginRequest("REGISTRATION",
								accountData);
					}
				} else {
					openAppWithoutLogoutUser();
				}
			} else {
				openAppWithoutLogoutUser();
			}
		} else {
			getUserDataInfoInBackground();
			OfflineUtils.startNavigation(this);
			finish();
		}
	}

	/**
	 * Marks the user as old, so on later launches the version-based auto-login branch is skipped
	 * and this old-login request runs again.
	 */
	private void openAppWithoutLogoutUser() {
		manager = new AccountManager(new UserApiParser(), this);
		manager.doOldLoginRequest("old_request_tag");
		SharedPrefUtils.putIsUserOld(true);
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		MLog.e("DEBUG123-" + TAG, "getting call back is RESUmDE" + isResumed);
		// Removing the callback before requesting permissions means one opened session leads to a
		// single permission request.
		if (isResumed) {
			Session.getActiveSession().removeCallback(callback);
			if (state.isOpened()) {
				FbUtils.requsetPermission(this, this, this);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Facebook helper only during its flow. A cancelled result
		// clears the flag so later session changes are ignored.
		if (fbButtonClicked) {
			this.uiHelper.onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == RESULT_CANCELED) {
			fbButtonClicked = false;
		}
	}

	/**
	 * Event 1 maps the open-page code to a label, and an unmatched code sends nothing. Any other
	 * event value sends the marketing label. A null open-page code throws on equals, and the catch
	 * prints the trace.
	 */
	private void gaEventTracking(PushNotificationData data, Context ctx) {
		try {
			if (data.getEvent() == 1) {
				if (data.getOpenPage().equals(
						"SM")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							" Push_Notification", "Received", "STUDY_MATERIAL"), ctx);

				} else if (data.getOpenPage().equals(
						"NC")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(),
							new GAEvent(" Push_Notification", "Received",
									"NCERT_SOLUTION"), ctx);
				} else if (data.getOpenPage().equals(
						"TS")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(),
							new GAEvent(" Push_Notification", "Received",
									"TEXTBOOK_SOLUTION"), ctx);
				} else if (data.getOpenPage().equals(
						"RN")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							" Push_Notification", "Received",
							"REVISION_NOTES"), ctx);
				} else if (data.getOpenPage().equals(
						"LT")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							" Push_Notification", "Received", "TEST"), ctx);
				} else if (data.getOpenPage().equals(
						"OQ")) {
					AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
							" Push_Notification", "Received", "ASK_ANS"), ctx);
				}

			} else {
				AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(
						" Push_Notification", "Received", "marketing"), ctx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the tag to post-auth under REQUEST_TAG; every call here uses REWARDS_AND_BADGES.
	 */
	private void startPostAuthActivity(String requestTag) {
		Class<?> activityClass = PostAuthActivity.class;
		Bundle bundle = new Bundle();
		bundle.putString("REQUEST_TAG", requestTag);
		openActivity(activityClass, bundle);
		finish();
	}

	private void startTracking() {
		// Hit for Refer Traffic
		View v = new View(this);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				String referrer = SharedPrefUtils.getReferrerString(QuavodorLauncherActivity.this);
				if(referrer != null) {
					new Utils().trackReferrer(QuavodorLauncherActivity.this,"Splash",referrer);
				}
			}
		}, 2000);

		// A launch intent with a data URI sends a splash screen view whose campaign parameters
		// come from the URI path. Any exception here is swallowed.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					Tracker t = ((QuavodorApplication)getApplication()).getTracker();
					t.setScreenName("SplashScreen");
					t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.getPath()).build());
				}
			}
		} catch (Exception e) {
		}
	}
	
}
