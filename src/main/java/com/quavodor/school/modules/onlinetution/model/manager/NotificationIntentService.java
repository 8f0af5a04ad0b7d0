/*
 * Shows an ongoing, high-priority "Live Class In Progress" notification whose tap opens
 * RedirectToLiveClassActivity with the extras it was given. Callers use the static enqueueWork,
 * which queues an intent under JOB_ID. onHandleWork then runs on a background thread, works out
 * from "endTimeInMillis" how long the notification should stay, and passes the built intent to
 * sendNotification. Every notification uses the same id, so a new one replaces the one already
 * shown.
 */
package com.quavodor.school.modules.onlinetution.model.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.onlinetution.controller.RedirectToLiveClassActivity;

public class NotificationIntentService extends JobIntentService {

    String TAG = "NotificationIntentService";
    /**
     * Fixed job id that JobIntentService uses to identify the work queued for this service.
     */
    static final int JOB_ID = 25398;

    /**
     * Created when the service is constructed, so it posts to the main thread; toast depends on
     * this because onHandleWork runs off that thread.
     */
    final Handler mHandler = new Handler();

    public static void enqueueWork(Context context, Bundle bundleExtra) {
        Intent work = new Intent(context, NotificationIntentService.class);
        // A null bundle queues an intent with no extras, which onHandleWork then drops without
        // showing anything.
        if (bundleExtra != null) {
            work.putExtras(bundleExtra);
        }
        enqueueWork(context, NotificationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Delay example: an end time 60000 ms ahead gives 60000 + 3000 = 63000 ms; a
                // missing (0) or past end time falls back to 1000 + 3000 = 4000 ms, so the
                // notification lasts just past the class end.
                long milis = bundle.getLong("endTimeInMillis");
                long actualDelay = 1000;
                if (milis > 0) {
                    actualDelay = (milis - System.currentTimeMillis());
                }
                if (actualDelay <= 0) {
                    actualDelay = 1000;
                }
                actualDelay = actualDelay + 3000;

                String className = bundle.getString("classTitle");
                String notificationTitle = "Live Class In Progress";
                String msgText;
                if (!TextUtils.isEmpty(className)) {
                    msgText = "Tap to enter class on \"" + className + "\"";
                } else {
                    msgText = "Tap to enter class ";
                }

                long delayTime = actualDelay;
                Intent intent1 = getNotificationIntent(bundle);

                // Constant id, so posting again replaces any earlier live-class notification
                // instead of stacking a second one.
                int id = 10235;
                sendNotification(intent1, msgText, notificationTitle, id, delayTime);
            }
        }
    }

    private Intent getNotificationIntent(Bundle bundle) {
        Intent intent = new Intent(this, RedirectToLiveClassActivity.class);
        intent.putExtras(bundle);
        // A new task is needed to start an activity from a service context, and clearing the task
        // drops any activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    private void sendNotification(Intent intent, String msg, String notificationTitle, int id, long delayInMillis) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A PendingIntent is matched on action, data, component and request code but not on
        // extras, so the timestamp action and request code keep FLAG_UPDATE_CURRENT from rewriting
        // another notification's pending intent with these extras.
        if (intent.getAction() == null) {
            intent.setAction(Long.toString(System.currentTimeMillis()));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String notificationTitle1 = notificationTitle == null ? getString(R.string.app_name) : notificationTitle;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "com.quavodor.school.notification_normal");
        // Ongoing and not auto-cancelled, the notification survives taps and can't be swiped away;
        // on API 26 and above setTimeoutAfter removes it after delayInMillis.
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder))
                .setContentTitle(notificationTitle1)
                .setContentText(msg)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTimeoutAfter(delayInMillis)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(contentIntent);
        // This color replaces the one getNotificationIcon set, because it is applied later on the
        // same builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.color_primary_dark));
        }
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set sound notification channel
        FCMNotificationHandling.setSoundNotificationChannel(mNotificationManager, defaultSoundUri);
        mNotificationManager.notify(id, mBuilder.build());
    }

    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // Picks the small icon by API level: API 21 and up get R.drawable.notification plus an
        // accent color on the builder, older devices get the full app icon drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(Color.parseColor("#FF008F63"));
            return R.drawable.notification;
        }
        return R.drawable.app_icon_lollipop_below;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a short toast from any thread by posting it to mHandler.
     */
    void toast(final CharSequence text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationIntentService.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
