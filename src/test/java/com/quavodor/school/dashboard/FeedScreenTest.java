package com.quavodor.school.dashboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragmentNew;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: the feed opened from the dashboard's social card shows its tabs, each page findable by
 * the tag the feed screen looks it up with.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

    @Test
    public void feedOpensOnItsFirstPage() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(501);
        profile.setGradeId(9);
        QuavodorApplication.getInstance().setNewProfileData(profile);
        NavigationFeedActivity activity = Robolectric.buildActivity(NavigationFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedFragmentNew feed = activity.getFeedFragment();
        assertNotNull(feed);
        assertTrue(feed.getFragment(0) instanceof FeedPagerFragment);
    }
}
