/*
 * Checks the live-class reminders that LiveClassNotificationReceiver stores and TutionManager
 * reads back, using Robolectric's alarm and notification shadows for the system services. Each
 * test first puts a profile on the application, then stores a class's push info with
 * persistPushInfo. The texts and the minute offsets are each given as one string joined with ~~,
 * in matching positions. setAlarm schedules alarms from the stored info. The fire helper replays a
 * due alarm's broadcast and reads back the notification it posted.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.onlinetution.controller.LiveClassNotificationReceiver;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.concurrent.TimeUnit;

/**
 * The reminder kept for a live class when its push times arrive, and shown when its alarms are due.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassReminderTest {

    @Test
    public void aClassKeepsOnlyItsLatestReminder() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(11);
        // The reminder takes its user id from the profile set on the application, so 11 here must
        // come back as the stored user id.
        QuavodorApplication.getInstance().setNewProfileData(profile);
        LiveClassNotificationReceiver receiver = new LiveClassNotificationReceiver();
        // The first call stores two reminders for class 41 and the second stores one. The second
        // must replace the whole entry, so only push time 15 is read back. The final 5 is the
        // course id.
        receiver.persistPushInfo(41, "Starts in 30 min~~Starts in 10 min", "30~~10", 5);
        receiver.persistPushInfo(41, "Starts in 15 min", "15", 5);

        LiveClassNotificationData reminder = new TutionManager().getLiveClassNotificationData(41);
        assertEquals("15", reminder.getPushTime());
        assertEquals(5, reminder.getCourseId());
        assertEquals(11, reminder.getUserId());
        // A newly stored reminder is marked as not joined.
        assertFalse(reminder.isHasJoinedLiveClass());

        // Deleting by class id leaves nothing stored, so the getter then returns null.
        new TutionManager().deleteNotificationData(41);
        assertNull(new TutionManager().getLiveClassNotificationData(41));
    }

    @Test
    public void remindersAtOnceAndTenMinutesLaterAreEachShownOnce() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(11);
        profile.setUserLoggedIn(true);
        // Unlike the other tests, this profile is also saved through AuthManager and marked logged
        // in, because here the alarms are fired and their reminders shown.
        new AuthManager().saveUserProfile(profile);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        LiveClassNotificationReceiver receiver = new LiveClassNotificationReceiver();
        // Offsets 0 and 10 minutes, so one reminder is due at once and the other ten minutes
        // later.
        receiver.persistPushInfo(42, "Starts now~~Starts in 10 min", "0~~10", 5);
        receiver.setAlarm(42, app);

        // getNextScheduledAlarm removes the alarm it returns. The first call therefore takes the
        // immediate alarm, and the next call gets the ten-minute one.
        assertEquals("Starts now", fire(app, alarms.getNextScheduledAlarm()));
        ScheduledAlarm second = alarms.getNextScheduledAlarm();
        // The check asks for more than 8 minutes ahead of the server-adjusted clock rather than
        // exactly 10, leaving room for time spent in the test. A trigger 600000 ms out passes
        // because 8 minutes is 480000 ms.
        assertTrue(second.getTriggerAtMs() - ServerTimerHelper.getInstance().getCurrentTimeInMillis() > TimeUnit.MINUTES.toMillis(8));
        assertEquals("Starts in 10 min", fire(app, second));
        // Both alarms have been taken, so none is left. Peek only looks at the list and removes
        // nothing.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void remindersOfTwoClassesAreBothKept() {
        // An empty profile is enough here, since no alarm is fired.
        QuavodorApplication.getInstance().setNewProfileData(new NewProfileData());
        Application app = RuntimeEnvironment.getApplication();
        LiveClassNotificationReceiver receiver = new LiveClassNotificationReceiver();
        // Both classes use the same text, push time and course, and only the class id differs. Two
        // scheduled alarms therefore show that one class's alarm does not replace the other's.
        for (int classId : new int[]{43, 44}) {
            receiver.persistPushInfo(classId, "Live Class Reminder", "15", 5);
            receiver.setAlarm(classId, app);
        }
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** Hands a due alarm's broadcast to the app as the system does; returns the reminder then shown. */
    private static String fire(Application app, ScheduledAlarm alarm) {
        // Passes the intent saved in the alarm's PendingIntent straight to the broadcast receiver,
        // as the system would when the alarm is due.
        new AlarmManagerBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LiveClassNotificationReceiver.LIVE_CLASS_NOTIFICATION_ID);
        // Returns null when no notification with the live-class id has been posted, and otherwise
        // its big-text content.
        return shown == null ? null : shadowOf(shown).getBigText().toString();
    }
}
