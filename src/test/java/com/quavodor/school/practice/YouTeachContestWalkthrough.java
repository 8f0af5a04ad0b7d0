/*
 * Drives YouTeach end to end against the session's server: from the dashboard card it checks the
 * contest date range, then records, names and posts a video and finds it again. The camera is
 * replaced by reading the capture intent the screen starts, writing a few bytes where its output
 * URI points and returning RESULT_OK. Robolectric does not run a started service by itself, so the
 * test finds the upload service's start intent and runs it. It then waits for the post request in
 * the server log before reopening YouTeach and the player.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachVideoPlayingActivity;
import com.quavodor.school.modules.youteach.model.manager.UploadVideoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The YouTeach card of a signed-in user's dashboard (shown while the stand-in's config holds a contest open
 * to the user's grade) opens YouTeach, which shows the contest's dates from that config: from the first of this
 * month to the end of the next. A video the user records with the camera, names and posts is then listed among the
 * user's videos, and its card opens the player, which shows it with its class, subject and actions.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.YouTeachContestWalkthrough"})
public class YouTeachContestWalkthrough {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void youTeachShowsTheContestDatesOfTheConfigAndPlaysAPostedVideo() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        Screens.tap(session, dashboard, "#YouTeach");
        Activity youTeach = session.next(dashboard);
        Screens.find(session, youTeach, "Know more");

        // Starting on the 1st of month M, adding two months reaches the 1st of M+2, and stepping
        // back a day gives the last day of M+1, whatever that month's length.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 2);
        end.add(Calendar.DAY_OF_MONTH, -1);
        // Both ends use dd MMM yyyy in the default locale, joined by a spaced dash.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        assertEquals(format.format(start.getTime()) + " - " + format.format(end.getTime()),
                Screens.text(youTeach, R.id.contest_date_tv));

        // a video recorded with the camera, named and posted, is listed on YouTeach and plays
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(session, youTeach, R.id.upload_vdo_fab);
        Intent camera = shadowOf(youTeach).getNextStartedActivity();
        // the camera writes the recording where it was asked to (the app's youTeach folder, which the link names)
        Uri recording = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(youTeach.getExternalFilesDir("youTeach"), recording.getLastPathSegment()).toPath(),
                new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The result carries an empty intent; the recording is found through the output URI.
        shadowOf(youTeach).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity details = session.next(youTeach);
        ((EditText) details.findViewById(R.id.etVideoTitle)).setText("Magnets at home");
        ((Spinner) details.findViewById(R.id.subjectSpinner)).setSelection(2);
        // Lets the spinner's selection reach the screen before posting.
        session.settle();
        Screens.tap(session, details, "Post video");
        // The upload screen is the one started from the screen under the details screen.
        Activity upload = session.next(session.back(details));
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started earlier, so started intents are skipped until the
        // upload service's one is reached.
        while (!UploadVideoService.class.getName().equals(work.getComponent().getClassName())) {
            work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Runs the upload with start id 1, as the system would after a start request.
        Robolectric.buildService(UploadVideoService.class, work).create().startCommand(0, 1);
        // Up to twenty settles give the upload time to send its post.
        for (int i = 0; i < 20 && !session.server.log.contains("POST /ugcapi/v1/post/"); i++) {
            session.settle();
        }
        assertTrue(session.server.log.toString(), session.server.log.contains("POST /ugcapi/v1/post/"));
        Screens.tap(session, upload, "Go to YouTeach");
        session.back(upload);
        // YouTeach opened again lists it
        youTeach.finish();
        Screens.tap(session, dashboard, "#YouTeach");
        youTeach = session.next(dashboard);
        Screens.tap(session, youTeach, "Magnets at home");
        Activity player = session.next(youTeach);
        assertEquals(YouTeachVideoPlayingActivity.class, player.getClass());
        assertTrue(Screens.find(session, player, "Like") != null);
        assertTrue(session.shown.toString(), session.shown.contains("Magnets at home") && session.shown.contains("CLASS Class 8 > Science"));
    }
}
