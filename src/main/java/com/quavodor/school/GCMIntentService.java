/*
 * Handles GCM callbacks for the app. Registration and unregistration are reported to the server
 * through RegisterGcm, and only while a network is connected. An incoming message without a "CMD"
 * extra is parsed into a PushNotificationData. It is reported for tracking through
 * PushNotificationManager and shown as a tray notification whose tap action depends on the "he"
 * event code. A five-part "pm" parameter marks a challenge notification: it is filtered and stored
 * through ChallengeNotificationDaoManager, and may be folded with other unread ones into one
 * summary posted under id 10. The static helpers read the stored registration id, then either
 * request registration or resend the id on an AsyncTask, sharing the static fields gcmContext,
 * regId and mRegisterTask.
 */
package com.quavodor.school;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.Session;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.PushNotificationData;
import com.quavodor.school.init.QuavodorLauncherActivity;
import com.quavodor.school.modules.account.model.data.AccountData;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utiltasks.RegisterGcm;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Also acts as the listener for the tracking request posted in onMessage, so its results arrive in
 * the three callbacks at the end.
 */
public class GCMIntentService extends GCMBaseIntentService implements OnAPIResponseListener {

	private static final String TAG = "DEBUG123-GCMIntentService";
	/**
	 * Overwritten by every static helper before its task is scheduled, so a background task uses
	 * the context from the most recent call.
	 */
	static Context gcmContext;
	static Context context;
	private NotificationManager mNotificationManager;
	public static final int NOTIFICATION_ID = 1;
	private Uri alarmSound;
	/**
	 * Values of the "he" extra, compared in both onMessage and sendNotification; 1 means internal
	 * link and 5 is forced for challenge payloads.
	 */
	private static final int EVENT_TO_OPEN_APP_IN_PLAYSTORE = 2;
	private static final int EVENT_TO_OPEN_URL_IN_BROWSER = 3;
	NotificationCompat.Builder builder;
	private String appName;

