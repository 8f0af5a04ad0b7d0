/*
 * Checks that opening a chapter's activity before its templates are on the phone goes through the
 * download screen and then opens the activity. A shared helper signs in, opens Math Chapter 1's
 * Activities tab and taps Start on the topic 2 activity; each test then follows the screens the
 * app starts. The first test checks the download URL requested, runs the downloader service, and
 * inspects the page the activity loads; the second pauses and resumes the download screen
 * mid-download and checks that the activity is opened only once. Both depend on the session being
 * started by the walk and stopped after each test.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.modules.content.controller.activities.AssetDownloadActivity;
import com.quavodor.school.modules.content.controller.activities.PuzzleWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * As a signed-in student opens a chapter's activity before the activities' templates are on the phone: the
 * chapter's Activities page lists an activity for each of its topics; the one tapped sends the user to the download
 * screen, which fetches the templates of the activity's library version, and then opens with that activity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.AssetDownloadActivityTest"})
public class AssetDownloadActivityTest {

    private final AppSession session = new AppSession();
    // The walk shares this session, so screens it opens are followed through the same session.
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        // Stops the session's server after every test, including failed ones.
        session.stop();
    }

    @Test
    public void aChaptersActivityOpensOnceItsTemplatesAreDownloaded() throws Exception {
        Activity chapter = startTheChaptersActivity();

        // The tap first opens the puzzle screen, which then hands over to the download screen.
        Activity puzzle = session.next(chapter);
        assertEquals(PuzzleWebViewActivity.class, puzzle.getClass());
        Activity download = session.next(puzzle);
        assertEquals(AssetDownloadActivity.class, download.getClass());
        List<String> downloads = new ArrayList<>();
        // Every service the download screen started is read for its "downloadUrl" extra, so the
        // assertion below can name all the URLs requested when it fails.
        for (Intent started : shadowOf(download).getAllStartedServices()) {
            downloads.add(started.getStringExtra("downloadUrl"));
        }
        // The templates archive is asked for at the session's server address with "?v=1", the
        // activity's library version.
        assertTrue(downloads.toString(), downloads.contains(session.address + "/img/study_content/html_templates/html_templates.zip?v=1"));

        // Runs the downloader service that the download screen started, so the templates arrive
        // and the download screen can move on.
        session.runStartedService(FileDownloaderService.class);
        Activity opened = session.next(download);
        assertEquals(PuzzleWebViewActivity.class, opened.getClass());
        // Drawing frames for 500 ms lets the new screen measure its views before the web view's
        // size is checked.
        ContentWalk.frames(opened.getWindow().getDecorView(), 500);
        // (the sandbox's WebView is measured but not laid out)
        assertTrue("the activity's page fills the screen", opened.findViewById(R.id.puzzleWebView).getMeasuredHeight() > 200);
        String page = shadowOf((WebView) opened.findViewById(R.id.puzzleWebView)).getLastLoadedUrl();
        // the templates were unpacked where the page is built from
        assertTrue(page, new File(download.getExternalFilesDir(null), "puzzles_lib/img").isDirectory());
        String html = new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("\"activityId\":\"10112\"") && html.contains("Math Chapter 1 Topic 2 activity"));
    }

    // Its own instrumented package gives this test a fresh sandbox, since the app starts only once
    // per sandbox.
    @Test
    // a sandbox of its own: the app starts once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.content.assetDownloadOpenedOnce")
    public void theActivityOpensOnceWhenTheDownloadScreenWasCoveredForAMoment() throws Exception {
        Activity chapter = startTheChaptersActivity();
        // Chapter to puzzle screen, then puzzle screen to download screen, as in the first test.
        Activity download = session.next(session.next(chapter));
        assertEquals(AssetDownloadActivity.class, download.getClass());

        // the download screen is covered for a moment (the notification shade pulled down) while the templates download
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(download);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(download);
        session.runStartedService(FileDownloaderService.class);
        // The first, expected opening of the activity.
        assertEquals(PuzzleWebViewActivity.class, session.next(download).getClass());
        // About 2 s of looper time and 1 s of real time pass so any late callback from the
        // download can run before the check below.
        for (int i = 0; i < 20; i++) {
            ContentWalk.wait(100);
            Thread.sleep(50);
        }
        // A second start of the activity would show up here as a further started activity.
        assertNull("the activity opens once", shadowOf(download).getNextStartedActivity());
    }

    /** Opens Math Chapter 1's Activities tab and taps Start on its topic 2 activity; returns the chapter screen. */
    private Activity startTheChaptersActivity() throws Exception {
        // Signs in, then opens Math Chapter 1 from the Math subject's textbook.
        Activity chapter = walk.chapter(walk.dashboard(), "Math", "Math Chapter 1");
        TabLayout tabs = chapter.findViewById(R.id.tab_layout_chap_features);
        View pages = chapter.findViewById(R.id.view_pager_chapter_features);
        ContentWalk.select(tabs, "Activities");
        // The Activities page fills in after the server answers, so the walk waits for the topic 2
        // row to appear.
        walk.waitFor(() -> AppSession.viewWithText(pages, "Math Chapter 1 Topic 2 activity") != null);
        // Drawing frames for a second lets the pager finish sliding, so the row's position is
        // final before it is tapped.
        ContentWalk.frames(chapter.getWindow().getDecorView(), 1000);
        View row = AppSession.viewWithText(pages, "Math Chapter 1 Topic 2 activity");
        // The found view is the row's text; walking up its parents reaches the row that holds the
        // Start button.
        while (row.findViewById(R.id.startButton) == null) {
            row = (View) row.getParent();
        }
        // A real tap at the button's centre, so it reaches whatever the window has there.
        walk.tap(row.findViewById(R.id.startButton));
        return chapter;
    }
}
