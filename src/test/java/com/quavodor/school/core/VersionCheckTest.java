package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionSlideshowActivty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Jobs 2 and 39: the metadata sync that the launcher starts sends the app's version code; with a newer release at
 * the server the next screen shows the upgrade slideshow, which the user may skip.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.VersionCheckTest"})
public class VersionCheckTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void newerReleaseShowsTheSlideshowThatMayBeSkipped() throws Exception {
        session.start();
        session.server.store.latestVersionCode = 41;
        Activity splash = session.launch();

        session.runScheduledJobs();
        Activity intro = session.next(splash);

        Activity upgrade = session.next(intro);
        assertEquals(UpgradeVersionPagerActivity.class, upgrade.getClass());
        assertTrue(session.shown.contains("Version 41 is out: update for the newest lessons"));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.btnSkip).getVisibility());
        ViewPager pages = upgrade.findViewById(R.id.viewPagerImage);
        assertEquals(1, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals(UpgradeVersionSlideshowActivty.class.getName(),
                shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
    }
}
