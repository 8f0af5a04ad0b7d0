/*
 * Fans app broadcasts out to in-process listeners. Screens register through any instance, but the
 * three listener lists are static, so every instance of the receiver shares them. onReceive hands
 * each intent to handleIntent, which switches on the action string and calls every registered
 * listener of the matching kind with values from the extras or the data URI. A live-class start
 * with no listener registered launches LiveClassCallActivity instead, and the dismiss action
 * cancels a notification and queues follow-up work. Listeners stay in the static lists until
 * removed.
 */
package com.quavodor.school.modules.doubts.controller;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.onlinetution.controller.LiveClassCallActivity;
import com.quavodor.school.modules.onlinetution.model.manager.NotificationIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is USED to dispatch notification broadcasts to the registered listeners.
 */

public class AppNotificationBridgeBroadcastReceiver extends BroadcastReceiver {
    private static List<LiveClassNotificationListener> liveClassNotificationListeners = new ArrayList<>();
    private static List<EndChatListener> endChatListeners = new ArrayList<>();
    public static final String DISMISS_CALL_NOTIFICATION = "DISMISS_CALL_NOTIFICATION";
    public static final String PERMISSION = "com.quavodor.school.permission.NOTIFICATION_CALL_BACK";
    private static List<FinishOldChatActivityListener> finishOldChatActivityListeners = new ArrayList<>();

    /**
     * Returns this so calls can be chained; adding the same listener twice makes it fire twice per
     * broadcast, and remove takes out one occurrence.
     */
    public synchronized AppNotificationBridgeBroadcastReceiver addLiveClassNotificationListener(LiveClassNotificationListener mLiveClassNotificationListener) {
        liveClassNotificationListeners.add(mLiveClassNotificationListener);
        return this;
    }

    public synchronized AppNotificationBridgeBroadcastReceiver removeLiveClassNotificationListener(LiveClassNotificationListener mLiveClassNotificationListener) {
        liveClassNotificationListeners.remove(mLiveClassNotificationListener);
        return this;
    }

    public synchronized AppNotificationBridgeBroadcastReceiver addEndChatListener(EndChatListener mEndChatListener) {
        endChatListeners.add(mEndChatListener);
        return this;
    }

    public synchronized AppNotificationBridgeBroadcastReceiver removeEndChatListener(EndChatListener mEndChatListener) {
        endChatListeners.remove(mEndChatListener);
        return this;
    }

    public synchronized AppNotificationBridgeBroadcastReceiver addFinishOldChatActivityListener(FinishOldChatActivityListener mFinishOldChatActivityListener) {
        finishOldChatActivityListeners.add(mFinishOldChatActivityListener);
        return this;
    }

    public synchronized AppNotificationBridgeBroadcastReceiver removeFinishOldChatActivityListener(FinishOldChatActivityListener mFinishOldChatActivityListener) {
        finishOldChatActivityListeners.remove(mFinishOldChatActivityListener);
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception from a listener or from starting an activity is printed and swallowed, so
        // the app does not crash; listeners after the failing one in that loop are skipped for
        // this broadcast.
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIntent(Context context, Intent intent) {
        // Broadcasts without an action are ignored, since switching on a null string would throw.
        if (intent.getAction() == null)
            return;
        switch (intent.getAction()) {
            case FinishOldChatActivityListener.ACTION_FINISH_OLD_CHAT:
                if (finishOldChatActivityListeners != null) {
                    for (FinishOldChatActivityListener mFinishOldChatActivityListener : finishOldChatActivityListeners) {
                        // A missing createdTimeStamp extra arrives as 0.
                        mFinishOldChatActivityListener.onFinishThisActivity(intent.getLongExtra("createdTimeStamp", 0L));
                    }
                }
                break;
            case "com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD":
                if (liveClassNotificationListeners != null) {
                    for (LiveClassNotificationListener mLiveClassNotificationListener : liveClassNotificationListeners) {
                        // Every listener gets the same extras Bundle, which is null when the
                        // intent has no extras.
                        mLiveClassNotificationListener.onUpdateLiveClassCard(intent.getExtras());
                    }
                }
                break;
            case EndChatListener.ACTION_CHAT_ENDED:
                // Chat-ended values come as query parameters on the data URI, not as extras, so
                // nothing is dispatched without a URI; e_user_id and e_chat_user_id feed studentId
                // and expertId, and an absent parameter arrives as null.
                if (endChatListeners != null && intent.getData() != null) {
                    for (EndChatListener mEndChatListener : endChatListeners) {
                        mEndChatListener.onChatEnded(intent.getData().getQueryParameter("e_question_id"),
                                intent.getData().getQueryParameter("e_user_id"),
                                intent.getData().getQueryParameter("e_chat_user_id"),
                                intent.getData().getQueryParameter("e_message"));
                    }
                }
                break;
            case "com.quavodor.school.LIVE_CLASS_STARTED":
                if (liveClassNotificationListeners != null) {
                    // With no live-class listener registered, the call screen opens in a fresh
                    // task with the broadcast's extras, and NEW_TASK is needed to start it from a
                    // receiver's context; otherwise only the listeners handle the start.
                    if (liveClassNotificationListeners.isEmpty()) {
                        Intent activityIntent = new Intent(context, LiveClassCallActivity.class);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            activityIntent.putExtras(extras);
                        }
                        context.startActivity(activityIntent);
                    } else {
                        for (LiveClassNotificationListener mLiveClassNotificationListener : liveClassNotificationListeners) {
                            mLiveClassNotificationListener.onLiveClassStart(intent.getExtras());
                        }
                    }
                }
                break;
            case DISMISS_CALL_NOTIFICATION:
                // An id of 0, including a missing extra, means neither the cancel nor the service
                // request happens.
                int notificationId = intent.getIntExtra("notificationId", 0);
                if (notificationId != 0) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                    // Send request to notificationService
                    NotificationIntentService.enqueueWork(context, intent.getExtras());
                }
                break;

        }
    }


}
