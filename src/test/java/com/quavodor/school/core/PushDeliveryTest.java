/*
 * Checks that a push reaching a signed-in user is both shown and tracked at the server that
 * AppSession runs. The push is built with Firebase's RemoteMessage.Builder and handed straight to
 * MyFirebaseMessagingService.onMessageReceived, then the session is settled so that the tracking
 * post completes. Sign-in must come first, because tracking goes to the server for the signed-in
 * user, and stopServer ends the session after the test.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.quavodor.school.AppSession;
import com.quavodor.school.application.fcm_push.MyFirebaseMessagingService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A push that reaches a signed-in user is shown, and its delivery is tracked at the server under the push's
 * scheduler id.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.PushDeliveryTest"})
public class PushDeliveryTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void deliveredPushIsShownAndTracked() throws Exception {
        session.start();
        session.addUser("omar@example.com", "secret12", "Omar Ali");
        session.signIn("omar@example.com", "secret12");

        // The service is created and called directly, with the data keys a real push would carry;
        // the messageId 51 becomes both the notification id and the schedulerId.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("he", "0").addData("nt", "NB").addData("messageId", "51")
                        .addData("title", "Your weekly test").addData("message", "Chapter 1 test is open").build());
        // Settling lets the tracking request reach the server before its store is read.
        session.settle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the messageId 51.
        Notification shown = shadowOf(notifications).getNotification(51);
        assertNotNull(shown);
        assertEquals("Your weekly test", shown.extras.getString(Notification.EXTRA_TITLE));
        // Exactly one tracking record, so the push was tracked once, not once per handling step.
        JSONArray tracked = session.server.store.posted("push_tracking");
        assertEquals(1, tracked.length());
        assertEquals("51", tracked.getJSONObject(0).getString("schedulerId"));
        // The action value is fixed by the app for this delivery, and the test expects exactly
        // "2".
        assertEquals("2", tracked.getJSONObject(0).getString("action"));
    }
}
