/*
 * Drives NUUOfferActivity through its three outcomes against the server that AppSession runs, with
 * the phone's device id changed between fresh launches. The first id is not on the server's sold
 * list, so the screen shows the not-eligible text. The second id is posted to that list first, so
 * the screen offers the trial, and Activate records a taking with the id and class. A third launch
 * with the same id reads that record back. Each check reads the text the session collected in
 * session.shown, so each launch is followed by show, tap or next before asserting.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.quavodor.school.AppSession;
import com.quavodor.school.modules.nuu_mobile.controller.NUUOfferActivity;

import org.json.JSONObject;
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
 * The NUU offer screen (which nothing in this build opens: it is built here as a NUU phone's build would show
 * it) checks the phone's IMEI with the server: a phone not sold with the offer is not eligible; one sold with it gets
 * the trial, activates it, and then counts as having taken the offer for the user's class.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.NuuOfferTest"})
public class NuuOfferTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void phoneIsCheckedAndItsTrialActivated() throws Exception {
        session.start();
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        session.signIn("ravi@example.com", "secret12");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // This id is never added to the sold list, so the first check must come back not eligible.
        shadowOf(phone).setDeviceId("356938035643809");

        Activity offer = session.show(Robolectric.buildActivity(NUUOfferActivity.class).setup().get());
        // The screen needs the phone permission before it can read the device id: tap the prompt,
        // grant it, then show again to collect the text displayed after the grant.
        session.tap(offer, "Give Permission");
        session.allowPermissions(offer);
        session.show(offer);
        assertTrue(session.shown.toString(), session.shown.contains("Free Trial available only for Nuu Mobile Users.\n\nFor details call 011-55501234"));

        // Seeds the server's sold list before the next launch, so the second id counts as sold
        // with the offer.
        session.server.store.posted("nuu phones sold").put(new JSONObject().put("imei", "490154203237518"));
        shadowOf(phone).setDeviceId("490154203237518");
        // A new activity is built so the eligibility check runs again with the new id; the earlier
        // instance would keep its old answer.
        offer = session.show(Robolectric.buildActivity(NUUOfferActivity.class).setup().get());
        assertTrue(session.shown.toString(), session.shown.contains("You are eligible for 30 days FREE Quavodor Subscription*"));

        session.tap(offer, "Activate");
        // Moving to the screen started after Activate comes before the server's posted records are
        // read.
        session.next(offer);
        JSONObject taken = session.server.store.posted("nuu_offer").getJSONObject(0);
        assertEquals("490154203237518", taken.getString("imei"));
        // Besides the device id, the recorded taking carries the class number 8 of the signed-in
        // user.
        assertEquals(8, taken.getInt("grade"));

        // Same id after activation, so the check now finds the offer already taken.
        session.show(Robolectric.buildActivity(NUUOfferActivity.class).setup().get());
        assertTrue(session.shown.toString(), session.shown.contains("Offer Already Availed"));
    }
}
