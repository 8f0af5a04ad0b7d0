/*
 * Drives the whole app against the local server held by AppSession. The test creates a user, signs
 * in, then moves the main looper's clock past one minute so that queued page views are sent. It
 * then reads what the server stored under "activity". Every event must be a PAGEVIEW, Login and
 * Dashboard must both be among them, and the last Dashboard view must carry the user's uid and the
 * sign-in referer.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavodor.school.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens a user opens are kept as page views, named by their screens, and reach the server once the
 * app's queue sends them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.UsageTrackingTest"})
public class UsageTrackingTest {

    // JUnit makes a new instance for each test method, so each test gets its own session, and the
    // @After method stops it.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void pageViewsArriveUnderTheirScreensNames() throws Exception {
        session.start();
        session.addUser("mira@example.com", "secret12", "Mira Shah");
        session.signIn("mira@example.com", "secret12");

        // A minute with nothing new: the queue sends what is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Settling after the clock jump gives the sends that the flush started a chance to reach
        // the server before its store is read.
        session.settle();

        JSONArray arrived = session.server.store.posted("activity");
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < arrived.length(); i++) {
            JSONObject event = arrived.getJSONObject(i);
            assertEquals("PAGEVIEW", event.getString("otype"));
            screens.add(event.getString("screenName"));
        }
        assertTrue("page views that arrived: " + screens, screens.contains("Login") && screens.contains("Dashboard"));
        // Events were added to screens in arrival order, so an index in screens is the same index
        // in arrived; lastIndexOf picks the latest Dashboard view.
        JSONObject dashboard = arrived.getJSONObject(screens.lastIndexOf("Dashboard"));
        // The server store keeps uid as an int while the event carries it as a string, so the int
        // is turned into a string before comparing.
        assertEquals(String.valueOf(session.server.store.users.get("mira@example.com").getInt("uid")), dashboard.getString("uid"));
        assertEquals("Signing in", dashboard.getString("referer"));
    }
}
