/*
 * Signs a user in against AppSession's local server and opens YouTeach through its deep link. The
 * link screen forwards to the YouTeach dashboard, and tapping the upload button there must start a
 * video-capture intent. That intent's output URI must belong to the app's file provider authority.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachDashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * YouTeach's record button hands the camera a file of the app, shared
 * through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.YouTeachRecordTest"})
public class YouTeachRecordTest {

    // A fresh session per test instance, stopped by stopServer after each test.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void recordButtonHandsTheCameraAnAppFile() throws Exception {
        session.start();
        session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        session.signIn("ravi@example.com", "secret12");
        // The camera and storage permissions are granted before the screens open, so the button
        // goes straight to the camera instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The link is resolved to whichever activity declares it and then made explicit with that
        // class name, so session.open starts that exact activity; if nothing matched,
        // resolveActivity would return null and this line would throw.
        Intent youTeachLink = new Intent(Intent.ACTION_VIEW, Uri.parse("mndoubts://you_teach"));
        Activity link = session.open(youTeachLink.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(youTeachLink, 0).activityInfo.name));
        // The activity the link screen starts next must be the YouTeach dashboard.
        Activity youTeach = session.next(link);
        assertEquals(YouTeachDashboardActivity.class, youTeach.getClass());
        youTeach.findViewById(R.id.upload_vdo_fab).performClick();

        Intent camera = shadowOf(youTeach).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Scheme and authority are joined into one string so that a single assertion checks both.
        assertEquals("content://com.quavodor.school.provider", file.getScheme() + "://" + file.getAuthority());
    }
}
