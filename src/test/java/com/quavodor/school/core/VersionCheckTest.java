/*
 * Covers two startup syncs against AppSession's local server. The first test raises the server's
 * latest version code, launches the app and runs the scheduled jobs. It then follows the started
 * screens from the splash to the intro to the upgrade pager, which must show the server's message,
 * a visible skip button and one page that opens the slideshow. The second test starts the
 * board/grade service, runs it, and checks both the boards in memory and the file it writes.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.school.application.upgrade.controller.UpgradeVersionSlideshowActivty;
import com.quavodor.school.common.SaveBoardGradeData;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.reciever.BoardGradeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.util.List;

/**
 * The metadata sync that the launcher starts sends the app's version code; with a newer release at
 * the server the next screen shows the upgrade slideshow, which the user may skip; the board/grade sync keeps the
 * server's boards with their grades.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.core.VersionCheckTest"})
public class VersionCheckTest {

    // A fresh session per test instance; stopServer shuts it down after each test.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void newerReleaseShowsTheSlideshowThatMayBeSkipped() throws Exception {
        session.start();
        // Set before launch so the metadata sync, which reports the app's version code, sees 41 as
        // the newer release.
        session.server.store.latestVersionCode = 41;
        Activity splash = session.launch();

        // The sync that the launcher scheduled runs only here, and it has to finish before the
        // intro screen decides where to go next.
        session.runScheduledJobs();
        Activity intro = session.next(splash);

        Activity upgrade = session.next(intro);
        assertEquals(UpgradeVersionPagerActivity.class, upgrade.getClass());
        // session.shown holds the texts the session saw on screen, so this checks the message as
        // the user reads it.
        assertTrue(session.shown.contains("Version 41 is out: update for the newest lessons"));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.btnSkip).getVisibility());
        ViewPager pages = upgrade.findViewById(R.id.viewPagerImage);
        // The pager holds one page here, so its first child is the only page to tap.
        assertEquals(1, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals(UpgradeVersionSlideshowActivty.class.getName(),
                shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.core.boardGradeSync")
    public void boardGradeSyncKeepsTheBoardsWithTheirGrades() throws Exception {
        session.start();
        Application app = RuntimeEnvironment.getApplication();
        // startService only records the request under Robolectric; runStartedService is what
        // actually runs it.
        app.startService(new Intent(app, BoardGradeService.class));

        session.runStartedService(BoardGradeService.class);
        session.settle();

        List<Board> boards = QuavodorApplication.getInstance().getCurrentBoardList();
        // The first board and its first grade must match the server's, which shows the grades
        // stayed attached to their board.
        assertEquals("CBSE", boards.get(0).getName());
        assertEquals("Class 6", boards.get(0).getGradeList().get(0).getName());
        // The sync also writes the boards to the app's files directory under SaveBoardGradeData's
        // file name.
        assertTrue(new File(app.getFilesDir(), SaveBoardGradeData.BOARD_GRADE_FILE).exists());
    }
}
