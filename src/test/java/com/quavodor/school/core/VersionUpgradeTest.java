/*
 * Tests the version-upgrade parser and the upgrade screens in isolation, with no server. Two tests
 * feed raw JSON to VersionUpgradeParser: one succeeds with a status object, and one carries the
 * server error. The rest build activities directly. A remote-config stage shows the blocker with
 * no skip. An ad bundle on the application makes a screen open the upgrade pager. The status
 * passed in the intent decides whether skip is shown and whether skipping stores the ad id.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.upgrade.controller.AppBlockerActivity;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionSlideshowActivty;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.school.application.upgrade.model.parser.VersionUpgradeParser;
import com.quavodor.school.application.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A forced upgrade blocks the app without a way to skip, and an optional upgrade shows the
 * upgrade pager whose pages open the slideshow.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeTest {

    /**
     * Shared fixture: id "ad-7", one message and two image URLs, with only the status differing
     * between tests; the two images are why the pager shows two page indicators.
     */
    private static AppVersionStatusData status(String status) {
        AppVersionStatusData data = new AppVersionStatusData();
        data.setId("ad-7");
        data.setStatus(status);
        data.setMessage("Version 9 is here");
        // Held in an ArrayList, the same type the parse test casts getData to.
        data.setData(new ArrayList<>(Arrays.asList("https://img.example/1.png", "https://img.example/2.png")));
        return data;
    }

    /**
     * The pager reads its status from the "data" extra; the same key is used for the ad bundle set
     * on the application.
     */
    private static Intent pagerIntent(AppVersionStatusData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        return new Intent(RuntimeEnvironment.getApplication(), UpgradeVersionPagerActivity.class).putExtras(bundle);
    }

    @Test
    public void serverAnswerIsReadIntoTheVersionStatus() throws Exception {
        // A status of 1 plus a data object; its "images" array is what getData returns.
        String answer = "{\"status\":1,\"data\":{\"id\":\"ad-7\",\"status\":\"advertisement\",\"message\":\"New look\","
                + "\"text\":\"Try it\",\"url\":\"https://www.school-portal.example/new\",\"start_date\":\"100\",\"end_date\":\"200\","
                + "\"images\":[\"https://img.example/1.png\",\"https://img.example/2.png\"]}}";

        // The URL is passed empty; the tag is what selects the version-update parsing.
        AppVersionStatusData data = (AppVersionStatusData) new VersionUpgradeParser().parseApiResponse("", answer, "TAG_APP_VERSION_UPDATE");

        // status 1 in the answer becomes isSucceeded() true.
        assertTrue(data.isSucceeded());
        assertEquals("advertisement", data.getStatus());
        assertEquals("Try it", data.getText());
        assertEquals("100", data.getStart_date());
        // The two image URLs become a list of size 2.
        assertEquals(2, ((ArrayList<?>) data.getData()).size());
    }

    @Test
    public void failedAnswerCarriesTheServerError() throws Exception {
        // status 0 with an error object instead of data.
        String answer = "{\"status\":0,\"error\":{\"code\":1605,\"message\":\"No data found\"}}";

        AppVersionStatusData data = (AppVersionStatusData) new VersionUpgradeParser().parseApiResponse("", answer, "TAG_APP_VERSION_UPDATE");

        // The code and message are copied from the error object into the result's error fields.
        assertEquals(1605, data.getErrorCode());
        assertEquals("No data found", data.getErrorMessage());
    }

    @Test
    public void forcedUpgradeCannotBeSkipped() {
        // The default is set before the activity is built, so the blocker reads stage 2 when it is
        // created.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap("app_blocker_stage", 2L));

        AppBlockerActivity blocker = Robolectric.buildActivity(AppBlockerActivity.class).setup().get();

        assertEquals(View.GONE, blocker.findViewById(R.id.tv_skip).getVisibility());
        // The action button starts an ACTION_VIEW intent whose data contains the app's package
        // name.
        blocker.findViewById(R.id.tv_action_button).performClick();
        Intent store = shadowOf(blocker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(blocker.getPackageName()));
    }

    @Test
    public void optionalUpgradeOpensThePagerAndItsSlideshow() {
        Bundle adBundle = new Bundle();
        // PARTIALLY_SUPPORTED is stored in the application's ad bundle rather than in an intent.
        adBundle.putSerializable("data", status(UpgradeVersionPagerActivity.VersionUpdateStatus.PARTIALLY_SUPPORTED));
        QuavodorApplication.getInstance().setAdBundle(adBundle);

        // Any screen that is set up while the ad bundle is present starts the pager; the slideshow
        // activity is used here only as that screen.
        UpgradeVersionSlideshowActivty anyScreen = Robolectric.buildActivity(UpgradeVersionSlideshowActivty.class).setup().get();
        Intent pager = shadowOf(anyScreen).getNextStartedActivity();
        assertEquals(UpgradeVersionPagerActivity.class.getName(), pager.getComponent().getClassName());

        // The pager is built from the very intent that screen started, so the status reaches it
        // through that intent.
        UpgradeVersionPagerActivity activity = Robolectric.buildActivity(UpgradeVersionPagerActivity.class, pager).setup().get();
        assertEquals("Version 9 is here", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
        // One page indicator per image in the fixture: 2.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llPageIndicator)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSkip).getVisibility());

        ViewPager viewPager = activity.findViewById(R.id.viewPagerImage);
        // Tapping the first page starts the slideshow activity.
        viewPager.getChildAt(0).performClick();
        assertEquals(UpgradeVersionSlideshowActivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsupportedVersionHasNoSkip() {
        UpgradeVersionPagerActivity activity = Robolectric.buildActivity(UpgradeVersionPagerActivity.class,
                pagerIntent(status(UpgradeVersionPagerActivity.VersionUpdateStatus.NOT_SUPPORTED))).setup().get();

        // With NOT_SUPPORTED the skip button is GONE, so the user cannot leave the pager.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSkip).getVisibility());
    }

    @Test
    public void skippingAnAdvertisementRemembersIt() {
        UpgradeVersionPagerActivity activity = Robolectric.buildActivity(UpgradeVersionPagerActivity.class,
                pagerIntent(status(UpgradeVersionPagerActivity.VersionUpdateStatus.ADVERTISEMENT))).setup().get();

        // For an advertisement, skipping stores its id ("ad-7") through Utils and finishes the
        // pager.
        activity.findViewById(R.id.btnSkip).performClick();

        assertEquals("ad-7", Utils.getVersionUpdateAdId(activity));
        assertTrue(activity.isFinishing());
    }
}
