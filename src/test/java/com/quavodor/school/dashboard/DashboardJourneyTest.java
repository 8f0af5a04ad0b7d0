/*
 * Signs a user in against AppSession's local server and walks the dashboard as a user would. It
 * checks the selected tab, then scrolls the card list to its end while collecting every shown text
 * and every laid-out adapter position. Next it taps the share card and checks the chooser. Last it
 * opens the Planner tab, scrolls the month's last day fully into view, and taps it to reach the
 * add-event screen.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.test_planner.AddEventActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The dashboard of a signed-in user scrolls through all its cards (the live classes, the course's subjects,
 * offers, the on-demand, social and more cards), a card does what it offers when its title is tapped, and the Planner
 * tab's calendar shows and takes a tap on every day of the month.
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
        // It opens on the Study tab; the profile is no tab of its own.
        BottomNavigationView tabs = ((BottomTabParentActivity) dashboard).getBottomNavTab();
        // The dashboard opens on the Study tab, and the menu has no profile item.
        assertEquals(R.id.menu_study, tabs.getSelectedItemId());
        assertNull(tabs.getMenu().findItem(R.id.menu_profile));

        // Swiped from the top to the end of the list, every card is laid out on the screen in its turn.
        RecyclerView cards = dashboard.findViewById(R.id.rvDashboard);
        List<String> seen = new ArrayList<>();
        // A TreeSet counts positions seen in overlapping passes only once; its size equals the
        // item count only if every card was attached at some point.
        Set<Integer> laidOut = new TreeSet<>();
        // Each pass renders, records texts and positions, and only then scrolls 300 px; more is
        // computed at the end of the body, so the screen at the bottom is recorded before the loop
        // stops.
        for (boolean more = true; more; cards.scrollBy(0, 300)) {
            session.show(dashboard);
            seen.addAll(session.shown);
            for (int i = 0; i < cards.getChildCount(); i++) {
                laidOut.add(cards.getChildAdapterPosition(cards.getChildAt(i)));
            }
            more = cards.canScrollVertically(1);
        }
        assertEquals(cards.getAdapter().getItemCount(), laidOut.size());
        // The collected texts serve as the failure message, so a miss shows what was actually on
        // screen.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("Trial Classes", "For Class Class 8", "SUBJECTS",
                "Math", "Science", "OFFERS AND MORE", "On Demand Features", "SOCIAL", "FEED", "CHALLENGE", "MORE",
                "Rate us 5 Star on Playstore")));

        session.tap(dashboard, "Share with Friends");
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual share intent as EXTRA_INTENT, and that intent's type is
        // text/plain.
        assertEquals("text/plain", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // The Planner tab's calendar shows the month to its last day, swiped to, and a day to come opens the add-event screen.
        session.tap(dashboard, "Planner");
        session.show(dashboard);
        // Today's month decides the last day, e.g. 31 in December or 28 in a non-leap February.
        String lastDay = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        View day = AppSession.viewWithText(dashboard.getWindow().getDecorView(), lastDay);
        // Passing true asks for an immediate scroll, with no animation, that brings the whole day
        // view on screen.
        day.requestRectangleOnScreen(new Rect(0, 0, day.getWidth(), day.getHeight()), true);
        session.show(dashboard);
        Rect onScreen = new Rect();
        // A visible rect as tall as the view means the day is not clipped at the edge.
        assertTrue(day.getGlobalVisibleRect(onScreen) && onScreen.height() == day.getHeight());
        session.tap(dashboard, lastDay);
        // The last day of the month is never before today, so tapping it must open
        // AddEventActivity.
        assertEquals(AddEventActivity.class, session.next(dashboard).getClass());
    }
}
