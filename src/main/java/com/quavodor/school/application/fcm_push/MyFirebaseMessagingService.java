/*
 * Receives Firebase Cloud Messaging events. onNewToken hands each new token to the app server,
 * WebEngage and Applozic, and subscribes to the "MN_APP_SYNC_RC" topic. onMessageReceived gives
 * each message to the first consumer that matches, in a fixed order: Freshchat, the in-house chat
 * (source "mnchat"), the remote-config stale flag, WebEngage, Applozic, and finally
 * FCMNotificationHandling for app pushes. The service is also its own listener for the
 * chat-tracking request.
 */
package com.quavodor.school.application.fcm_push;

import android.util.Log;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.notification.MobiComPushReceiver;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.chat.ChatManager;
import com.quavodor.school.modules.chat.ChatParser;
import com.quavodor.school.modules.chat.ChatUtils;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

import org.json.JSONException;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements OnAPIResponseListener {
    private static final String TAG = "FCM Service";

    /**
     * The same token goes to the server, WebEngage and Applozic. Applozic's push id is updated
     * only for an already registered user. Any exception from that update is caught, so it cannot
     * stop this method.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        MLog.e("refreshedToken :-- ", refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic("MN_APP_SYNC_RC");
        sendFirebaseTokenToServer(refreshedToken);
        WebEngage.get().setRegistrationID(refreshedToken);
        Applozic.getInstance(this).setDeviceRegistrationId(refreshedToken);
        if (MobiComUserPreference.getInstance(this).isRegistered()) {
            try {
                RegisterUserClientService registerUserClientService = new RegisterUserClientService(this);
                registerUserClientService.updatePushNotificationId(refreshedToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendFirebaseTokenToServer(String refreshedToken) {
        new PushNotificationManager().sendFirebaseTokenToServer(this, refreshedToken);
    }

    /**
     * Every handled branch returns, so a message reaches at most one consumer.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            // A Freshchat message is handed over only when the remote-config flag
            // "fresh_chat_support" is true and the cached profile has subscription status 1.
            // Otherwise it is dropped. The null checks cover an application or profile that is not
            // yet available.
            if (FirebaseRemoteConfig.getInstance() != null &&
                    FirebaseRemoteConfig.getInstance().getBoolean("fresh_chat_support")
                    && QuavodorApplication.getInstance() != null
                    && QuavodorApplication.getInstance().getNewProfileData() != null
                    && QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus()
                    == 1) {
                Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
            }

        } else {
            Map<String, String> data = remoteMessage.getData();
            if (data == null)
                return;
            // A source of "mnchat" is compared ignoring case. The message is then tracked and
            // passed to ChatUtils, and no other consumer sees it.
            if(data.containsKey("source") && data.get("source").equalsIgnoreCase("mnchat")){
                if(remoteMessage.getData().size() > 0){
                        String mnChatNotificationId = remoteMessage.getData().get("notificationId");
                        // notificationId comes back as null when the key is absent, and it is sent
                        // on as it is.
                        sendMnChatNoticationTrack(mnChatNotificationId);
                        ChatUtils.getValuesFromRemoteMessage(MyFirebaseMessagingService.this, remoteMessage);
                }
                return;
            }
            // This message only marks the remote-config cache as stale and shows nothing.
            if (remoteMessage.getData().containsKey("mn_config_stale")) {
                SharedPrefUtils.changeRemoteConfigCacheState(true);
                return;
            } else if (data.containsKey("source") && "webengage".equals(data.get("source"))) {
                WebEngage.get().receive(data);
                return;
            } else if (remoteMessage.getData().size() > 0) {
                // Applozic pushes are processed asynchronously. Everything else goes to
                // FCMNotificationHandling, and its exceptions are logged so that a malformed
                // payload does not crash the service.
                if (MobiComPushReceiver.isMobiComPushNotification(remoteMessage.getData())) {
                    Log.i(TAG, "Applozic notification processing...");
                    MobiComPushReceiver.processMessageAsync(MyFirebaseMessagingService.this, remoteMessage.getData());
                    return;
                }
                try {
                    sendPushNotification(remoteMessage.getData());
                } catch (Exception e) {
                    MLog.e(TAG, "Exception : " + e.getMessage());
                }
            }
        }
    }

    /**
     * A new handler is built for each message, with this service as its Context. Exceptions are
     * caught here as well as by the caller.
     */
    private void sendPushNotification(final Map<String, String> data) {
        FCMNotificationHandling fCMNotificationHandling = new FCMNotificationHandling(MyFirebaseMessagingService.this);
        try {
            fCMNotificationHandling.sendPushNotifications(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is sent with the tag "REQ_MNCHAT_NOTIFICATION_TRACK". This service receives the
     * result through onAPIResponse.
     */
    public void sendMnChatNoticationTrack(String mnChatNoticationId){
        ChatManager chatManager =new ChatManager(new ChatParser(),this);
        chatManager.sendMnChatNotificationTracking("REQ_MNCHAT_NOTIFICATION_TRACK",mnChatNoticationId);
    }

    /**
     * A null or failed response returns early. A successful tracking response matches its case and
     * triggers no further work.
     */
    @Override
    public void onAPIResponse(AppData response, String reqTag) {
        if(response == null || !response.isSucceeded()) {
            return;
        }
        switch(reqTag){
            case "REQ_MNCHAT_NOTIFICATION_TRACK":
                break;
        }
    }

    @Override
    public void onAPIParsingException(JSONException jsonEx, String reqTag) {

    }

    @Override
    public void onInternalServerError(String error, String reqTag) {

    }
}
