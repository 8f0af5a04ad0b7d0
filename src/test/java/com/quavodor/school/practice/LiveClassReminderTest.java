/*
 * Stores two reminders for live class 41 through LiveClassNotificationReceiver.persistPushInfo and
 * reads them back with TutionManager, after setting a profile on the application. The second call
 * replaces the first, leaving one record with push time "15". Deleting the class's data leaves
 * nothing to read.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.onlinetution.controller.LiveClassNotificationReceiver;
import com.quavodor.school.modules.onlinetution.model.data.LiveClassNotificationData;
import com.quavodor.school.modules.onlinetution.model.manager.TutionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reminder kept for a live class when its push times arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassReminderTest {

    @Test
    public void aClassKeepsOnlyItsLatestReminder() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(11);
        // The stored reminder must carry this profile's user id, 11, so the profile is set before
        // anything is persisted.
        QuavodorApplication.getInstance().setNewProfileData(profile);
        LiveClassNotificationReceiver receiver = new LiveClassNotificationReceiver();
        // One call can carry several messages and times joined with ~~; the last argument is the
        // course id, 5.
        receiver.persistPushInfo(41, "Starts in 30 min~~Starts in 10 min", "30~~10", 5);
        receiver.persistPushInfo(41, "Starts in 15 min", "15", 5);

        LiveClassNotificationData reminder = new TutionManager().getLiveClassNotificationData(41);
        assertEquals("15", reminder.getPushTime());
        assertEquals(5, reminder.getCourseId());
        assertEquals(11, reminder.getUserId());
        assertFalse(reminder.isHasJoinedLiveClass());

        new TutionManager().deleteNotificationData(41);
        assertNull(new TutionManager().getLiveClassNotificationData(41));
    }
}
