/*
 * Checks how pushes, deep links and the in-app web page behave without a signed-in user or a
 * server. Push maps are handed straight to FCMNotificationHandling, and the messageId doubles as
 * the notification id that is looked up afterwards. Deep links go through DeepLinkActivity or
 * DeepLinkHandler and are judged by which activity, if any, is started next. WebViewActivityNew is
 * checked with and without its webUrl extra.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.WebViewActivityNew;
import com.quavodor.school.application.fcm_push.FCMNotificationHandling;
import com.quavodor.school.application.webengage.DeepLinkActivity;
import com.quavodor.school.modules.dashboard.model.manager.DeepLinkHandler;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A push is shown as a notification, a deep link is routed (to the splash screen
 * while nobody is signed in), and a web page opens inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {

    /**
     * Title and message are fixed; only the he value and the messageId vary between tests, and the
     * messageId is the id the notification is later looked up by.
     */
    private static Map<String, String> push(String he, String messageId) {
        Map<String, String> data = new HashMap<>();
        data.put("he", he);
        data.put("title", "New version");
        data.put("message", "Update the app for the new tests");
        data.put("messageId", messageId);
        return data;
    }

    @Test
    public void storePushIsShownAsNotification() {
        Context context = RuntimeEnvironment.getApplication();

        // With he "2" and no CMD key, a notification is expected under id 41.
        new FCMNotificationHandling(context).sendPushNotifications(push("2", "41"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(41);
        assertNotNull(notification);
        assertEquals("New version", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void webPushWithoutAddressIsHandledWithoutCrashing() {
        Context context = RuntimeEnvironment.getApplication();

        // he "3" expects a web address that is not given; the call must return without throwing,
        // and no notification is posted under 43.
        new FCMNotificationHandling(context).sendPushNotifications(push("3", "43"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(43));
    }

    @Test
    public void commandPushShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = push("2", "42");
        // Same he as the shown push, but the added CMD key means no notification is posted.
        data.put("CMD", "sync");

        new FCMNotificationHandling(context).sendPushNotifications(data);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(42));
    }

    @Test
    public void dashboardLinkWithoutUserOpensSplash() {
        // The app is fresh with nobody signed in, so the dashboard link is routed to the splash
        // screen instead.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mndoubts://dashboard?tabIndex=2"));

        // Only create is run, because the routing happens there and the activity then finishes.
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).create().get();

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutPathOpensNothing() {
        // The link has a host but no path.
        Intent intent = new Intent().putExtra("deep_data", "https://www.quavodor.com");
        // The activity is only constructed, not created, and checkdeeplink is called on it
        // directly.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).get();

        new DeepLinkHandler().checkdeeplink(activity);

        // No activity is started for a link with nothing after the host.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webPageLoadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityNew.class)
                .putExtra("webUrl", "https://www.school-portal.example/help");

        WebViewActivityNew activity = Robolectric.buildActivity(WebViewActivityNew.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        // The address given in webUrl is loaded exactly as given.
        assertEquals("https://www.school-portal.example/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webPageWithoutAddressCloses() {
        // Built with no intent extras, so there is no webUrl to load and the screen finishes.
        WebViewActivityNew activity = Robolectric.buildActivity(WebViewActivityNew.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