	/**
	 * The same sender id string is passed to GCMRegistrar.register in the static helpers, so the
	 * two should stay identical.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * The new id reaches the server only when a network is connected; nothing in this method tries
	 * again later.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		MLog.e(TAG, "Device registered: regId =  " + registrationId);
		/*Inform the server that the device was registered*/
		if (NetworkUtils.isConnected(context)) {
			new RegisterGcm(context, registrationId, 0, 1);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MLog.e(TAG, "Device onUnregistered is register with server");
		/*Inform the server that the device was unregistered*/
		if (NetworkUtils.isConnected(context)) {
			new RegisterGcm(context, registrationId, 0, 0);
			// The registered-on-server flag is cleared only in the connected case, alongside the
			// server call.
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Messages carrying a "CMD" extra skip the whole body, so nothing is tracked, stored or
		// shown for them.
		if (!intent.getExtras().containsKey("CMD")) {
			MLog.e(TAG, "Received message" + intent.getExtras());
			PushNotificationData pushdata = new PushNotificationData();
			String he = intent.getStringExtra("he");
			String messageId = intent.getStringExtra("messageId");
			String notificationType = intent.getStringExtra("nt");
			pushdata.setMNotificationType(notificationType);
			
			// "messageId" and "he" must hold decimal integers; parseInt throws
			// NumberFormatException on null or other text, which ends handling before any
			// notification.
			pushdata.setMessageId(Integer.parseInt(messageId));
			int event = Integer.parseInt(he);
			pushdata.setHasEvent(event);
			// Tracking is posted only when the "nt" type is present, under the tag
			// "push_tracking_tag" with the type and message id as fields.
			if(notificationType != null) {
			PushNotificationManager pushNotificationManager = new PushNotificationManager(new PushNotificationParser(),
					this);
			HashMap<String, String> postEventsMap=new HashMap<String,String>();
			postEventsMap.put("type", notificationType);
			postEventsMap.put("id", messageId);
			pushNotificationManager.postTrackingEventsOnServer("push_tracking_tag", postEventsMap);
			}
			
			// Which extra is copied depends on the event: 3 takes "androidURL", 1 takes "op", and
			// 2 keeps "androidURL" only when non-empty, so sendNotification can fall back to the
			// app's own package.
			if (event == EVENT_TO_OPEN_URL_IN_BROWSER) {
				pushdata.setUrl(intent.getStringExtra("androidURL"));
			} else if (event == 1) {//EVENT_TO_OPEN_INTERNAL_LINK
				pushdata.setOpenPage(intent.getStringExtra("op"));
			}else if(event == EVENT_TO_OPEN_APP_IN_PLAYSTORE){
				
				if(intent.getStringExtra("androidURL") != null && !intent.getStringExtra("androidURL").isEmpty()){
					pushdata.setUrl(intent.getStringExtra("androidURL"));
				}
			}
			pushdata.setMessage(intent.getStringExtra("message"));
			//set other data
			String parameter = intent.getStringExtra("pm");
			// "pm" is a '#'-separated list and its length chooses the fields; for example "2#7#15"
			// with op "LT" gives curriculum 2, grade 7 and test 15, otherwise subject 15.
			if (parameter != null && parameter.length() > 0) {
				String[] list = parameter.split("#");
				// With four parts the subject always comes from list[2]; an "LT" page also copies
				// list[2] into the test id, otherwise list[3] becomes the textbook id, e.g.
				// "1#2#3#4" gives textbook 4.
				if (list.length == 4) {
					pushdata.setCurrId(Integer.parseInt(list[0]));
					pushdata.setGradeId(Integer.parseInt(list[1]));
					pushdata.setSubjectId(Integer.parseInt(list[2]));
					if(pushdata.getOpenPage().equals("LT"))
						pushdata.setTestId(Integer.parseInt(list[2]));
					else
						pushdata.setTextBookId(Integer.parseInt(list[3]));
				} else if (list.length == 3) {
					pushdata.setCurrId(Integer.parseInt(list[0]));
					pushdata.setGradeId(Integer.parseInt(list[1]));
					if(pushdata.getOpenPage().equals("LT"))
						pushdata.setTestId(Integer.parseInt(list[2]));
					else
						pushdata.setSubjectId(Integer.parseInt(list[2]));

				} else if (list.length == 2) {
					pushdata.setCurrId(Integer.parseInt(list[0]));
					pushdata.setGradeId(Integer.parseInt(list[1]));
				} else if (list.length == 1) {
					pushdata.setCurrId(Integer.parseInt(list[0]));
				} else if(list.length == 5){
					pushdata.setHasEvent(5);
					parsePushDataForChallengeNotification(pushdata,list);
					
					ChallengeNotificationDaoManager notificationManager = new ChallengeNotificationDaoManager();
					// While ChallengeUtility.isNotifiedTestRunning reports true, the message is
					// dropped with nothing stored or shown.
					if(ChallengeUtility.isNotifiedTestRunning(pushdata)){
						return;
					}
					else if(!notificationManager.isToShowNotification(pushdata)){
						if(pushdata.getNotificationType() == ChallengeConstants.NOTIFICATION_TYPE.REMIND.ordinal() &&
								ChallengeUtility.areGradesSame(pushdata.getTextBookId())) {
							handleRemindChallengeNotification(context, notificationManager,
									pushdata);
						}
						return;
					} else {
						// The record is saved and listeners are told before the tray notification
						// is built, so the unread count read in sendNotification includes this
						// message.
						ChallengeNotificationDaoManager.savePushNotificationData(pushdata);
						notifyToUpdateUI(context);
					}
				}
			}
			// Reached by every non-challenge message and by challenge messages that passed the
			// filter above.
			sendNotification(pushdata,context );
		}
	}
	
	/**
	 * Acts only when the payload's receiver is the logged-in user. A new record is inserted when
	 * none matches the (test-map id, receiver, sender, type) lookup. Otherwise the stored
	 * notification id replaces messageId, so the update targets that row, and the tray id and
	 * PendingIntent request code reuse it.
	 */
	private void handleRemindChallengeNotification(Context context,
			ChallengeNotificationDaoManager notificationManager, PushNotificationData pushdata) {

		AccountData accountData = QuavodorApplication.getInstance().getAccountData();
		int quavodorUserID = accountData.getQuavodorUserID();
		int receiverid = pushdata.getReceiverId();
		if(quavodorUserID == receiverid) {
			
			// The lookup takes the receiver id as a string, built by concatenating with "".
			NotificationData notificationData = notificationManager.
					getNotificationData(pushdata.getTestStcMapId(),
							""+pushdata.getReceiverId(),pushdata.getSenderUserId(),pushdata.getNotificationType());
			if(notificationData == null) {
				ChallengeNotificationDaoManager.savePushNotificationData(pushdata);
				
			} else {
				pushdata.setMessageId(notificationData.getNotificationId());
				notificationManager.saveDataOrUpdate(ChallengeUtility.getNotificationDataFromPushData(pushdata));
			}
			notifyToUpdateUI(context);
			sendNotification(pushdata, context);
		}
		}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers registered for action
	 * "challenge_app_notification" in this process get it.
	 */
	private void notifyToUpdateUI(Context context) {
		Intent message = new Intent();
		message.setAction("challenge_app_notification");
		message.putExtra("message",
				"challenge_app_notification");
		LocalBroadcastManager.getInstance(context).sendBroadcast(message);
	}

	/**
	 * Field order is receiver, textbook, slo, test-map id, sender. For example "42#7#s#100#9"
	 * gives receiver 42, textbook and grade 7, slo "s", test map "100", test id 100 and sender
	 * "9".
	 */
	private void parsePushDataForChallengeNotification(
			PushNotificationData pushdata, String[] list) {
		// Only the first two parses are guarded; if they fail, the stack trace is printed and the
		// remaining fields are still filled.
		try{
			pushdata.setReceiverId(Integer.parseInt(list[0]));
			pushdata.setTextBookId(Integer.parseInt(list[1]));
			//subject id
			pushdata.setGradeId(pushdata.getTextBookId());
		} catch(Exception e){
			e.printStackTrace();
		}
		 pushdata.setSloId(list[2]);
		 pushdata.setTestStcMapId(list[3]);
		 pushdata.setSenderUserId(list[4]);
		 // The test id is parsed from the test-map string outside the try, so a non-numeric fourth
		 // part throws out of onMessage.
		 pushdata.setTestId(Integer.parseInt(pushdata.getTestStcMapId()));
		 // Every freshly parsed challenge record starts out UNREAD.
		 pushdata.setNotificationReadStatus(ChallengeConstants.NOTIFICATION_READ_STATUS.UNREAD.ordinal());
		 // Maps the "op" code to a NOTIFICATION_TYPE ordinal; an unknown code leaves whatever type
		 // the object already held.
		 switch (pushdata.getOpenPage()) {
		case "CH":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.PUBLISH.ordinal());
			break;

		case "CHR":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.REMIND.ordinal());
			break;

		case "CHW":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.WIN.ordinal());
			break;

