package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job 8: the dashboard of a signed-in user shows its cards (the live classes, the course's subjects, offers, the
 * social and more cards), and a card does what it offers when its title is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.dashboard.DashboardJourneyTest"})
public class DashboardJourneyTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void cardsShowTheCourseAndDoWhatTheyOffer() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        session.scrollTo(dashboard, dashboard.findViewById(R.id.rvDashboard), "Share with Friends");
        assertTrue(session.shown.toString(), session.shown.containsAll(Arrays.asList("Trial Classes", "For Class Class 8",
                "SUBJECTS", "Mathematics", "Science", "OFFERS AND MORE", "SOCIAL", "CHALLENGE", "MORE")));

        session.tap(dashboard, "Share with Friends");
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }
}
