package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.webengage.DeepLinkActivity;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.Controller.OlympiadActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.Controller.TestRefresherActivity;
import com.quavodor.school.modules.olympiad.Controller.TestScreenActivity;
import com.quavodor.school.modules.olympiad.Controller.ViewSolutionsReportFragmentNew;
import com.quavodor.school.modules.olympiad.TestConstants;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * From the dashboard's Olympiad card, a signed-in user takes the open test of each subject of the
 * stand-in's olympiad course (the pack itself is not bought), answers it with one wrong answer and one left
 * blank, finishes it and reads its report, time-wise and topic-wise, made from the answers the app uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.OlympiadTestWalkthrough"})
public class OlympiadTestWalkthrough {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void twoOlympiadTestsAreAnsweredFinishedAndReported() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");

        Screens.tap(session, dashboard, "OLYMPIAD\nTEST PACK");
        Activity olympiad = session.next(dashboard);
        assertEquals(OlympiadActivity.class, olympiad.getClass());

        for (String subject : new String[]{"Math", "Science"}) {
            Screens.tap(session, olympiad, subject);
            // The paid tests of the pack stay locked: only the first of each kind can be taken.
            Screens.tap(session, olympiad, "Take Test");
            Activity instructions = session.next(olympiad);
            assertTrue(Screens.texts(session, instructions), session.shown.contains("5") && session.shown.contains("10 min "));
            Screens.tap(session, instructions, "Start Test");
            TestScreenActivity test = (TestScreenActivity) session.next(instructions);

            // Questions 1, 4 and 5 right, 2 wrong, 3 left blank.
            int[] plan = {1, 0, -1, 1, 1};
            for (int q = 0; q < plan.length; q++) {
                assertEquals(q, ((ViewPager) test.findViewById(R.id.viewpager)).getCurrentItem());
                View page = test.getFragment(q).getView();
                assertNotNull("question " + (q + 1) + " is not shown", page);
                if (plan[q] >= 0) {
                    page.findViewById(optionButton(page, plan[q] == 1)).performClick();
                }
                Screens.tap(session, test, q < plan.length - 1 ? R.id.imNext : R.id.fabFinish);
            }
            Activity report = session.next(test);
            assertEquals(AttemptHistoryActivity.class, report.getClass());
            String shown = Screens.texts(session, report);
            // 3 right at 4 marks, 1 wrong at -1, of 5 questions.
            assertEquals(shown, "3", Screens.text(report, R.id.tvCorrect));
            assertEquals(shown, "1", Screens.text(report, R.id.tvIncorrect));
            assertEquals(shown, "11", Screens.text(report, R.id.tvScore));
            assertEquals(shown, "55%", Screens.text(report, R.id.tvPercentile));

            Screens.tap(session, report, "Time taken report");
            Activity timeReport = session.next(report);
            session.show(timeReport);
            assertEquals("4/5 Attempts", Screens.text(timeReport, R.id.tv_progress_bar_text));
            assertEquals(3, Integer.parseInt(Screens.text(timeReport, R.id.tvCorrectFast))
                    + Integer.parseInt(Screens.text(timeReport, R.id.tvCorrectandslow)));
            assertEquals(1, Integer.parseInt(Screens.text(timeReport, R.id.tvinCorrectandfast))
                    + Integer.parseInt(Screens.text(timeReport, R.id.tvinCorrectandslow)));
            // its last row has room at a phone's size
            assertNotNull(Screens.texts(session, timeReport), Screens.find(session, timeReport, "Incorrect and Slow"));

            Screens.tap(session, report, "Topic wise report");
            Activity topicReport = session.next(report);
            // Chapter 1 holds questions 1, 3 and 5 (2 of 3 right), chapter 2 questions 2 and 4 (1 of 2).
            assertTrue(Screens.texts(session, topicReport), session.shown.contains("Strong Topics (2)"));
        }
    }

    /**
     * From the app's exam_prep link: an exam prep test's page lists its revision and take-test sections; an
     * open test's "Take Test" leads to its instructions, an upcoming one shows its start and opens its revision notes.
     */
    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.practice.examPrepTestPages")
    public void examPrepTestPagesShowTheirSections() throws Exception {
        session.start();
        Screens.pauseScreensBehind();
        session.addUser("ravi@example.com", "secret12", "Ravi Das");
        session.signIn("ravi@example.com", "secret12");
        Activity examPrep = session.next(session.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mndoubts://exam_prep?testFeature=17&courseName=Learn&isAitsTab=1"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class)));

        // Open today, tomorrow's test is upcoming.
        Screens.tap(session, examPrep, "Science Olympiad Test 1");
        Activity open = session.next(examPrep);
        assertTrue(Screens.texts(session, open), session.shown.contains("Revision tests") && session.shown.contains("Take tests"));
        Screens.tap(session, open, "Take Test");
        Activity instructions = session.next(open);
        assertEquals(TestInstructionActivity.class, instructions.getClass());
        assertTrue(Screens.texts(session, instructions), session.shown.contains("10 min ") && session.shown.contains("Start Test"));

        Screens.tap(session, examPrep, "Science Olympiad Test 2");
        Activity upcoming = session.next(examPrep);
        // the stand-in's day, by the machine's clock
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        assertTrue(Screens.texts(session, upcoming), session.shown.contains("Date: " + tomorrow) && !session.shown.contains("Take Test"));
        Screens.tap(session, upcoming, "Solved Questions");
        Activity refresher = session.next(upcoming);
        assertEquals(TestRefresherActivity.class, refresher.getClass());
        session.waitFor("the revision notes", () -> shadowOf((WebView) refresher.findViewById(R.id.s_revnote_revisionnote_webview))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(loaded(refresher.getWindow().getDecorView(), R.id.s_revnote_revisionnote_webview)
                .contains("Science Olympiad Test 2: sums of two numbers"));
    }

    /** A solution page shows each of the lesson videos that its solution names, as a picture that opens it. */
    @Test
    // a sandbox of its own: the app reads its server address once per sandbox
    @Config(instrumentedPackages = "com.quavodor.school.practice.solutionVideos")
    public void aSolutionShowsEachOfItsVideos() throws Exception {
        session.start();
        session.addUser("mira@example.com", "secret12", "Mira Sen");
        session.signIn("mira@example.com", "secret12");
        TestQuestionData question = new TestQuestionData();
        question.setType(TestConstants.Q_TYPE_DESCRIPTIVE);
        question.setQuestion("<p>Add the numbers.</p>");
        question.setOption1("");
        question.setOption2("");
        question.setOption3("");
        question.setOption4("");
        // the stand-in's videos of the two topics of Math Chapter 1
        question.setSolution("<p>First [[VIDEO:10111]] then [[VIDEO:10112]]</p>");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ViewSolutionsReportFragmentNew.create(question, 0)).commitNow();

        session.waitFor("the solution's videos", () -> loaded(host.getWindow().getDecorView(), R.id.wvSolution).contains("video_10111"));
        String solution = loaded(host.getWindow().getDecorView(), R.id.wvSolution);
        assertTrue(solution, solution.contains("video_10111.jpg") && solution.contains("video_10112.jpg"));
        assertFalse(solution, solution.contains("[[VIDEO:"));
        // at the address that the server gives
        assertTrue(solution, solution.contains("src=\"" + session.address + "/media/videos/video_10112.jpg\""));
        // a tap on it opens the video
        assertTrue(solution, solution.contains("Android.openVideo('" + session.address + "/media/videos/video_10112.mp4')"));
    }

    /** The option button that holds the sum the question asks for, or one that does not. */
    private static int optionButton(View page, boolean right) {
        Matcher question = Pattern.compile("What is (\\d+) \\+ (\\d+)\\?").matcher(loaded(page, R.id.wvQuestion));
        assertTrue(question.find());
        int sum = Integer.parseInt(question.group(1)) + Integer.parseInt(question.group(2));
        int[] options = {R.id.wvOption1, R.id.wvOption2, R.id.wvOption3, R.id.wvOption4};
        int[] buttons = {R.id.btnOptionA, R.id.btnOptionB, R.id.btnOptionC, R.id.btnOptionD};
        for (int i = 0; i < options.length; i++) {
            Matcher option = Pattern.compile("<p>\\s*(-?\\d+)\\s*</p>").matcher(loaded(page, options[i]));
            assertTrue(option.find());
            if ((Integer.parseInt(option.group(1)) == sum) == right) {
                return buttons[i];
            }
        }
        throw new AssertionError("no option fits");
    }

    private static String loaded(View page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }
}
