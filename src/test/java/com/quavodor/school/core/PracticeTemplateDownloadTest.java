/*
 * Runs a topic's practice through AppSession and checks that it opens once its pages have been
 * downloaded, in two cases. In the first the download is clean. In the second, a half-written
 * archive and an ERROR download record for the same URL are left in place first. startThePractice
 * signs in, launches PracticeTabActivity with a topic's ids and expects to be handed to
 * PracticeDownloadActivity. practicePageAfterTheDownload then runs FileDownloaderService, follows
 * on to the practice screen and reads the HTML file its WebView loaded. Both tests call these
 * helpers in that order, and stopServer ends the session after each.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.application.downloader.data.DownloadState;
import com.quavodor.school.modules.junior.controller.PracticeDownloadActivity;
import com.quavodor.school.modules.junior.controller.PracticeTabActivity;
import com.quavodor.school.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A topic's practice, started before the practice pages are on the phone, sends the user to the
 * download screen; the pages are downloaded from the server and unpacked, and the practice then shows the topic's
 * questions in them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.PracticeTemplateDownloadTest"})
public class PracticeTemplateDownloadTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void practiceOpensOnceItsPagesAreDownloaded() throws Exception {
        Activity download = startThePractice();

        String page = practicePageAfterTheDownload(download);
        // The unpacked js folder under the app's external files directory shows the archive was
        // extracted, not only downloaded.
        assertTrue(page, new File(download.getExternalFilesDir(null), "junior/pq_layout/js").isDirectory());
    }

    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.core.brokenPracticeDownload")
    public void practiceOpensWhenItsPagesAreDownloadedAgainAfterABrokenDownload() throws Exception {
        // The download screen is reached first, so the template URL and the files directory are
        // known before the broken state is faked.
        Activity download = startThePractice();

        // An earlier download of the same pages broke off halfway: half the archive is on the phone and kept as such
        String url = SharedPrefUtils.getJuniortempelateUrl();
        // The half archive is written to the same path that the download record below names.
        String zip = new File(download.getExternalFilesDir(null), "junior/pq_layout.zip").getPath();
        byte[] archive;
        // The whole archive is fetched once from the template address to get its real bytes and
        // length.
        try (InputStream in = new URL(url).openStream()) {
            archive = in.readAllBytes();
        }
        // Only the first half is kept; for example, a 1000-byte archive leaves 500 bytes on disk,
        // recorded below as 500 of 1000.
        Files.write(new File(zip).toPath(), Arrays.copyOf(archive, archive.length / 2));
        DownloadState broken = new DownloadState();
        broken.setDownloadUrl(url);
        broken.setDownloadFilePath(zip);
        broken.setDownloadedBytesSoFar(archive.length / 2);
        broken.setTotalBytes(archive.length);
        // The ERROR state, together with the partial byte count, marks the earlier download as
        // broken off.
        broken.setDownloadState(FileDownloaderService.FILE_DOWNLOAD_LIFE_CYCLE_STATE.ERROR);
        // Saved through the app's own downloads DAO, where the download service reads its records.
        QuavodorApplication.getInstance().getHelper().getDownloadStatesDao().create(broken);

        // The practice must still open with its questions despite the partial file and the error
        // record.
        practicePageAfterTheDownload(download);
    }

    /** Signs in and starts a topic's practice, whose pages aren't on the phone yet: the download screen. */
    private Activity startThePractice() throws Exception {
        session.start();
        session.addUser("tara@example.com", "secret12", "Tara Sen");
        Activity dashboard = session.signIn("tara@example.com", "secret12");

        // As the topic's practice tab starts a practice (JuniorPracticeTabFragment)
        Activity first = session.open(new Intent(dashboard, PracticeTabActivity.class).putExtra("subjectId", "1")
                .putExtra("textbookId", "101").putExtra("chapterId", 1011).putExtra("sloId", "10111").putExtra("zoneId", 1));
        // Without the pages on the phone, starting the practice must lead straight to the download
        // screen.
        Activity download = session.next(first);
        assertEquals(PracticeDownloadActivity.class, download.getClass());
        return download;
    }

    /** Runs the download that the download screen started; the practice opens with its questions. Returns its page's address. */
    private String practicePageAfterTheDownload(Activity download) throws Exception {
        // Runs the service that the download screen started, in place of the system starting it.
        session.runStartedService(FileDownloaderService.class);
        // After the download the practice tab is expected to open again.
        Activity practice = session.next(download);
        assertEquals(PracticeTabActivity.class, practice.getClass());
        String page = shadowOf((WebView) practice.findViewById(R.id.questionWebView)).getLastLoadedUrl();
        // The WebView was given a file address; stripping the scheme leaves the path of the
        // generated page on disk.
        String html = new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        // The page must carry a filled questions array and question text, not just the empty
        // template.
        assertTrue(html, html.contains("var questions = [{") && html.contains("What is "));
        return page;
    }
}
