/*
 * Turns a received push payload, a map of strings, into a system notification or an app-state
 * change. sendPushNotifications skips a null map, a map containing "CMD" and a map without "he".
 * Otherwise it parses "he" into a GCMConstants action, may post a delivery-tracking call, and then
 * switches. The cases build one of three things: a launcher restart intent, a profile reset for op
 * "DS", or a store-page intent. A fourth case builds a link intent that handleSpacialNotifications
 * may take over. sendNotification builds and posts the notification. The static channel helpers
 * and deleteAllNotificationChannels are also called from other classes. The class listens for the
 * tracking call's responses but leaves every callback empty.
 */
package com.quavodor.school.application.fcm_push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Each method that builds intents, posts notifications or sends broadcasts uses the stored
 * Context. That Context must stay usable for the delayed chat-confirmation work, which runs 2
 * seconds after the push is handled.
 */
public class FCMNotificationHandling implements OnAPIResponseListener {
    private static final String TAG = "FcmNotificationHandling";
    /**
     * Channel ids and their visible names. The static helpers below pair each id with its name,
     * and RunsOnBootCompleteService builds its notifications against the normal id.
     */
    public static final String NOTIFICATION_CHANNEL_SILENT = "Study App Silent";
    public static final String NOTIFICATION_CHANNEL_NORMAL = "Study App Normal";
    public static final String NOTIFICATION_CHANNEL_NAME = "Study App";
    public static final String NOTIFICATION_CHANNEL_CALL="Live Class Call Notification";
    public static final String NOTIFICATION_CHANNEL_ID = "com.quavodor.school.notification";
    public static final String NOTIFICATION_CHANNEL_SILENT_ID = "com.quavodor.school.notification_silent";
    public static final String NOTIFICATION_CHANNEL_NORMAL_ID = "com.quavodor.school.notification_normal";
    public static final String NOTIFICATION_CHANNEL_CALL_ID="com.quavodor.school.notification_call";
    private Context mContext;
    /**
     * Keys read from the push map. "he" carries the action number, "nt" and "messageId" feed
     * delivery tracking, and "messageId" also becomes the notification id.
     */
    private static final String TITLE = "title";
    private static final String PM = "pm";
    private static final String MESSAGE = "message";
    private static final String ANDROID_URL = "androidURL";
    private static final String HE = "he";
    private static final String OP = "op";
    private static final String NT = "nt";
    private static final String MESSAGE_ID = "messageId";

    public FCMNotificationHandling(Context context) {
        mContext = context;
    }

