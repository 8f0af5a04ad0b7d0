/*
 * Signs a user in against the AppSession's local server and checks which entries the dashboard's
 * navigation drawer offers. offered searches the drawer's menu recursively and counts an item only
 * if the item and every group item above it are visible. The scanner entry must be offered. The
 * offline help entry and the three help-video entries must not be.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * On a device whose offline memory card holds no intro video, the dashboard's drawer does not offer the
 * card's help videos, which would open videos that are not there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.OfflineProductTest"})
public class OfflineProductTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    /** Whether the drawer lists the item: it and the items it sits in are visible. */
    private static boolean offered(Menu menu, int id) {
        // Worked case: a visible group whose submenu holds the target is searched in turn, while
        // an invisible group is skipped with its whole submenu, even if the child itself is marked
        // visible.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // && binds tighter than ||, so the visibility check covers both the direct match and
            // the descent, and the descent happens only for items that have a submenu.
            if (item.isVisible() && (item.getItemId() == id || item.hasSubMenu() && offered(item.getSubMenu(), id))) {
                return true;
            }
        }
        // An empty menu, or one where no visible path reaches the id, gives false.
        return false;
    }

    @Test
    public void drawerOffersTheCardsVideosOnlyWithTheCardsIntro() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");

        Activity dashboard = session.signIn("asha@example.com", "secret12");

        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // The scanner entry is the positive control: it shows the drawer was filled, so the false
        // results that follow mean hidden rather than absent.
        assertTrue(offered(drawer, R.id.nav_scanner));
        assertFalse(offered(drawer, R.id.nav_offline_help));
        assertFalse(offered(drawer, R.id.nav_help_live_class));
        assertFalse(offered(drawer, R.id.nav_help_tests));
        assertFalse(offered(drawer, R.id.nav_help_study_material));
    }
}
