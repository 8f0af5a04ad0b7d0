package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.controller.activities.StudyMaterialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * As a signed-in student browses: the dashboard lists the course's subjects from the stand-in, a tap on a
 * subject's tile opens its textbook and the sheet of its chapters, a chapter's pages show their content at a
 * phone's size, and the time spent on a lesson reaches the stand-in with the student's board.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.BrowseSubjectsTest"})
public class BrowseSubjectsTest {

    private final AppSession session = new AppSession();
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void subjectsOpenTheirChaptersAndAChaptersPagesShow() throws Exception {
        Activity dashboard = walk.dashboard();

        View scienceChapters = walk.chapterSheet(walk.openSubject(dashboard, "Science"), "Science Textbook");
        assertNotNull(AppSession.viewWithText(scienceChapters, "Science Chapter 3"));

        Activity chapter = walk.chapter(dashboard, "Math", "Math Chapter 1");
        assertEquals(ChapterFeaturesActivity.class, chapter.getClass());
        TabLayout tabs = chapter.findViewById(R.id.tab_layout_chap_features);
        tabs.getTabAt(0).select();
        walk.waitFor(() -> AppSession.viewWithText(chapter.getWindow().getDecorView(), "Math Chapter 1 Topic 2 video") != null);
        assertTrue("the videos page shows the chapter's videos", onScreen(AppSession.viewWithText(
                chapter.findViewById(R.id.view_pager_chapter_features), "Math Chapter 1 Topic 2 video")));
        for (int t = 1; t < tabs.getTabCount(); t++) {
            tabs.getTabAt(t).select();
            ContentWalk.wait(1000);
        }
        WebView notes = chapter.findViewById(R.id.s_revnote_revisionnote_webview);
        walk.waitFor(() -> shadowOf(notes).getLastLoadDataWithBaseURL() != null);
        assertTrue("the revision notes fill their page", ((View) notes.getParent()).getHeight() > 100);
        assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("Revision notes of Math Chapter 1 Topic 2"));
        ContentWalk.select(tabs, "POPULAR QUESTIONS");
        ContentWalk.frames(chapter.getWindow().getDecorView(), 1000);
        // no one has asked about the chapter yet: the page says so
        walk.waitFor(() -> onScreen(AppSession.viewWithText(chapter.findViewById(R.id.view_pager_chapter_features), "No questions yet")));
        assertTrue(onScreen(AppSession.viewWithText(chapter.findViewById(R.id.view_pager_chapter_features), "No questions yet")));

        // A chapter not bought stays locked: its lessons page offers the course instead.
        Activity locked = walk.chapter(dashboard, "Math", "Math Chapter 2");
        ((TabLayout) locked.findViewById(R.id.tab_layout_chap_features)).getTabAt(1).select();
        walk.waitFor(() -> AppSession.viewWithText(locked.getWindow().getDecorView(), "Buy course") != null);
        assertNotNull(AppSession.viewWithText(locked.getWindow().getDecorView(), "Buy course"));
    }

    @Test
    // a sandbox of its own: the app starts once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.content.chapterFromTheSheet")
    public void aChapterFromTheSheetOpensForTheStudentsClass() throws Exception {
        Activity chapter = walk.chapter(walk.dashboard(), "Math", "Math Chapter 1");
        // the student is in class 8 of board 1
        assertEquals("8", chapter.getIntent().getStringExtra("gradeId"));
        assertEquals("1", chapter.getIntent().getStringExtra("boardId"));
    }

    @Test
    // a sandbox of its own: the app starts once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.content.lessonTimeSpent")
    public void theTimeSpentOnALessonIsSentWithTheStudentsBoard() throws Exception {
        Activity dashboard = walk.dashboard();
        // the student leaves the lesson (the system stops the screen)
        Activity lessons = mathChapter1Lessons(dashboard);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(lessons);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(lessons);
        String sent = "\"userDetails[curriculum_id]\":\"1\"";
        walk.waitFor(() -> session.server.store.posted("content_consumption/study_material").toString().contains(sent));
        assertTrue(session.server.store.posted("content_consumption/study_material").toString(),
                session.server.store.posted("content_consumption/study_material").toString().contains(sent));
    }

    @Test
    // a sandbox of its own: the app starts once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.content.lessonShows")
    public void aChaptersLessonShowsItsPage() throws Exception {
        Activity dashboard = walk.dashboard();
        // its first lesson lists a video
        Activity lessons = mathChapter1Lessons(dashboard);
        WebView page = lessons.findViewById(R.id.lessonHtmlWebView);
        walk.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertNotNull("the lesson page is loaded", shadowOf(page).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The lesson of Math Chapter 1 Topic 1"));
        // the web view finishes the page, as a device's does: the spinner goes and the footer offers the next lesson
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertEquals(View.GONE, lessons.findViewById(R.id.progressBar).getVisibility());
        assertTrue(onScreen(lessons.findViewById(R.id.f_lesson_next_text_container)));
    }

    /** Math Chapter 1's study material, opened with the extras that the chapter list passes. */
    private Activity mathChapter1Lessons(Activity dashboard) throws Exception {
        return session.open(new Intent(dashboard, StudyMaterialActivity.class).putExtra("chapter1d", 1011)
                .putExtra("textbookID", 101).putExtra("subjectId", 1).putExtra("passedChapterName", "Math Chapter 1"));
    }

    /** Whether the view takes room within the screen. */
    static boolean onScreen(View view) {
        return view != null && view.getGlobalVisibleRect(new Rect()) && view.getHeight() > 0;
    }
}