    /**
     * Returns nothing and reports nothing. An action number outside GCMConstants, an op other than
     * "DS", or a missing androidURL in the web case simply ends the method with no notification.
     */
    public void sendPushNotifications(final Map<String, String> pushBundleMap) {
        if (pushBundleMap != null) {
            if (!pushBundleMap.containsKey("CMD")) {
                if (pushBundleMap.containsKey(HE)) {
                    final String he = pushBundleMap.get(HE);
                    String mid = pushBundleMap.get(MESSAGE_ID);

                    // Integer.parseInt throws NumberFormatException for a null, empty or
                    // non-numeric "he". MyFirebaseMessagingService wraps this call in try/catch,
                    // so such a payload produces no notification.
                    final int handlingAction = Integer.parseInt(he);
                    final String message = pushBundleMap.get(MESSAGE);

                    String nt = pushBundleMap.get(NT);

                    // Tracking is posted only when both nt and messageId are non-empty. This
                    // object is passed as the listener, and its callbacks ignore the outcome, so
                    // tracking never affects whether the notification is shown.
                    if (!TextUtils.isEmpty(nt) && !TextUtils.isEmpty(mid))
                        new PushNotificationManager(new PushNotificationParser(), this).postNotificationTracking("track_notifications", nt, mid, PushNotificationManager.DELIVER_EVENT);
                    Intent intent;

                    switch (handlingAction) {
                        case GCMConstants.APP_OPEN_EVENT:

                            // makeRestartActivityTask builds an intent that clears any existing
                            // task. Tapping the notification therefore reopens the app from its
                            // launch activity.
                            intent = Intent.makeRestartActivityTask(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()).getComponent());
                            // The parsed messageId is the notification id. Two payloads that yield
                            // the same id replace each other's notification.
                            sendNotification(intent, message, pushBundleMap.get(TITLE), Utils.parseInt(pushBundleMap.get(MESSAGE_ID), 0));
                            break;
                        case GCMConstants.APP_CONSUMABLE_EVENT:
                            // Only op "DS" does anything, matched in any case because of
                            // toUpperCase. This action never posts a notification.
                            String op = pushBundleMap.get(OP);
                            if (op != null) {
                                String opUpper = op.toUpperCase();
                                switch (opUpper) {
                                    case "DS":
                                        NewProfileData mNewProfileData = QuavodorApplication.getInstance().getNewProfileData();
                                        // The fetched flag is cleared before updateUserProfile so
                                        // the saved profile carries it. Content removal runs last,
                                        // and it keeps the account.
                                        mNewProfileData.setProfileDetailFetched(false);
                                        new AuthManager().updateUserProfile(mNewProfileData);
                                        QuavodorApplication.getInstance().removeAppContentExceptAccount();
                                        break;
                                }
                            }
                            break;
                        case GCMConstants.PLAY_STORE_CONSUMABLE_EVENT:
                            // androidURL is used as the store id. When it is missing or empty, the
                            // app's own package name takes its place.
                            String url = pushBundleMap.get(ANDROID_URL);
                            if (TextUtils.isEmpty(url)) {
                                url = mContext.getPackageName();
                            }
                            android.content.Intent i;
                            try {
                                i = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                        android.net.Uri.parse("market://details?id=" + url));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                i = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                        android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + url));
                            }
                            sendNotification(i, message, pushBundleMap.get(TITLE), Utils.parseInt(pushBundleMap.get(MESSAGE_ID), 0));
                            break;
                        case GCMConstants.WEB_CONSUMABLE_EVENT:
                            // Only null ends this case. An empty string still reaches Uri.parse
                            // and the checks below.
                            final String androidURL = pushBundleMap.get(ANDROID_URL);
                            if (androidURL == null) {
                                break;
                            }
                            Intent finalIntent;
                            finalIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(androidURL));
                            MLog.e("Push", androidURL + "");
                            // handleSpacialNotifications returns false for the chat-confirmation
                            // and chat-end links, which it handles itself. The notification is
                            // posted here only for other URLs.
                            if (handleSpacialNotifications(androidURL, finalIntent, pushBundleMap)) {
                                sendNotification(finalIntent, message, pushBundleMap.get(TITLE), Utils.parseInt(pushBundleMap.get(MESSAGE_ID), 0));
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Both checks match by substring, and the confirmation marker is checked first. A URL
     * containing both markers therefore takes the confirmation path. Every other URL returns true,
     * which tells the caller to post the notification itself.
     */
    private boolean handleSpacialNotifications(final String webUrl, final Intent finalIntent, final Map<String, String> pushBundle) {
        if (webUrl.contains("mndoubts://expert_chat_confirmation")) {
            // The Runnable runs on the main thread after 2000 ms, whatever thread delivered the
            // push. This method has already returned false by then. The expert broadcast is sent
            // before the notification is posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyToExpertActivity(webUrl, Utils.parseInt(pushBundle.get(MESSAGE_ID), 0));
                    sendNotification(finalIntent, pushBundle.get(MESSAGE), pushBundle.get(TITLE), Utils.parseInt(pushBundle.get(MESSAGE_ID), 0));
                }
            }, 2000);
            return false;
        } else {
            if (webUrl.contains("mndoubts://expert_chat_end")) {
                Intent intent = new Intent("com.quavodor.school.ACTION_CHAT_ENDED");
                intent.setClass(mContext, AppNotificationBridgeBroadcastReceiver.class);
                intent.setData(Uri.parse(webUrl));
                // Only receivers holding this permission get the broadcast. It names
                // AppNotificationBridgeBroadcastReceiver explicitly and carries the link as its
                // data, and no notification is shown for it.
                mContext.sendBroadcast(intent, "com.quavodor.school.permission.NOTIFICATION_CALL_BACK");
                return false;
            }
        }

        return true;
    }

    /**
     * A link without a host sends nothing. Missing query parameters come back from
     * getQueryParameter as null and are put into the extras as they are. The broadcast is
     * implicit, sent with the action "action_connected_with_expert" only.
     */
    private void notifyToExpertActivity(String webUrl, int notificationId) {
        final Uri uri = Uri.parse(webUrl);
        final String host = uri.getHost();

        if (host != null) {
            final Intent intent = new Intent();
            final Bundle extras = new Bundle();
            final String eId = uri.getQueryParameter("e_user_id");
            final String qId = uri.getQueryParameter("e_question_id");
            final String chatEndTime = uri.getQueryParameter("e_chat_time");

            extras.putString("userId", eId + "@school.example");
            extras.putString("questionId", qId);
            extras.putInt("notificationId", notificationId);
            extras.putInt("chatEndTime", Utils.parseInt(chatEndTime, 0));

            intent.putExtras(extras);
            intent.setAction("action_connected_with_expert");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Action numbers carried in the "he" key, which sendPushNotifications switches on. Any other
     * number produces nothing.
     */
    public interface GCMConstants {
        int APP_OPEN_EVENT = 0;
        int APP_CONSUMABLE_EVENT = 1;
        int PLAY_STORE_CONSUMABLE_EVENT = 2;
        int WEB_CONSUMABLE_EVENT = 3;
    }


    /**
     * A missing action is replaced by the current time in milliseconds. PendingIntent matching
     * ignores extras, so intents that differ only in extras would otherwise be treated as the same
     * PendingIntent and overwritten by FLAG_UPDATE_CURRENT.
     */
    private void sendNotification(final Intent intent, final String messageBody, final String title, final int messageId) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intent.getAction() == null)
            intent.setAction(Long.toString(System.currentTimeMillis()));

        // The cast keeps only the low 32 bits of the millisecond clock, so the request code can be
        // negative. Any int is accepted.
        final int requestCode = (int) System.currentTimeMillis();
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        final android.net.Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8 and later, the sound and importance come from this channel's settings, not
        // from setSound and setPriority on the builder.
        final String channelId = NOTIFICATION_CHANNEL_SILENT_ID;
        String messageTitle = title;
        if (title == null) {
            messageTitle = mContext.getString(R.string.app_name);
        }

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, channelId);
        // getNotificationIcon also sets the colour 0xFF159F85 on Lollipop and later. The setColor
        // call below runs after it and replaces that colour with color_primary_dark.
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder)).setContentTitle(messageTitle)
                .setContentText(messageBody).setAutoCancel(true).setSound(defaultSoundUri).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody)).setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(mContext.getResources().getColor(R.color.color_primary_dark));
        }

        final NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not reset the settings the user has changed.
        // That is why this call can run before every notify.
        setSoundNotificationChannel(mNotificationManager, defaultSoundUri);
        mNotificationManager.notify(messageId, notificationBuilder.build());
    }


    /**
     * Does nothing below Android 8 or with a null manager. This channel is created with high
     * importance, and no sound, lights or vibration are set on it here.
     */
    public static void setSilentNotificationChannel(NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_SILENT_ID, NOTIFICATION_CHANNEL_SILENT, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Creates the normal channel with lights, vibration and notification-usage audio. A null Uri
     * falls back to the default notification sound. A channel's sound is fixed once the channel is
     * first created, so later calls with a different Uri keep the first sound.
     */
    public static void setSoundNotificationChannel(NotificationManager mNotificationManager, Uri defaultSoundUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_NORMAL_ID, NOTIFICATION_CHANNEL_NORMAL, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                Uri soundUri = defaultSoundUri == null ? RingtoneManager.getDefaultUri(RingtoneManager
                        .TYPE_NOTIFICATION) : defaultSoundUri;
                notificationChannel.setSound(soundUri, audioAttributes);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
    /**
     * Works the same way as the normal channel, but under the call id, with ringtone usage and
     * music content type. The null fallback is still the notification sound, not the ringtone
     * sound.
     */
    public static void setCallNotificationChannel(NotificationManager mNotificationManager, Uri defaultSoundUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_CALL_ID, NOTIFICATION_CHANNEL_CALL, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                Uri soundUri = defaultSoundUri == null ? RingtoneManager.getDefaultUri(RingtoneManager
                        .TYPE_NOTIFICATION) : defaultSoundUri;
                notificationChannel.setSound(soundUri, audioAttributes);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Fills the inbox style from the unread challenge notifications, and a null list returns
     * before anything is set on the builder. The summary uses the full list size. For example, 10
     * unread give seven lines and "10 new notifications".
     */
    private void setMultipleNotificationStyle(NotificationCompat.Builder notificationBuilder) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(notificationBuilder);

        ChallengeNotificationDaoManager daoManager = new ChallengeNotificationDaoManager();
        List<NotificationData> mList = daoManager.getUnreadNotifications();
        if (mList == null)
            return;

        notificationBuilder.setGroupSummary(true);

        // Moves events into the expanded layout, at most seven lines
        for (int i = 0; i < mList.size(); i++) {

            inboxStyle.addLine(mList.get(i).getNotificationText());
            if (i == 6) {
                break;
            }
        }

        inboxStyle.setSummaryText(mList.size() + " new notifications");
        inboxStyle.setBigContentTitle("Challenge");
    }

    /**
     * As a side effect on Lollipop and later, this sets the colour 0xFF159F85 on the builder and
     * returns R.drawable.notification. Older versions get app_icon_lollipop_below and no colour.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if (useWhiteIcon) {
            notificationBuilder.setColor(0xFF159F85);
            return R.drawable.notification;
        }
        return R.drawable.app_icon_lollipop_below;
    }

    /**
     * Empty, so the result of the delivery-tracking request is discarded.
     */
    @Override
    public void onAPIResponse(AppData response, String reqTag) {
    }

    @Override
    public void onAPIParsingException(JSONException jsonEx, String reqTag) {
    }

    @Override
    public void onInternalServerError(String errorType, String errorLogData) {
    }

    /**
     * getNotificationChannels returns only this app's channels, so this removes all of them. It
     * does nothing below Android 8. A channel must be recreated through the
     * set*NotificationChannel helpers before notifications are posted to it again.
     */
    public static void deleteAllNotificationChannels(Context context) {
        final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final List<NotificationChannel> channels = nm.getNotificationChannels();
                for (int i = 0; channels != null && i < channels.size(); i++) {
                    nm.deleteNotificationChannel(channels.get(i).getId());
                }
            }
        }
    }
}
