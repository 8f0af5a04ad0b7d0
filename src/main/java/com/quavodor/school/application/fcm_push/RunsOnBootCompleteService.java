/*
 * A started, unbindable service that can show a short-lived foreground notification.
 * kickStartService, and the startThisService wrappers that call it, start the service with the
 * start-foreground action. On Android 8 and later it uses startForegroundService, which requires
 * the service to call startForeground soon after starting. onStartCommand does this through
 * startServiceInForeground: it shows an ongoing "Syncing" notification and stops the service 4
 * seconds later. Helper methods also build retry and cancel intents aimed at this service, for the
 * action buttons of an error notification.
 */
package com.quavodor.school.application.fcm_push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.Utils;

public class RunsOnBootCompleteService extends Service{
    /**
     * Overwritten with every start intent, including a null one.
     */
    Intent originalIntent;
    /**
     * Id of the foreground notification. The non-foreground path in sendNotification uses 102
     * instead.
     */
    public static final int NOTIFICATION_ID = 102221;

    /**
     * onStartCommand acts only on START_FOREGROUND_ACTION. Any other action returns START_STICKY
     * without doing any work.
     */
    public interface ACTION {
        String MAIN_ACTION = "com.quavodor.chat.action.main";
        String RETRY_ACTION = "com.quavodor.chat.action.retry";
        String ACTION_UPLOADED = "com.quavodor.chat.action.video_uploaded";
        String CANCEL_ACTION = "com.quavodor.chat.action.cancel";
        String START_FOREGROUND_ACTION = "com.quavodor.chat.action.startforeground";
    }

    /**
     * The extras argument is not forwarded, so the service always starts with an empty Bundle.
     */
    public static void startThisService(final Context context, final Bundle extras) {

        startThisService(context);


    }

    private static void startThisService(final Context context) {
        RunsOnBootCompleteService.kickStartService(context, new Bundle());
    }

    /**
     * Matches running services by class name and logs the result. On Android 8 and later,
     * getRunningServices lists only the caller's own services.
     */
    private static boolean isServiceRunning(final Context context, final Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isServiceRunning? ", "true");
                return true;
            }
        }
        Log.i("isServiceRunning? ", "false");
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent, which a sticky restart can deliver, or an intent without an action does
     * nothing. It still returns START_STICKY, so the system may restart the service again after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        originalIntent = intent;
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        switch (intent.getAction()) {
            case ACTION.START_FOREGROUND_ACTION:
                startServiceInForeground();
                break;
        }
        originalIntent = intent;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * startForeground runs inside sendNotification before the delay is scheduled, which meets the
     * startForegroundService requirement. new Handler() uses the current thread's looper, and
     * onStartCommand runs on the main thread.
     */
    private void startServiceInForeground() {
        sendNotification(null, "Please wait...", "Syncing", true, true, null, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopForeground(true) also removes the notification, and the service then ends
                // 4000 ms after it started.
                stopForeground(true);
                stopSelf();
            }
        }, 4000);
    }

    /**
     * Both intent helpers set their action and copy the extras only when they are non-null.
     */
    public static Intent getRetryIntent(final Context context, final Bundle extras) {
        final Intent intent = new Intent(context, RunsOnBootCompleteService.class);
        intent.setAction(ACTION.RETRY_ACTION);
        if (extras != null) intent.putExtras(extras);
        return intent;
    }

    public static Intent getCancelIntent(final Context context, final Bundle extras) {
        final Intent intent = new Intent(context, RunsOnBootCompleteService.class);
        intent.setAction(ACTION.CANCEL_ACTION);
        if (extras != null) intent.putExtras(extras);
        return intent;
    }

    /**
     * Both PendingIntents use request code 0 but have different actions, so they stay distinct.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same action.
     * The notification is ongoing and is posted as the foreground notification.
     */
    private void startShowingErrorNotification(Intent intent, String errorMessage) {
        final Bundle extra = intent != null ? intent.getExtras() : null;

        Intent cancelIntent = getCancelIntent(this, extra);
        cancelIntent.setAction(ACTION.CANCEL_ACTION);
        PendingIntent pendingCancelIntent = PendingIntent.getService(this, 0, cancelIntent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        Intent retryIntent = getRetryIntent(this, extra);
        retryIntent.setAction(ACTION.RETRY_ACTION);
        PendingIntent pendingRetryIntent = PendingIntent.getService(this, 0, retryIntent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        sendNotification(null, errorMessage + " Retry " + new String(Character.toChars(0x1F447)),
                "Call Service STOPPED!!!", true, true, pendingRetryIntent, pendingCancelIntent);

        return;
    }

    /**
     * Before Android 8, startService is used and no startForeground deadline applies.
     */
    public static void kickStartService(final Context context, final Bundle bundle) {
        final Intent intent = new Intent(context, RunsOnBootCompleteService.class);
        intent.setAction(ACTION.START_FOREGROUND_ACTION);
        if (bundle != null) intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * A null title falls back to the app name. messageBody is concatenated with "", so a null body
     * shows as "null". keepNotification makes the notification ongoing and not auto-cancelled.
     * showInForeground chooses between startForeground with NOTIFICATION_ID and a plain notify
     * with id 102.
     */
    private void sendNotification(final Intent intent, final String messageBody, final String title, boolean keepNotification, final boolean showInForeground, final PendingIntent retryIntent, final PendingIntent cancelIntent) {
        final android.net.Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String messageTitle = title;
        if (title == null) {
            messageTitle = getString(R.string.app_name);
        }

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, FCMNotificationHandling.NOTIFICATION_CHANNEL_NORMAL_ID);
        notificationBuilder.setSmallIcon(getNotificationIcon()).setContentTitle(messageTitle)
                .setContentText("" + messageBody).setAutoCancel(!keepNotification).setOngoing(keepNotification).setSound(defaultSoundUri).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("" + messageBody));

        // Each button is added only when its PendingIntent is non-null, with Retry added first.
        if (retryIntent != null)
            notificationBuilder.addAction(R.drawable.ic_close_black_24dp, "Retry", retryIntent);
        if (cancelIntent != null)
            notificationBuilder.addAction(R.drawable.ic_refresh_white_24dp, "Cancel", cancelIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.color_primary_dark));
        }

        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        FCMNotificationHandling.setSilentNotificationChannel(mNotificationManager);
        if (showInForeground)
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        else
            mNotificationManager.notify(102, notificationBuilder.build());
    }

    /**
     * Returns R.drawable.notification on Lollipop and later and R.drawable.app_icon before that.
     * Unlike FCMNotificationHandling's version, it sets no colour on the builder.
     */
    private int getNotificationIcon() {

        final boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon;
    }
}
