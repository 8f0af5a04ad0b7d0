/*
 * Turns incoming Firebase messages into chat notifications and reports the device's network type.
 * getValuesFromRemoteMessage reads sender fields from the data payload, takes the message text
 * from a JSON notification body when there is one, and passes everything to showChatNotification.
 * A tap on that notification opens ChatActivity with the stored user id, cookie value and sender
 * id when both credentials exist, or the login screen otherwise. getConnectivityStatus maps the
 * active network to the TYPE_ codes checked by ChatActivity's polling loop.
 */
package com.quavodor.school.modules.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtils {

    /**
     * Channel id and name used when the channel is created on Android O and later.
     */
    public static String NOTIFICATION_CHANNEL_ID = "com.quavodor.school.chat";
    public static String NOTIFICATION_CHANNEL_NAME = "MN_OFFLINE_CHAT";

    /**
     * Codes returned by getConnectivityStatus; they are this class's own values, not
     * ConnectivityManager's.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    public static void getValuesFromRemoteMessage(Context context, RemoteMessage remoteMessage) {
        // The empty defaults remain only when there is no data payload; with one, each field takes
        // the map's value, and a missing key gives null.
        String mUserId = "", mMessage = "", mFirstName = "", mLastName = "", mPicture = "";

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("chatlog FCM", "Message data payload: " + remoteMessage.getData());

            mUserId = remoteMessage.getData().get("userId");
            mMessage = remoteMessage.getData().get("message");
            mFirstName = remoteMessage.getData().get("firstName");
            mLastName = remoteMessage.getData().get("lastName");
            mPicture = remoteMessage.getData().get("picture");

        } else {
            // Fallback text for a message with no data; a notification body below can still
            // replace it.
            mMessage = "Got Some Message";
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("chatlog FCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            try {
                // The body must be JSON with a message key; otherwise the exception is logged and
                // the earlier text is kept. A body of {"message":"Hi"} sets mMessage to Hi.
                JSONObject jsonObject = new JSONObject(remoteMessage.getNotification().getBody());
                mMessage = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        showChatNotification(context, mUserId, mMessage, mFirstName, mLastName, mPicture);

    }

    public static void showChatNotification(Context context, String mUserId, String mMessage, String mFirstName, String mLastName, String mPicture) {
        String userId = "";
        String password = "";
        NewProfileData profileData;
        PendingIntent pendingIntent = null;
        profileData = QuavodorApplication.getInstance().getNewProfileData();
        // Without a stored profile no notification is shown at all.
        if (profileData == null) {
            return;
        }
        userId = String.valueOf(profileData.getUserId());
        password = QuavodorApplication.getInstance().getMnationCookieValue();
        // Both values must be non-empty for a tap to open the chat directly; otherwise it opens
        // the login screen.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            Intent resultIntent = new Intent(context, ChatActivity.class);
            resultIntent.putExtra("userId", userId);
            resultIntent.putExtra("password", password);
            // The sender's id becomes talkTo, which ChatActivity opens once the page reports
            // chatReady.
            resultIntent.putExtra("talkTo", mUserId);
            resultIntent.putExtra("isDeepLinkBundle",true);
            // Request code 0 with FLAG_UPDATE_CURRENT matches the earlier pending intent for
            // ChatActivity, so a new notification replaces its extras with the latest sender's.
            pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            Intent resultIntent = new Intent(context, NewLoginActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Title is the sender's first name and text is the message; the sound is the device's
        // default notification tone.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID)
                .setSubText("1 new message")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(mFirstName)
                .setContentText(mMessage)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        // Channels exist only from Android O onward; the channel is created on every call, before
        // the notification is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (mNotificationManager != null) {
            // Fixed id 1, so each new chat notification replaces the previous one rather than
            // stacking.
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    /**
     * Returns TYPE_NOT_CONNECTED when there is no active network, when it is not connected, or
     * when it is neither Wi-Fi nor mobile, such as Ethernet.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_WIFI;
                }

                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return TYPE_MOBILE;
                }
            }
        }
        return TYPE_NOT_CONNECTED;
    }

}
