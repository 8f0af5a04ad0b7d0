/*
 * Walks sign-in and the dashboard through AppSession, as a user would. Tapping the social login
 * must start that provider's login activity. Password sign-in then returns the dashboard, whose
 * collected text in session.shown must include the live class in progress. The offers row is
 * located in the dashboard RecyclerView by view type, scrolled into place and checked for drawn
 * cards. Finally "View all" opens the list of free live classes. Each scroll is followed by
 * session.show so that rows are laid out and their text collected before being read.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.live_class.freemium.controller.AllFreemimumLiveclassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Sign-in and the dashboard, as a user meets them: the sign-in screen hands "Login with Facebook" to Facebook's
 * own screen, and the dashboard reached by signing in shows its offer cards (drawn by Glide) and the
 * free live class going on now by the stand-in's clock; "View all" lists the free live classes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.SignInToDashboardTest"})
public class SignInToDashboardTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void facebookThenPasswordSignInReachesTheDashboardCards() throws Exception {
        session.start();
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        Activity signIn = session.openSignIn();

        session.tap(signIn, "Login with Facebook");
        // The tap only starts the external login screen; no result comes back, so the test goes on
        // with password sign-in.
        assertEquals("com.facebook.LoginActivity", shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        Activity dashboard = session.signIn("ravi@example.com", "secret12");
        // Whitespace is collapsed because the label may be split across lines or views in the
        // collected text.
        assertTrue("the class that began 10 minutes ago by the stand-in's clock: " + session.shown,
                String.join(" ", session.shown).replaceAll("\\s+", " ").contains("CLASS IN PROGRESS"));
        RecyclerView cards = dashboard.findViewById(R.id.rvDashboard);
        int offers = 0;
        // Walks adapter positions until the first item of view type 29, the row checked below for
        // the offers title; the positions before it are counted in offers.
        while (cards.getAdapter().getItemViewType(offers) != 29) {
            offers++;
        }
        // Scrolling first makes the RecyclerView bind that position;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        cards.scrollToPosition(offers);
        session.show(dashboard);
        RecyclerView offerCards = cards.findViewHolderForAdapterPosition(offers).itemView.findViewById(R.id.innerRecyclerView);
        assertTrue(session.shown.contains("OFFERS AND MORE"));
        // A non-zero child count shows the inner list actually drew offer cards.
        assertTrue(offerCards.getChildCount() > 0);

        // Back at the top, so the View all button is laid out and its click reaches a bound view.
        cards.scrollToPosition(0);
        session.show(dashboard);
        dashboard.findViewById(R.id.tvViewAll).performClick();
        Activity liveClasses = session.next(dashboard);
        assertEquals(AllFreemimumLiveclassActivity.class, liveClasses.getClass());
        assertTrue(session.shown.toString(), session.shown.contains("A free live class on Math Chapter 1."));
    }
}
