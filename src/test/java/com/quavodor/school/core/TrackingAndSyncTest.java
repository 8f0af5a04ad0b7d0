/*
 * Runs two Robolectric checks on usage tracking and network handling. The first builds a page-view
 * event, hands it to the tracking manager and polls the tracking table until a row for that screen
 * appears. The second removes every network from the shadow connectivity service, then makes an
 * offer check and expects the listener's server-error callback to report the no-network message.
 * Both wait up to five seconds and idle the main looper on each pass, so that work posted there
 * can run before the assertions.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.nuu_mobile.model.manager.NuuMobileManager;
import com.quavodor.school.modules.nuu_mobile.model.parser.NuuMobileParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A usage event is kept in the tracking table until it is sent; a request made
 * without a connection is answered with the no-network message instead of being sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndSyncTest {

    @Test
    public void pageViewIsStoredForSending() throws Exception {
        InternalTrackingManager manager = InternalTrackingManager.getInstance();
        // The screen name is made unique so the query below can only match this test's row; the
        // second argument is null, and the referrer time spent starts at 0.
        TrackingData pageView = manager.getPageViewTrackingInstance("Dashboard-38", null, 12);
        assertEquals(0, pageView.getReferrerTimeSpent());

        // Sending is not awaited here, which is why the table is polled below instead of read
        // once.
        manager.sendInternalTracking(pageView);

        QuavodorApplication application = QuavodorApplication.getInstance();
        // Each pass idles the main looper, sleeps 20 ms and queries again; if nothing arrives
        // within 5 s, the list stays empty and the size assertion fails with 0.
        long deadline = System.currentTimeMillis() + 5000;
        List<TrackingData> stored = application.getHelper().getTrackingDataDao().queryForEq("screenName", "Dashboard-38");
        while (stored.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            stored = application.getHelper().getTrackingDataDao().queryForEq("screenName", "Dashboard-38");
        }
        assertEquals(1, stored.size());
        assertEquals("PAGEVIEW", stored.get(0).getOType());
        // The stored row carries a network type even though the test never set one.
        assertNotNull(stored.get(0).getNetworkType());
    }

    @Test
    public void requestWithoutConnectionGetsTheNoNetworkMessage() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network info and the network list makes every connectivity
        // check in the app see no connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        shadowOf(connectivityManager).clearAllNetworks();
        // Filled only from the callback; the final reference lets the anonymous listener add to
        // it.
        final List<String> errors = new ArrayList<>();

        new NuuMobileManager(new NuuMobileParser(), new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String requestTag) {
            }

            @Override
            public void onAPIParsingException(JSONException e, String requestTag) {
            }

            @Override
            public void onInternalServerError(String message, String requestTag) {
                // Tag and message are joined so that one assertion can check which request failed
                // and why.
                errors.add(requestTag + ": " + message);
            }
        }).checkNuuOffer("CHECK_NUU_OFFER", "356938035643809");

        long deadline = System.currentTimeMillis() + 5000;
        // Unlike the first test there is no sleep, because only main-looper work has to run before
        // the callback can fire.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, errors.size());
        // startsWith allows the message to carry more text after the no-network sentence.
        assertTrue(errors.get(0).startsWith("CHECK_NUU_OFFER: No Internet Access!"));
    }
}
