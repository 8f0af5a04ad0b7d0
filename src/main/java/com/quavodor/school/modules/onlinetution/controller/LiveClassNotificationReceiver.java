/*
 * Schedules, shows and clears local reminders before a live class, driven by a per-class record
 * that TutionManager stores. persistPushInfo saves the record with "~"-separated minute offsets
 * and messages and a notifyTime of -1. setAlarm then sets a wake-up alarm that many minutes after
 * server time, aimed at AlarmManagerBroadcastReceiver, and stores the minutes it used as
 * notifyTime. When a broadcast with ACTION_LIVE_CLASS_NOTIFICATION arrives, the reminder is posted
 * and showorCancelAlarm either schedules the second offset or cancels the alarm. Tapping the
 * reminder broadcasts ACTION_JOIN_NOW back here, which marks the class joined, opens the session
 * summary and deletes the record, and notifyTime is what tells the first reminder from the second.
 */
package com.quavodor.school.modules.onlinetution.controller;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LiveClassNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_LIVE_CLASS_NOTIFICATION = "com.quavodor.school.ACTION_LIVE_CLASS_NOTIFICATION";
    public static final String ACTION_JOIN_NOW = "com.quavodor.school.ACTION_JOIN_NOW";

    public static final String LIVE_CLASS_ID_KEY = "live_class_Id";

    /**
     * One id for every class, so a newly posted reminder replaces whichever one is showing, and
     * cancelling it clears the reminder whatever class it was for.
     */
    public static final int LIVE_CLASS_NOTIFICATION_ID = LiveClassNotificationReceiver.class.toString().hashCode();

    /**
     * Set at the start of onReceive and showLiveLocalClassNotification; getNotificationIntent
     * builds the join intent from it, so it must be set before that runs.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // An intent with no action is ignored: nothing is cancelled or scheduled.
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }
        // When signed out the splash screen opens and the method returns before any notification
        // is cleared or alarm set.
        if (!new AuthManager().isUserLoggedIn()) {
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every handled action first removes the reminder on screen;
            // ACTION_LIVE_CLASS_NOTIFICATION may post a fresh one right after.
            notificationManager.cancel(LIVE_CLASS_NOTIFICATION_ID);
        }

        // A missing extra yields 0, which showLiveLocalClassNotification rejects as an invalid
        // class.
        int classId = intent.getIntExtra(LIVE_CLASS_ID_KEY, 0);

        switch (intent.getAction()) {
            case ACTION_JOIN_NOW:
                onClickJoinNow(context, classId);
                break;

            case ACTION_LIVE_CLASS_NOTIFICATION:
                // The reminder's alarm: showLiveLocalClassNotification posts it and then sets the
                // next reminder or cancels the alarm itself.
                showLiveLocalClassNotification(context, intent);
                return;

            default:
                break;
        }
        // Runs after every other action and reads whatever is stored for the class at that point.
        setAlarm(classId, context);

    }

    /**
     * Handles a tap on the reminder and does nothing when no record exists for the class. The
     * joined flag is set and saved first, so the stored record says joined from here on; because
     * the flag is set on this same object, the showorCancelAlarm call below always takes its
     * cancel branch.
     */
    private void onClickJoinNow(Context context, int classId) {
        TutionManager tutionManager = new TutionManager();
        LiveClassNotificationData notificationInfo = tutionManager.getLiveClassNotificationData(classId);
        if (notificationInfo == null) {
            return;
        }
        notificationInfo.setHasJoinedLiveClass(true);
        tutionManager.persistLiveClassNotificationData(notificationInfo);
        if (new AuthManager().isUserLoggedIn()) {
            Bundle bundle = getDeepLinkBundle();
            Intent intent = new Intent(context, SessionSummaryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // These are the keys SessionSummaryActivity.getIntentData reads; the course id comes
            // from the stored record, not from the incoming intent.
            bundle.putInt("passed_live_class_id", classId);
            bundle.putInt("courseId", notificationInfo.getCourseId());
            bundle.putString("navigation_from", "live_class_notification_action");

            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Bundle bundle = getDeepLinkBundleForSplash();
            Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        showorCancelAlarm(notificationInfo, context);
        // The record is deleted last because showorCancelAlarm above still reads its class id and
        // times.
        tutionManager.deleteNotificationData(notificationInfo.getClassId());

    }

    /**
     * Returns the reminder offsets in minutes: fields 0 and 2 of the "~"-split push time when
     * there are at least three fields, otherwise field 0 alone; field 1 is never read. Example:
     * "30~x~5" gives [30, 5], while "30~5" gives only [30], so a two-field value yields a single
     * reminder.
     */
    private ArrayList<Integer> getPushTime(LiveClassNotificationData notificationInfo) {
        ArrayList<Integer> pushTimes = new ArrayList<>();

        String[] arrayPushTimes = notificationInfo.getPushTime().split("~");
        // split drops trailing empty fields, so a value made only of "~" characters gives an empty
        // array and a null result.
        if (arrayPushTimes == null || arrayPushTimes.length == 0) {
            return null;
        }
        if (arrayPushTimes.length >= 3) {
            pushTimes.add(Utils.parseInt(arrayPushTimes[0], 0));
            pushTimes.add(Utils.parseInt(arrayPushTimes[2], 0));
        } else {
            pushTimes.add(Utils.parseInt(arrayPushTimes[0], 0));
        }
        return pushTimes;
    }

    /**
     * pos 0 picks the first offset and pos 1 the second; with a single offset pos 1 yields 0. The
     * list must not be empty.
     */
    private int getNotifyTime(ArrayList<Integer> pushTimes, int pos) {
        if (pushTimes.size() == 1) {
            return (pos == 0) ? pushTimes.get(0) : 0;
        }
        return (pos == 0) ? pushTimes.get(0) : pushTimes.get(1);
    }

    /**
     * Messages are split the same way as times, so message 0 goes with time 0 and message 2 with
     * time 2. Before any alarm is stored (notifyTime -1), or with one time, message 0 is used. With
     * two times, pushMsg must have at least three fields.
     */
    private String getPushMsg(LiveClassNotificationData notificationInfo) {
        String pushMsg = null;
        ArrayList<Integer> pushTimes = getPushTime(notificationInfo);
        String[] arrayPushMsg = notificationInfo.getPushMsg().split("~");
        if (pushTimes.size() == 1 || notificationInfo.getNotifyTime() == -1) {
            pushMsg = arrayPushMsg[0];
        } else {
            // Example: offsets [30, 5] with notifyTime 30 give message field 0, and with
            // notifyTime 5 give field 2. If both offsets are equal, field 0 is always chosen.
            pushMsg = notificationInfo.getNotifyTime() == pushTimes.get(0).intValue() ? arrayPushMsg[0] : arrayPushMsg[2];
        }
        return pushMsg;
    }

    /**
     * Schedules the next reminder for a stored class, returning silently when the record, its
     * times or its messages are missing. The stored notifyTime selects which offset comes next and
     * is then overwritten with it, so successive calls move from the first offset to the second
     * and then keep using the second.
     */
    public void setAlarm(int classId, Context context) {
        TutionManager tutionManager = new TutionManager();
        LiveClassNotificationData notificationInfo = tutionManager.getLiveClassNotificationData(classId);

        if (notificationInfo == null || TextUtils.isEmpty(notificationInfo.getPushTime()) || TextUtils.isEmpty(notificationInfo.getPushMsg())) {
            return;
        }

        ArrayList<Integer> arrayPushTimes = getPushTime(notificationInfo);
        if (arrayPushTimes == null || arrayPushTimes.isEmpty()) {
            return;
        }

        int notifyTime;
        // Example with push time "30~x~5": the first call finds -1 and uses 30; after that
        // notifyTime is 30 and the next call uses 5. With a single offset, the second call picks 0
        // minutes.
        if (notificationInfo.getNotifyTime() == -1) {
            notifyTime = getNotifyTime(arrayPushTimes, 0);  // get first time from array
        } else {
            notifyTime = getNotifyTime(arrayPushTimes, 1);
        }
        // The offset counts from now on the server clock, not from any class start time: 30
        // minutes becomes 1,800,000 ms.
        long firstTimeInMillis = TimeUnit.MINUTES.toMillis(notifyTime);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(LIVE_CLASS_ID_KEY, classId);
        intent.setAction(ACTION_LIVE_CLASS_NOTIFICATION);

        // Extras are ignored when matching, so the class id is the request code: a new alarm
        // replaces only this class's earlier one, and another class's reminder stays.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, classId, intent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        // setTimeInMillis below replaces these three field settings; only the later zeroing of
        // seconds and milliseconds shapes the result, rounding down to the whole minute, e.g.
        // 10:04:37 plus 30 minutes fires at 10:34:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis() + firstTimeInMillis);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        Date date = calendar.getTime();
        Date d1 = new Date(calendar.getTimeInMillis());
        // AlarmManager.set is inexact on newer platform levels, so delivery can come later than
        // the computed minute.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        // Saved after scheduling; getPushMsg and showorCancelAlarm compare against this value to
        // tell which reminder fired.
        notificationInfo.setNotifyTime(notifyTime);
        tutionManager.persistLiveClassNotificationData(notificationInfo);
    }

    private Bundle getDeepLinkBundleForSplash() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDeepLinkBundle_splash", true);
        return bundle;
    }

    private Bundle getDeepLinkBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDeepLinkBundle", true);
        return bundle;
    }

    /**
     * Posts the reminder for the class named in the intent's class id extra, then lets
     * showorCancelAlarm schedule the second reminder or cancel the alarm. Being public, it can be
     * called outside onReceive, and such callers must supply that extra.
     */
    public void showLiveLocalClassNotification(Context context, Intent localIntent) {

        this.context = context;
        if (localIntent == null) {
            return;
        }

        int classId = localIntent.getIntExtra(LiveClassNotificationReceiver.LIVE_CLASS_ID_KEY, 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        TutionManager tutionManager = new TutionManager();
        LiveClassNotificationData notificationInfo = tutionManager.getLiveClassNotificationData(classId);

        // A missing or joined record, a non-positive id, or empty times or messages clears the
        // shown reminder and returns without touching the alarm, so nothing further is scheduled
        // from here.
        if ((notificationInfo == null) || (classId <= 0) || (notificationInfo.getClassId() <= 0) ||
                (notificationInfo.isHasJoinedLiveClass()) || TextUtils.isEmpty(notificationInfo.getPushTime())
                || TextUtils.isEmpty(notificationInfo.getPushMsg())) {
            if (notificationManager != null) {
                notificationManager.cancel(LIVE_CLASS_NOTIFICATION_ID);
            }
            return;
        }

        // Targets this receiver, so a tap on the notification arrives in onReceive as
        // ACTION_JOIN_NOW.
        Intent intentAction = getNotificationIntent();
        intentAction.setAction(ACTION_JOIN_NOW);
        intentAction.putExtra(LIVE_CLASS_ID_KEY, classId);
        // Request code 0 is shared by all classes and FLAG_UPDATE_CURRENT rewrites its extras, so
        // the join action carries the class id of the latest reminder posted, matching the single
        // notification id.
        PendingIntent joinNowIntent = PendingIntent.
                getBroadcast(context, 0, intentAction, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "com.quavodor.school.notification_normal");
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
        notificationBuilder.setContentTitle("Live Class Alert");
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(getContextText(notificationInfo)));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(joinNowIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        FCMNotificationHandling.setSoundNotificationChannel(notificationManager, null);
        notificationManager.notify(LIVE_CLASS_NOTIFICATION_ID, notificationBuilder.build());
        showorCancelAlarm(notificationInfo, context);

    }

    /**
     * Cancels the class's alarm when there are no offsets or just one, when the class is joined,
     * or when the stored notifyTime equals the second offset; otherwise setAlarm schedules the
     * second. Example with [30, 5]: after the first reminder notifyTime is 30, so the 5-minute
     * alarm is set; after that one it is 5 and the alarm is cancelled. Equal offsets such as [10,
     * 10] cancel right after the first.
     */
    private void showorCancelAlarm(LiveClassNotificationData notificationInfo, Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent localIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        localIntent.putExtra(LIVE_CLASS_ID_KEY, notificationInfo.getClassId());
        localIntent.setAction(ACTION_LIVE_CLASS_NOTIFICATION);
        // Same component, action and request code as in setAlarm, which is what lets cancel match
        // that alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notificationInfo.getClassId(), localIntent,Utils.getImmutableFlag(-1));
        ArrayList<Integer> arrayPushTimes = getPushTime(notificationInfo);
        TutionManager tutionManager = new TutionManager();

        if (arrayPushTimes == null || arrayPushTimes.isEmpty() || arrayPushTimes.size() == 1 || (notificationInfo.isHasJoinedLiveClass() || (notificationInfo.getNotifyTime() == getNotifyTime(arrayPushTimes, 1)))) {
            alarmMgr.cancel(alarmIntent);
        } else {
            setAlarm(notificationInfo.getClassId(), context);
        }
    }

    private Intent getNotificationIntent() {
        return new Intent(context, LiveClassNotificationReceiver.class);
    }

    /**
     * Chooses the drawable by platform level and sets the accent color only on Lollipop and later.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(0xFF159F85);
            return R.drawable.notification;
        } else {
            return R.drawable.app_icon_lollipop_below;
        }
    }

    private String getContextText(LiveClassNotificationData notificationInfo) {
        return "" + getPushMsg(notificationInfo);
    }

    /**
     * Replaces any record for the class with a fresh object, so no field of the old record, such
     * as the joined flag, is carried over. It only stores; setAlarm must be called afterwards for
     * any reminder to be scheduled.
     */
    public void persistPushInfo(int classId, String pushMsg, String pushTime, int courseId) {
        TutionManager tutionManager = new TutionManager();
        LiveClassNotificationData notificationInfo = null;

        notificationInfo = tutionManager.getLiveClassNotificationData(classId);
        if (notificationInfo != null) {
            tutionManager.deleteNotificationData(classId);
        }
        notificationInfo = new LiveClassNotificationData();
        notificationInfo.setClassId(classId);
        notificationInfo.setPushMsg(pushMsg);
        notificationInfo.setPushTime(pushTime);
        notificationInfo.setCourseId(courseId);
        // No reminder scheduled yet: -1, since a push time of 0 minutes is a time like any other.
        notificationInfo.setNotifyTime(-1);
        // Reads the user id from the current profile, which must be available when this runs.
        notificationInfo.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId());
        tutionManager.persistLiveClassNotificationData(notificationInfo);
    }
}
