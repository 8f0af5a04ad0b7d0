/*
 * Runs a scheduled android-job task that posts one of two local notifications built from the
 * extras it was scheduled with. scheduleJob queues the request with a PersistableBundleCompat, and
 * onRunJob later reads the NOTIFICATION_TYPE extra to choose a path. One path posts a simple
 * notification, with a picture fetched by Glide when one is given. The other posts a high-priority
 * live-class call notification with full-screen, dismiss and enter-class intents. Both paths
 * convert the extras to a Bundle, show nothing when endTimeInMillis is missing or has passed, and
 * copy the bundle into the intents they build.
 */
package com.quavodor.school.application.fcm_push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.onlinetution.controller.LiveClassCallActivity;
import com.quavodor.school.utils.SharedPrefUtils;

public class TriggerScheduledNotificationJob extends Job {

    /**
     * Tag handed to JobRequest.Builder in scheduleJob to identify this job type.
     */
    public static final String TAG = "job_trigger_scheduled_notification_tag";
    /**
     * Extras key whose int value selects a NOTIFICATION constant; onRunJob reads it with -1
     * marking a missing key.
     */
    public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";

    /**
     * Returns FAILURE only when the type key is absent. A type other than SIMPLE or FULL_SCREEN
     * matches no case and still returns SUCCESS, as does a notification that is skipped for being
     * expired or cancelled.
     */
    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        boolean isSucceed = true;
        PersistableBundleCompat extras = params.getExtras();
        int type = extras.getInt(NOTIFICATION_TYPE, -1);
        if (type != -1) {
            switch (type) {
                case NOTIFICATION.SIMPLE:
                    handleSimpleNotifications(extras);
                    break;

                case NOTIFICATION.FULL_SCREEN:
                    sendFullScreenCallNotification(extras);
                    break;
            }
        } else {
            isSucceed = false;
        }
        return isSucceed ? Result.SUCCESS : Result.FAILURE;
    }

    /**
     * Shows a simple notification only while now <= endTimeInMillis, so a missing or zero end time
     * shows nothing. When imageUrl holds text, the picture is fetched first and
     * handleImageNotifications runs from Glide's callback on the main thread. Otherwise it runs
     * directly on the job thread with no bitmap. A failed load still posts the notification, just
     * without the picture.
     */
    private void handleSimpleNotifications(PersistableBundleCompat extras) {
        Bundle bundle = Utils.convertPersistableBundleIntoBundle(extras);
        long endTimeInMillis = 0;
        long curTimeInMillis;

        if (bundle.containsKey("endTimeInMillis")) {
            endTimeInMillis = bundle.getLong("endTimeInMillis");
        }

        if (endTimeInMillis != 0) {
            curTimeInMillis = System.currentTimeMillis();
            // The comparison is inclusive, so a job that runs at exactly the end millisecond still
            // shows; the call path uses a strict check instead.
            if ((curTimeInMillis <= endTimeInMillis)) {

                String imageUrl = null;
                if (bundle.containsKey("imageUrl")) {
                    imageUrl = bundle.getString("imageUrl");
                    if (TextUtils.isEmpty(imageUrl)) {
                        handleImageNotifications(null, bundle);
                    } else {
                        // An effectively final copy is needed because imageUrl is reassigned and
                        // the anonymous Runnable cannot capture it.
                        String finalImageUrl = imageUrl;
                        // Glide has to be started from the main thread
                        QuavodorApplication.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Uri imageUri = Uri.parse(finalImageUrl);
                                Glide.with(QuavodorApplication.getInstance().getApplicationContext()).asBitmap().load(imageUri).into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        handleImageNotifications(bitmap, bundle);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        handleImageNotifications(null, bundle);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    handleImageNotifications(null, bundle);
                }
            }
        }
    }

    /**
     * API 21 and later get the drawable named notification, older versions the other icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon_lollipop_below;
    }

    /**
     * Builds and posts the notification from string-typed bundle values. The title falls back to
     * the app name, and the message may be null. With a bitmap the expanded view shows the
     * picture, otherwise the full message text.
     */
    private void handleImageNotifications(Bitmap bitmap, Bundle bundle) {
        String title = null;
        String message = null;
        String actionUrl = null;
        boolean isOngoing;
        long timeOutAfter = -1;

        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        if (bundle.containsKey("message")) {
            message = bundle.getString("message");
        }
        if (bundle.containsKey("actionUrl")) {
            actionUrl = bundle.getString("actionUrl");
        }
        // With 0 as the fallback, any value that does not parse to 1 leaves the notification
        // normal and auto-cancelling, and timeOutAfter stays -1.
        isOngoing = Utils.parseInt(bundle.getString("isOngoing"), 0) == 1;
        if (isOngoing) {
            timeOutAfter = Utils.parseLong(bundle.getString("timeOutAfter"), -1);
        }

        // The id arrives as a string. When it is absent or -1, the current time cut to an int is
        // used, so such notifications usually get their own slot instead of replacing one another.
        final int notificationId = Utils.parseInt(bundle.getString("notificationId", "-1"), -1);
        int newNotificationID = notificationId;
        if (newNotificationID == -1) {
            newNotificationID = (int) System.currentTimeMillis();
        }

        // timeOutAfter is given in minutes
        if (timeOutAfter != -1) {
            // Worked example: "5" becomes 5 * 60 * 1000 = 300000 ms. A value still at -1 skips
            // both this conversion and setTimeoutAfter.
            timeOutAfter = timeOutAfter * 60 * 1000;
        }

        Context appContext = QuavodorApplication.getInstance().getApplicationContext();

        // An actionUrl opens as a VIEW intent; without one, the app's launch intent is used.
        Intent curIntent = actionUrl != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl))
                : appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        curIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only an intent with no action gets a timestamp action, which keeps it distinct under
        // Intent.filterEquals, so FLAG_UPDATE_CURRENT does not overwrite another notification's
        // pending intent.
        if (curIntent.getAction() == null) {
            curIntent.setAction(Long.toString(System.currentTimeMillis()));
        }
        // A time-derived request code further separates this PendingIntent from ones created
        // earlier.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, (int) System.currentTimeMillis(), curIntent,
                Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String appname = title == null ? appContext.getString(R.string.app_name) : title;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, "com.quavodor.school.notification_normal");
        notificationBuilder.setSmallIcon(getNotificationIcon())
                .setContentTitle(appname)
                .setContentText(message)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        // Ongoing notifications cannot be swiped away or cleared by a tap, so the timeout is what
        // removes them. The >= 0 check excludes the -1 "no timeout" marker, though a timeout of 0
        // also passes.
        if (isOngoing) {
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            if (timeOutAfter >= 0) {
                notificationBuilder.setTimeoutAfter(timeOutAfter);
            }
        } else {
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOngoing(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(appContext.getResources().getColor(R.color.color_primary_dark));
        }

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel setup with the same sound URI is done before notify, because on Android 8 and
        // later a notification only appears on a channel that already exists.
        FCMNotificationHandling.setSoundNotificationChannel(notificationManager, soundUri);

        notificationManager.notify(newNotificationID, notificationBuilder.build());
    }

    /**
     * Forwards the extras as an explicit LIVE_CLASS_STARTED broadcast to
     * AppNotificationBridgeBroadcastReceiver, but only while now is strictly before
     * endTimeInMillis. The permission argument limits delivery to receivers that hold that
     * permission.
     */
    private void handleFullScreenNotification(PersistableBundleCompat extras) {
        Intent persistenceIntent = new Intent("com.quavodor.school.LIVE_CLASS_STARTED");
        persistenceIntent.setClass(QuavodorApplication.getInstance().getApplicationContext(), AppNotificationBridgeBroadcastReceiver.class);
        Bundle bundle = Utils.convertPersistableBundleIntoBundle(extras);
        persistenceIntent.putExtras(bundle);
        long endTimeInMillis = 0;

        if (bundle.containsKey("endTimeInMillis")) {
            endTimeInMillis = bundle.getLong("endTimeInMillis");
        }
        boolean canShowNotification = false;
        if (endTimeInMillis != 0) {
            long curTimeInMillis = System.currentTimeMillis();
            if (curTimeInMillis < (endTimeInMillis)) {
                canShowNotification = true;
            }
        }

        if (canShowNotification) {
            QuavodorApplication.getInstance().getApplicationContext().sendBroadcast(persistenceIntent, "com.quavodor.school.permission.NOTIFICATION_CALL_BACK");
        }
    }

    /**
     * A stored id of -1 means no cancellation is recorded. Otherwise classId is parsed with 0 as
     * the fallback and compared: a stored 42 with classId "42" returns true, and the call
     * notification is suppressed. An empty classId never matches.
     */
    private boolean isLiveClassCanceled(Bundle bundle) {
        int canceledLiveClassId = SharedPrefUtils.getCanceledLiveClassId();
        if (canceledLiveClassId == -1) {
            return false;
        }
        String classId = bundle.getString("classId");
        if (TextUtils.isEmpty(classId)) {
            return false;
        }
        if (canceledLiveClassId == Utils.parseInt(classId, 0)) {
            return true;
        }
        return false;
    }

    /**
     * Posts the live-class call notification unless the class was recorded as cancelled or the end
     * time is missing or past. The same LiveClassCallActivity intent serves as both tap target and
     * full-screen intent. Two actions are added: Dismiss broadcasts to the bridge receiver with
     * notificationId, and Enter Class opens the activity with enterClass=true.
     */
    private void sendFullScreenCallNotification(PersistableBundleCompat extras) {
        Context appContext = QuavodorApplication.getInstance().getApplicationContext();
        Bundle bundle = Utils.convertPersistableBundleIntoBundle(extras);
        if (isLiveClassCanceled(bundle)) {
            return;
        }

        long endTimeInMillis = 0;

        if (bundle.containsKey("endTimeInMillis")) {
            endTimeInMillis = bundle.getLong("endTimeInMillis");
        }
        boolean canShowNotification = false;
        if (endTimeInMillis != 0) {
            long curTimeInMillis = System.currentTimeMillis();
            if (curTimeInMillis < (endTimeInMillis)) {
                canShowNotification = true;
            }
        }

        if (canShowNotification) {
            String contentText = "";
            if (bundle.containsKey("classTitle")) {
                String classTitle = bundle.getString("classTitle");
                if (!TextUtils.isEmpty(classTitle)) {
                    contentText = "Class - " + classTitle;
                }
            }
            // With a fixed id, a newer call notification replaces any that is still showing; the
            // same id is also put into the activity intent and both action intents.
            int notificationId = 10234;
            long curTimeStamp = System.currentTimeMillis();
            // The activity and dismiss PendingIntents share a request code but stay distinct,
            // because one is an activity PendingIntent and the other a broadcast PendingIntent.
            PendingIntent activityPendingIntent = PendingIntent.getActivity(appContext, (int) curTimeStamp, getCallScreenIntent(bundle, notificationId),
                    Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            // Dismiss Action Button
            Intent buttonIntentDismiss = new Intent("DISMISS_CALL_NOTIFICATION");
            buttonIntentDismiss.setClass(appContext, AppNotificationBridgeBroadcastReceiver.class);
            buttonIntentDismiss.putExtra("notificationId", notificationId);
            // putExtras runs after putExtra, so a notificationId key inside the bundle would
            // replace the int id set just above.
            buttonIntentDismiss.putExtras(bundle);
            PendingIntent pendingButtonIntentRemove = PendingIntent.getBroadcast(appContext, (int) curTimeStamp, buttonIntentDismiss, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            // Enter Class Action Button
            Intent buttonIntentEnterClass = getCallScreenIntent(bundle, notificationId);
            buttonIntentEnterClass.putExtra("enterClass", true);
            // Offsetting the request code keeps this activity PendingIntent apart from the content
            // intent, which was created with curTimeStamp and targets the same activity.
            PendingIntent pendingButtonIntentEnterClass = PendingIntent.getActivity(appContext, (int) System.currentTimeMillis() + 234, buttonIntentEnterClass, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            // The user's ringtone is preferred; when none is set, the default notification sound
            // is used instead.
            Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(appContext.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
            if (soundUri == null) {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, "com.quavodor.school.notification_call");
            // The timeout equals the time left until endTimeInMillis, so the ongoing notification
            // removes itself when the class window closes. setAutoCancel lets a tap on it clear
            // it.
            notificationBuilder.setSmallIcon(getNotificationIcon())
                    .setContentTitle("Live Class Started")
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTimeoutAfter(getLeftTimeMSForWaiting(bundle.getLong("endTimeInMillis")))
                    .setContentIntent(activityPendingIntent)
                    .setFullScreenIntent(activityPendingIntent, true);

            notificationBuilder.addAction(R.drawable.ic_close_black_24dp, "Dismiss", pendingButtonIntentRemove);
            notificationBuilder.addAction(R.drawable.ic_check_black_24dp, "Enter Class", pendingButtonIntentEnterClass);

            FCMNotificationHandling.setCallNotificationChannel(notificationManager, soundUri);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(appContext.getResources().getColor(R.color.color_primary_dark));
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Returns the milliseconds from now to endTimeInMillis, clamped at 0. For example, end = now +
     * 300000 gives 300000, and an end already past gives 0.
     */
    private long getLeftTimeMSForWaiting(long endTimeInMillis) {
        long curTimeStamp = System.currentTimeMillis();
        long leftTimeUntilStartInMS = endTimeInMillis - curTimeStamp;
        if (leftTimeUntilStartInMS <= 0) {
            leftTimeUntilStartInMS = 0;
        }
        return leftTimeUntilStartInMS;
    }

    /**
     * NEW_TASK is required because the activity starts from the application context, and
     * CLEAR_TASK makes it start fresh. notificationId is put after the bundle, so it overrides any
     * notificationId the bundle carried. The timestamp action keeps each intent distinct.
     */
    private Intent getCallScreenIntent(Bundle bundle, int notificationId) {
        Intent curIntent = new Intent(QuavodorApplication.getInstance().getApplicationContext(), LiveClassCallActivity.class);
        curIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            curIntent.putExtras(bundle);
        }
        curIntent.putExtra("notificationId", notificationId);
        if (curIntent.getAction() == null) {
            curIntent.setAction(Long.toString(System.currentTimeMillis()));
        }
        return curIntent;
    }

    /**
     * Schedules an exact run carrying the extras, with a 5000 ms exponential backoff, and returns
     * the job id that schedule() gives back.
     */
    public static int scheduleJob(PersistableBundleCompat bundle, long triggerAtMillis) {
        return new JobRequest.Builder(TAG)
                .setBackoffCriteria(5_000, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setExtras(bundle)
                .setExact(triggerAtMillis)
                .build()
                .schedule();
    }

    /**
     * These values are stored under NOTIFICATION_TYPE to select the branch in onRunJob.
     */
    public interface NOTIFICATION {
        int SIMPLE = 1;
        int FULL_SCREEN = 2;
    }
}
