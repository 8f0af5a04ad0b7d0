/*
 * Checks a chapter's tests end to end: the chapter test taken and reported from the answers given,
 * its attempt listed, a topic test taken offline and its result reaching the session's server once
 * the queue is sent, and a locked chapter's test refused. Questions ask "what is a + b", so the
 * helpers read the question's HTML, compute the sum and pick an option that matches or not. The
 * main test runs all of this in one order on one session; the second test, in its own sandbox,
 * checks the colours of the topic test's question list. The session is started through the walk
 * and stopped after each test.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.db.LessonProgressUrlSaveDao;
import com.quavodor.school.intentervices.ConnectionService;
import com.quavodor.school.modules.content.controller.activities.TopicTestReportActivity;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.TestScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * As a signed-in student tests a chapter: its TESTS page lists the chapter test (with the user's attempts,
 * none yet), which is taken and reported from the answers given, its attempt listed afterwards; a topic test taken
 * from the lesson while offline is reported, its result (the right answers given) reaching the stand-in with the
 * lesson's progress once the queue is resent; a chapter not bought keeps its test locked.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.content.ChapterTestsTest"})
public class ChapterTestsTest {

    private final AppSession session = new AppSession();
    // The walk shares this session, so its taps and the session's screen tracking agree.
    private final ContentWalk walk = new ContentWalk(session);

    @After
    public void stop() {
        // Stops the session's server after every test, including failed ones.
        session.stop();
    }

    @Test
    public void chapterAndTopicTestsAreTakenAndReported() throws Exception {
        Activity dashboard = walk.dashboard();
        Activity chapter = walk.chapter(dashboard, "Math", "Math Chapter 1");
        TabLayout tabs = chapter.findViewById(R.id.tab_layout_chap_features);
        View pages = chapter.findViewById(R.id.view_pager_chapter_features);
        ContentWalk.select(tabs, "TESTS");
        // The TESTS page fills in after the server answers, so the walk waits for its "Take Test"
        // button.
        walk.waitFor(() -> AppSession.viewWithText(pages, "Take Test") != null);
        assertNotNull("the TESTS page lists the chapter's test", AppSession.viewWithText(pages, "Take Test"));

        // The chapter test, taken from its row: the first three questions answered right, the fourth wrong.
        ContentWalk.frames(chapter.getWindow().getDecorView(), 1000);
        walk.tap(AppSession.viewWithText(pages, "Take Test"));
        Activity instructions = session.next(chapter);
        walk.tap(AppSession.viewWithText(instructions.getWindow().getDecorView(), "Start Test"));
        TestScreenActivity chapterTest = (TestScreenActivity) session.next(instructions);
        // The test screen is shown before its question pages are read.
        session.show(chapterTest);
        // Six questions: pages 0–2 get a right answer, page 3 a wrong one, pages 4 and 5 none;
        // Next is tapped on the first five pages and Finish on the last.
        for (int q = 0; q < 6; q++) {
            ContentWalk.frames(chapterTest.getWindow().getDecorView(), 1000);
            // Each question is its own fragment, indexed by question number.
            View page = chapterTest.getFragment(q).getView();
            if (q < 4) {
                walk.tap(page.findViewById(option(page, q < 3)));
            }
            walk.tap(chapterTest.findViewById(q < 5 ? R.id.imNext : R.id.fabFinish));
        }
        // Finishing opens the attempt history screen, which serves as the report.
        Activity testReport = session.next(chapterTest);
        assertEquals(AttemptHistoryActivity.class, testReport.getClass());
        // the report covers the test screen, which the system pauses (its timer stops)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(chapterTest);
        // 3 right at 4 marks and 1 wrong at -1, of the chapter's 6 topic questions
        session.show(testReport);
        // Score 3 × 4 − 1 × 1 = 11; out of 6 × 4 = 24 marks that is 11 / 24 = 45.83%.
        assertEquals("3", text(testReport, R.id.tvCorrect));
        assertEquals("1", text(testReport, R.id.tvIncorrect));
        assertEquals("11", text(testReport, R.id.tvScore));
        assertEquals("45.83%", text(testReport, R.id.tvPercentile));

        // Back on the chapter, the test's row offers the attempt's report, which lists it.
        walk.waitFor(() -> AppSession.viewWithText(pages, "Re-take") != null);
        walk.tap(AppSession.viewWithText(pages, "View Report"));
        session.show(session.next(chapter));
        // The report lists the attempt as "Attempt 1" with its score 11.
        assertTrue(session.shown.toString(), session.shown.containsAll(java.util.Arrays.asList("Attempt 1", "11")));

        // The topic test is started from the CONCEPTS page's lesson.
        ContentWalk.select(tabs, "CONCEPTS");
        Activity test = takeTheTopicTest(chapter, pages);

        // The first question answered right, the second wrong, the last left: one right answer; the phone goes offline
        // while the test is answered.
        ConnectivityManager connectivity = (ConnectivityManager) test.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored once the test is answered.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network puts the phone offline for the whole topic test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int q = 0; q < 3; q++) {
            ContentWalk.frames(test.getWindow().getDecorView(), 1000);
            // The pager keeps neighbouring questions laid out, so the options container is
            // searched for among views actually on screen.
            ViewGroup options = (ViewGroup) ContentWalk.onScreen(test.getWindow().getDecorView(), v -> v.getId() == R.id.options_container);
            // The sum is read from the question web view's HTML; for "what is 3 + 4" the right
            // option is "<p>7</p>".
            Matcher sum = Pattern.compile("what is (\\d+) \\+ (\\d+)").matcher(
                    shadowOf((WebView) ((View) options.getParent()).findViewById(R.id.question)).getLastLoadDataWithBaseURL().data);
            sum.find();
            String right = "<p>" + (Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2))) + "</p>";
            // The loop runs for the first two questions only, so the third is left unanswered.
            for (int o = 0; o < options.getChildCount() && q < 2; o++) {
                String option = shadowOf((WebView) options.getChildAt(o).findViewById(R.id.edit_text)).getLastLoadDataWithBaseURL().data;
                // On the first question this picks the option equal to the sum, on the second the
                // first option that differs from it.
                if (option.equals(right) == (q == 0)) {
                    walk.tap(options.getChildAt(o));
                    break;
                }
            }
            // Forward on the first two questions, Submit on the third.
            walk.tap(test.findViewById(q < 2 ? R.id.f_forward_btn : R.id.submit_btn));
        }
        Activity report = session.next(test);
        assertEquals(TopicTestReportActivity.class, report.getClass());
        // Back online, the daily alarm has the queued progress sent (QuavodorServices hands each queued form to
        // ConnectionService): the test's result reaches the stand-in with it.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The queue holds the requests saved while offline, per user id.
        LessonProgressUrlSaveDao queue = new LessonProgressUrlSaveDao();
        int uid = QuavodorApplication.getInstance().getLoggedInUserId();
        // onHandleWork is not public, so it is reached by reflection and made accessible.
        Method work = ConnectionService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // Each queued URL is handed to a fresh ConnectionService with its saved post parameters,
        // as the daily alarm's path would, with "lpcheck" set to 2.
        for (int i = 0; i < queue.getUrl(uid).size(); i++) {
            work.invoke(Robolectric.buildService(ConnectionService.class).create().get(), new Intent(report, ConnectionService.class)
                    .putExtra("lpcheck", 2).putExtra("postParam", queue.getPostParamJson(uid).get(i)).putExtra("url", queue.getUrl(uid).get(i)));
        }
        // The expected result is 1, the single right answer given.
        String result = "\"testObjData[topicTestResult]\":\"1\"";
        // The service posts asynchronously, so the walk waits for the form to reach the study
        // material endpoint.
        walk.waitFor(() -> session.server.store.posted("content_consumption/study_material").toString().contains(result));
        assertTrue(session.server.store.posted("content_consumption/study_material").toString(),
                session.server.store.posted("content_consumption/study_material").toString().contains(result));

        // A chapter not bought keeps its test locked: its row offers the course, no test starts.
        Activity locked = walk.chapter(dashboard, "Math", "Math Chapter 2");
        View lockedPages = locked.findViewById(R.id.view_pager_chapter_features);
        ContentWalk.select(locked.findViewById(R.id.tab_layout_chap_features), "TESTS");
        walk.waitFor(() -> AppSession.viewWithText(lockedPages, "Take Test") != null);
        // Frames let the TESTS page settle so the tap lands on the button.
        ContentWalk.frames(locked.getWindow().getDecorView(), 1000);
        walk.tap(AppSession.viewWithText(lockedPages, "Take Test"));
        ContentWalk.wait(1000);
        // No test screen may start for the locked chapter.
        assertNull(shadowOf(locked).getNextStartedActivity());
        // Instead the fragment tagged "paidBottomSheetwithChat" is shown, offering the course.
        assertNotNull(((FragmentActivity) locked).getSupportFragmentManager().findFragmentByTag("paidBottomSheetwithChat"));
    }

    // Its own instrumented package gives this test a fresh sandbox, since the app starts only once
    // per sandbox.
    @Test
    // a sandbox of its own: the app starts once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.content.topicTestQuestionList")
    public void theTopicTestsQuestionListColoursEachQuestionByItsOwnState() throws Exception {
        Activity chapter = walk.chapter(walk.dashboard(), "Math", "Math Chapter 1");
        View pages = chapter.findViewById(R.id.view_pager_chapter_features);
        ContentWalk.select(chapter.findViewById(R.id.tab_layout_chap_features), "CONCEPTS");
        Activity test = takeTheTopicTest(chapter, pages);

        // The first question answered, the second only seen, the third not reached.
        ContentWalk.frames(test.getWindow().getDecorView(), 1000);
        ViewGroup options = (ViewGroup) ContentWalk.onScreen(test.getWindow().getDecorView(), v -> v.getId() == R.id.options_container);
        // The first option is tapped, whether right or wrong, so the first question counts as
        // answered.
        walk.tap(options.getChildAt(0));
        // Moving forward marks the second question as seen without an answer.
        walk.tap(test.findViewById(R.id.f_forward_btn));
        ContentWalk.frames(test.getWindow().getDecorView(), 1000);
        ListView questions = test.findViewById(R.id.left_drawer);
        // One row per question in the drawer: green for answered, orange for seen, gray for not
        // reached.
        assertEquals(3, questions.getChildCount());
        assertEquals(test.getResources().getColor(R.color.green), colour(questions.getChildAt(0)));
        assertEquals(test.getResources().getColor(R.color.orange), colour(questions.getChildAt(1)));
        assertEquals(test.getResources().getColor(R.color.gray), colour(questions.getChildAt(2)));
    }

    private static int colour(View questionRow) {
        // The row's option view has a GradientDrawable background whose colour is what the drawer
        // sets per state.
        return ((GradientDrawable) questionRow.findViewById(R.id.option).getBackground()).getColor().getDefaultColor();
    }

    /** The option button whose option is the sum the question asks for, or one that is not. */
    private static int option(View page, boolean right) {
        // The question HTML gives the two addends; their sum wrapped in "<p>" is the right
        // option's content.
        Matcher sum = Pattern.compile("what is (\\d+) \\+ (\\d+)").matcher(loaded(page, R.id.wvQuestion));
        sum.find();
        String answer = "<p>" + (Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2))) + "</p>";
        int[] options = {R.id.wvOption1, R.id.wvOption2, R.id.wvOption3, R.id.wvOption4};
        int[] buttons = {R.id.btnOptionA, R.id.btnOptionB, R.id.btnOptionC, R.id.btnOptionD};
        // Options A–D are tried in order; the first whose content matches the wanted rightness
        // gives its button.
        for (int i = 0; i < options.length; i++) {
            if (loaded(page, options[i]).contains(answer) == right) {
                return buttons[i];
            }
        }
        // Raised when every option contains the answer and a wrong one was wanted, or none does
        // and the right one was wanted.
        throw new AssertionError("no option fits");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String loaded(View page, int webView) {
        // The data most recently loaded into that web view of the page.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the shown lesson's "TAKE A TOPIC TEST"; returns the test's screen. */
    private Activity takeTheTopicTest(Activity chapter, View pages) throws Exception {
        // Two seconds let the lesson page load and register its script bridge.
        ContentWalk.wait(2000);
        // The lesson's "TAKE A TOPIC TEST" button is part of its page: the page's script calls the bridge.
        Object bridge = shadowOf((WebView) pages.findViewById(R.id.wvChapterContent)).getJavascriptInterface("TopicTest");
        Method start = bridge.getClass().getMethod("startTopicTest", int.class);
        // The bridge's class may not be public, so the method is made accessible before invoking
        // it.
        start.setAccessible(true);
        start.invoke(bridge, 0);
        ContentWalk.wait(500);
        // The topic test screen the bridge started.
        return session.next(chapter);
    }
}