		case "CHL":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.LOSS.ordinal());
			break;
			
		case "CHT":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.TIE.ordinal());
			break;
			
		case "CHTI":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.TOP_IN.ordinal());
			break;
			
		case "CHTO":
			pushdata.setNotificationType(ChallengeConstants.NOTIFICATION_TYPE.TOP_OUT.ordinal());
			break;

		default:
			break;
		}
	}

	/**
	 * Deleted-message notices are only logged; no sync is attempted.
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		MLog.i(TAG, "Received deleted messages notification");
		
	}

	@Override
	public void onError(Context context, String errorId) {
		MLog.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		MLog.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's decision about retrying, adding only a log line.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has
	 * sent a message.
	 */
	private void sendNotification(PushNotificationData pushdata,Context context) {
		// Both fields are refreshed on each call. The tap target depends on the event: 2 opens a
		// store page, 3 opens the URL, and anything else opens the launcher activity carrying the
		// whole payload.
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		Intent intent = null;
		
		if (pushdata.getEvent() == EVENT_TO_OPEN_APP_IN_PLAYSTORE) {
			if(pushdata.getUrl() != null && ! pushdata.getUrl().isEmpty()){
				appName = pushdata.getUrl();
			}else{
				appName = "com.quavodor.school";
			}
			try {
				//Create intent to open the app in playstore
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ appName));
			} catch (ActivityNotFoundException e) {

				//Create intent to open the app install page in playstore in browser
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appName));
			}

		} else if (pushdata.getEvent() == EVENT_TO_OPEN_URL_IN_BROWSER) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(pushdata.getUrl()));
		}
		else {
			MLog.e(TAG, "pushdata.getMessageId()" + pushdata.getMessageId());
			// launching Internal Link

			intent = new Intent(this, QuavodorLauncherActivity.class);
			// NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
			// the launcher start in a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Bundle pushData = new Bundle();

			// The launcher activity reads the payload back under the key "push_data".
			pushData.putSerializable("push_data", pushdata);
			intent.putExtras(pushData);
		}

		// The message id is the request code, so distinct ids keep separate PendingIntents, while
		// a repeated id, with FLAG_UPDATE_CURRENT, replaces the earlier extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				pushdata.getMessageId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		mBuilder.setContentTitle("Quavodor");
		mBuilder.setContentText(pushdata.getMessage());
		mBuilder.setSound(alarmSound);
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setSmallIcon(getNotificationIcon(mBuilder));

		// For challenge types the stored unread count decides: 0 shows nothing, 1 shows one
		// big-text entry, and more shows one inbox summary that is silent above 5. For example, 7
		// unread gives a silent summary.
		if(pushdata.getEvent() == 5 &&
				isChallengeModuleNotification(pushdata)){
			int unreadNotifcationCount = ChallengeUtility.getUnreadNotificationsCount();
			if(unreadNotifcationCount == 0){
				return;
			} else if(unreadNotifcationCount == 1){
				mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushdata.getMessage()));
				// The tray entry for the stored unread notice of the same test is cleared first,
				// so one test never shows two entries; the id is 0 when none is found.
				ChallengeUtility.clearNotificationFromTrayById(context, getUnreadNotificationId(pushdata));
				mNotificationManager.notify(pushdata.getMessageId(), mBuilder.build());
			}
			else {
				setMultipleNotificationStyle(mBuilder);
				// All challenge entries are cleared before the summary is posted under the fixed
				// id 10, so each new summary replaces the previous one.
				ChallengeUtility.clearChallengeNotificationTray(context);
				if(unreadNotifcationCount > 5) {
					mBuilder.setSound(null);
					mBuilder.setVibrate(null);
				}
				mNotificationManager.notify(10, mBuilder.build());
			}
		} else {
			mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushdata.getMessage()));
			// Non-challenge notices use the message id as the tray id, so a repeated id replaces
			// the earlier entry.
			mNotificationManager.notify(pushdata.getMessageId(), mBuilder.build());
		}
		
		MLog.e(TAG, "pushdata.getMessageId()" + pushdata.getMessageId());
		MLog.e("DEBUG123-" + TAG, "message" + pushdata.getMessage());
	}

	/**
	 * Returns 0 when the store has no unread notification for this payload's test.
	 */
	private int getUnreadNotificationId(PushNotificationData pushdata) {
		ChallengeNotificationDaoManager notificationDaoManager = new ChallengeNotificationDaoManager();
		NotificationData notificationData = notificationDaoManager.getUnreadNotificationForTestId(pushdata);
		if(notificationData == null)
			return 0;
		return notificationData.getNotificationId();
	}

	/**
	 * The InboxStyle is built on the builder, so it is applied when build is called. Up to seven
	 * lines are added (indexes 0 to 6), while the summary counts the whole list; for example, 10
	 * unread shows 7 lines and "10 new notifications". A null list adds no lines or summary.
	 */
	private void setMultipleNotificationStyle(NotificationCompat.Builder mBuilder) {
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(mBuilder);
		ChallengeNotificationDaoManager notificationDaoManager = new ChallengeNotificationDaoManager();
		List<NotificationData> unreadNotificationDataList = notificationDaoManager.getUnreadNotifications();
		if(unreadNotificationDataList != null){
			mBuilder.setGroupSummary(true);
			for (int i = 0; i < unreadNotificationDataList.size(); i++) {
				inboxStyle.addLine(unreadNotificationDataList.get(i).getNotificationText());
				if(i == 6)
					break;
			}
			inboxStyle.setSummaryText(unreadNotificationDataList.size() + " new notifications");
			inboxStyle.setBigContentTitle("Challenge");
		} 
		
		
	}

	private int getNotificationIconForChallenges(NotificationCompat.Builder mBuilder, boolean isMultiple) {
		int ret=R.drawable.notification_without_dot;;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = 0x5115D9;
			mBuilder.setColor(color);
			ret = isMultiple ? R.drawable.multiple_notification_challenge :
				R.drawable.notification_challenge_lollipop_abv;
			
		} 
		
		return ret;
	}

	/**
	 * Chooses the icon by API level and, on Lollipop and above, also sets the accent color on the
	 * builder as a side effect.
	 */
	private int getNotificationIcon(NotificationCompat.Builder mBuilder) {
		int ret;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = 0xff159F85;
			mBuilder.setColor(color);
			ret = R.drawable.app_icon_lollipop_above;
		} else {
			ret = R.drawable.app_icon_lollipop_below;
		}
		return ret;
	}
	
	/**
	 * True only for the seven types assigned by the switch in
	 * parsePushDataForChallengeNotification; any other type value yields false.
	 */
	private boolean isChallengeModuleNotification(PushNotificationData pushdata) {
		int notificationType = pushdata.getNotificationType();
		if(notificationType == ChallengeConstants.NOTIFICATION_TYPE.PUBLISH.ordinal() || 
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.LOSS.ordinal() ||
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.REMIND.ordinal() ||
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.WIN.ordinal() ||
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.TIE.ordinal() ||
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.TOP_IN.ordinal() ||
				notificationType == ChallengeConstants.NOTIFICATION_TYPE.TOP_OUT.ordinal())
			return true;
		else 
			return false;
	}

	/**
	 * With no stored id, registration is requested and the server is informed later in
	 * onRegistered. With an id present, it is resent off the main thread. The id lives in the
	 * static regId, which the anonymous task reads when it runs.
	 */
	public static void registeringPushNotification(Context ctx) {
		gcmContext = ctx;
		MLog.e("DEBUG123-" + TAG, "get regid" + "registeringPushNotification");
		regId = GCMRegistrar.getRegistrationId(ctx.getApplicationContext());
		MLog.e("DEBUG123-" + TAG, "regId" + "registeringPushNotification" + "--" + regId);
		if (regId.equals("")) {
			// Automatically registers
			// application on startup.
			GCMRegistrar.register(ctx.getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
			// Registration completes asynchronously, so regId is still empty at this point.
			MLog.e("DEBUG123-" + TAG, "registration" + regId);
		} else {
			// The static mRegisterTask is replaced on each call and cleared in onPostExecute once
			// the task finishes.
			mRegisterTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					MLog.e("registration d", "registrationid " + regId);
					new RegisterGcm(gcmContext, regId, 0, 1);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;
				}
			};
			// execute AsyncTask
			mRegisterTask.execute(new Void[] { null, null, null });
		}
	}

	public static void logoutAndUnregisteringNotification(Context ctx) {
		// A final local shadows the static field so the anonymous task captures this call's value.
		final String regId;
		gcmContext = ctx;

		MLog.e("DEBUG123-" + TAG, "get regid");
		regId = GCMRegistrar.getRegistrationId(ctx.getApplicationContext());
		MLog.e("DEBUG123-" + TAG, "regId" + "--" + regId);
		// With no stored id, the request still goes out, carrying the empty id, on the caller's
		// thread, with 1 as the third argument and the profile's push status.
		if (regId.equals("")) {
			int pushStatus = QuavodorApplication.getInstance()
					.getUserProfileData().getPushNotificationStatus();
			new RegisterGcm(gcmContext, regId, 1, pushStatus);

		} else {
			mRegisterTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					MLog.e("registration d", "registrationid " + regId);
					int pushStatus = QuavodorApplication.getInstance()
							.getUserProfileData().getPushNotificationStatus();
					new RegisterGcm(gcmContext, regId, 1, pushStatus);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;

				}
			};
			// execute AsyncTask
			mRegisterTask.execute(new Void[] { null, null, null });
		}
		// The Facebook session is closed and its token cleared whichever branch ran above.
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}

	}

	
	
	/**
	 * Sends the profile's current push status with 0 as the third argument. When no id is stored
	 * it requests registration instead, and onRegistered then reports the literal 1 rather than
	 * the profile status.
	 */
	public static void changePushNotificationStatus(Context ctx) {
		final String regId;
		gcmContext = ctx;

		MLog.e("DEBUG123-" + TAG, "get regid");
		regId = GCMRegistrar.getRegistrationId(ctx.getApplicationContext());
		MLog.e("DEBUG123-" + TAG, "regId" + "--" + regId);
		if (regId.equals("")) {
			GCMRegistrar.register(ctx.getApplicationContext(),
					"YOUR_GCM_SENDER_ID");

		} else {
			mRegisterTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					MLog.e("registration d", "registrationid " + regId);
					int pushStatus = QuavodorApplication.getInstance()
							.getUserProfileData().getPushNotificationStatus();
					new RegisterGcm(gcmContext, regId, 0, pushStatus);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;

				}
			};
			// execute AsyncTask
			mRegisterTask.execute(new Void[] { null, null, null });
		}

	}

	/**
	 * Written and read only by registeringPushNotification and its task; the other two helpers use
	 * their own locals.
	 */
	private static String regId;
	private static AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * The response data is cast to String, and only the exact text "success" is logged as a
	 * successful send.
	 */
	@Override
	public void onAPIResponse(AppData responseData, String requestTag) {
	String tag = 	"NotificationTracking";
		if (responseData != null && responseData.getData() != null) {
			String msgPostResult = (String) responseData.getData();
			if (msgPostResult
					.equals("success")) {
				MLog.d(tag,"Data send successfully "+msgPostResult);
			} else {
				MLog.d(tag," Data not send successfully"+msgPostResult);
			}
		} else {
			MLog.d(tag,"Data is null");
		}
	}

	
	/**
	 * Tracking server errors are only logged; the notification has already been handled.
	 */
	@Override
	public void onInternalServerError(String message, String requestTag) {
		
	String tag = 	"NotificationTracking";
		MLog.d(tag,"Internal Server Error");
	}

	
	/**
	 * A tracking response that fails to parse is only logged.
	 */
	@Override
	public void onAPIParsingException(JSONException e, String requestTag) {
		
		String tag = 	"NotificationTracking";
		MLog.d(tag, "Parsing Exception");
		
	}

}
