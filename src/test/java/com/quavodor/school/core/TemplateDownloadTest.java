package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.modules.content.controller.activities.AssetDownloadActivity;
import com.quavodor.school.modules.content.controller.activities.PuzzleWebViewActivity;
import com.quavodor.school.modules.content.model.data.PuzzleReference;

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

/**
 * Job 14: a chapter's puzzle, opened before its templates are on the phone, sends the user to the download screen;
 * the templates are downloaded from the server and unpacked, and the puzzle then opens in its frame.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.TemplateDownloadTest"})
public class TemplateDownloadTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void puzzleOpensOnceItsTemplatesAreDownloaded() throws Exception {
        session.start();
        session.addUser("tara@example.com", "secret12", "Tara Sen");
        Activity dashboard = session.signIn("tara@example.com", "secret12");

        // As the chapter's puzzle list opens a puzzle (PuzzleRecyclerViewAdapter)
        PuzzleReference puzzle = new PuzzleReference().setChapterId(1011).setSubjectId(1).setTextBookId(101)
                .setPuzzleId(5).setPuzzleLibVersion("1");
        Activity first = session.open(new Intent(dashboard, PuzzleWebViewActivity.class).putExtra("chapterId", 1011)
                .putExtra("puzzleReference", puzzle).putExtra("puzzleData", "[{\"id\":5,\"title\":\"Match the shapes\"}]"));
        Activity download = session.next(first);
        assertEquals(AssetDownloadActivity.class, download.getClass());

        session.runStartedService(FileDownloaderService.class);
        Activity opened = session.next(download);
        assertEquals(PuzzleWebViewActivity.class, opened.getClass());
        String page = shadowOf((WebView) opened.findViewById(R.id.puzzleWebView)).getLastLoadedUrl();
        assertTrue(page, new File(download.getExternalFilesDir(null), "puzzles_lib/img").isDirectory());
        String html = new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("var puzzles = [{\"id\":5,\"title\":\"Match the shapes\"}];"));
    }
}
