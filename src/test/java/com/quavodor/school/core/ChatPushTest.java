/*
 * Starts the local server through AppSession, adds and signs in a user, then hands a chat push to
 * the messaging service directly. Once settle lets pending work finish, the test checks two
 * things: the server's record of delivered-chat posts and the notification that was shown. It then
 * opens the notification's saved intent as a screen. The chat screen's WebView must have loaded a
 * page whose token names one of the server's open sessions.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.fcm_push.MyFirebaseMessagingService;
import com.quavodor.school.modules.chat.ChatActivity;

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
 * A chat message's push is marked delivered at the server, and tapping it opens the chat page, a web
 * page inside the app, logged in with the session that the sign-in opened.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.ChatPushTest"})
public class ChatPushTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void chatPushIsMarkedDeliveredAndOpensTheChat() throws Exception {
        // The server must be running before users are added or signed in.
        session.start();
        session.addUser("lena@example.com", "secret12", "Lena Roy");
        session.signIn("lena@example.com", "secret12");

        // The service is created through Robolectric and its message handler is called directly.
        // The data carries the chat source, the notification id and the text to show.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("source", "mnchat").addData("notificationId", "n-77")
                        .addData("userId", "501").addData("message", "Your doubt is answered").addData("firstName", "Expert").build());
        // Lets the delivered report reach the server before its record is read.
        session.settle();

        // The first post under "chat_delivered" must carry the push's notification id.
        assertEquals("n-77", session.server.store.posted("chat_delivered").getJSONObject(0).getString("notificationId"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the notification's pending intent.
        Activity chat = session.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(ChatActivity.class, chat.getClass());
        String page = shadowOf((WebView) chat.findViewById(R.id.webView)).getLastLoadedUrl();
        // Takes the text between "token=" (6 characters, skipped) and "||": "token=abc||x" gives
        // "abc". substring throws if "||" is missing.
        String token = page.substring(page.indexOf("token=") + 6, page.indexOf("||"));
        // The whole page address is the failure message.
        assertTrue(page, session.server.store.sessions.containsKey(token));
    }
}
