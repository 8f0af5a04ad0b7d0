/*
 * Builds and reschedules test-planner reminders. onReceive reacts only to
 * ACTION_SHOW_TEST_PLANNER_NOTIFICATION: it loads the plan by the id in the intent and posts one
 * notification whose tap opens that plan's report. onClickReschedule looks the plan up the same
 * way and sets an exact wake-up alarm carrying that action and id, addressed to
 * AlarmManagerBroadcastReceiver. Both paths use the plan id as the PendingIntent request code, so
 * each plan keeps its own pending intent.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.test_planner.model.data.PlannerNotificationData;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;

import java.util.concurrent.TimeUnit;

/**
 * Test planner reminders. ACTION_SHOW_TEST_PLANNER_NOTIFICATION posts the reminder of a saved plan,
 * and a tap on it opens that plan's report. onClickReschedule sets the reminder alarm again from
 * the plan saved on the device.
 */
public class TpNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_SHOW_TEST_PLANNER_NOTIFICATION = "com.quavodor.school.ACTION_SHOW_TEST_PLANNER_NOTIFICATION";
    /**
     * One fixed id shared by all plans, so a newer reminder replaces the one on screen, and
     * onClickReschedule can cancel it without knowing which plan it showed.
     */
    public static final int TP_NOTIFICATION_ID = TpNotificationReceiver.class.toString().hashCode();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SHOW_TEST_PLANNER_NOTIFICATION.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives id 0, which is looked up like any other id. If no plan is found,
        // nothing is posted.
        int plannerId = intent.getIntExtra("testPlannerId", 0);
        PlannerNotificationData notificationData = new TestPlannerManager().getPlannerById(plannerId);
        if (notificationData == null) {
            return;
        }
        Intent reportIntent = new Intent(context, PlannerReportActivity.class);
        reportIntent.putExtra("test_planner_id", plannerId);
        reportIntent.putExtra("navigation_from", "tp_notification_action");
        reportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the plan id, so reminders of different plans keep separate intents.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, plannerId, reportIntent,
                Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "com.quavodor.school.notification_normal");
        notificationBuilder.setSmallIcon(R.drawable.notification);
        notificationBuilder.setContentTitle("Test Planner");
        // The text uses the plan's subject name and test date as the stored data gives them.
        notificationBuilder.setContentText("Your " + notificationData.getSubjectName() + " test is on "
                + notificationData.getTestDate() + ". Time to prepare!");
        // The notification is removed once tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(TP_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Sets the reminder notifyTime minutes before the plan's schedule date. fromNotification also
     * clears the reminder that was tapped.
     */
    public void onClickReschedule(Context context, int plannerId, boolean fromNotification) {
        // Run only when the call came from the notification itself.
        if (fromNotification) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(TP_NOTIFICATION_ID);
            }
        }
        PlannerNotificationData notificationData = new TestPlannerManager().getPlannerById(plannerId);
        // Without a schedule date no alarm time can be computed, so nothing is set.
        if (notificationData == null || notificationData.getScheduleDate() == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(ACTION_SHOW_TEST_PLANNER_NOTIFICATION);
        intent.putExtra("testPlannerId", plannerId);
        // Matches an earlier alarm of the same plan by request code and intent, so setting it
        // again replaces that alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, plannerId, intent, Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        // The trigger time is the schedule date minus notifyTime minutes. With notifyTime 30 it
        // fires 1,800,000 ms before the schedule date.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notificationData.getScheduleDate().getTime()
                - TimeUnit.MINUTES.toMillis(notificationData.getNotifyTime()), pendingIntent);
    }
}
