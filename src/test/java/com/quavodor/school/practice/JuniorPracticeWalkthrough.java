/*
 * Drives a class-3 user from sign-in through a topic's practice and back to its review, against
 * the session's server in one Robolectric sandbox. Each step taps a label with Screens.tap and
 * then takes the screen it opened with session.next, so the screens must come in exactly this
 * order, and settle runs after anything that sends requests. The questions are read out of the
 * HTML file the practice WebView loaded. They are answered by feeding console messages to the
 * WebView's chrome client, and then looked for in the HTML the report screen loads.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.modules.junior.controller.PracticeReportTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class-3 user opens a topic of a subject, starts its practice (the practice pages are downloaded first),
 * answers two questions in the practice page, one right and one wrong, leaves the practice, and the topic's review
 * shows the report of those answers as the stand-in kept them. The page's own script can't run here: the test
 * sends the page's messages for the answers it gives.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.practice.JuniorPracticeWalkthrough"})
public class JuniorPracticeWalkthrough {

    // One session per test instance; stopServer stops it after the test, whether the test passed
    // or failed.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void aClassThreeUserTakesAPracticeTestAndSeesItsReport() throws Exception {
        session.start();
        // Called before sign-in so that its lifecycle callbacks see every screen the test opens.
        Screens.pauseScreensBehind();
        // The grade is set on the returned map, and the map is given to the server's store again
        // so that the store receives gradeId 3.
        Map<String, String> user = session.addUser("ravi@example.com", "secret12", "Ravi Kumar");
        user.put("gradeId", "3");
        session.server.store.addUser(user);
        Activity dashboard = session.signIn("ravi@example.com", "secret12");
        Screens.tap(session, dashboard, "Math");
        Activity subject = session.next(dashboard);
        Screens.tap(session, subject, "Math Chapter 1 Topic 1");
        Activity topic = session.next(subject);
        // The PRACTICE tab is opened first; the Practice button on it starts the practice.
        Screens.tap(session, topic, "PRACTICE");
        Screens.tap(session, topic, "Practice");
        // Two screens open one after the other from the topic, so next is applied twice; the
        // second, kept as download, is the one the practice screen opens from.
        Activity download = session.next(session.next(topic));
        // The downloader service has only been started; running it here lets the practice screen
        // open after it.
        session.runStartedService(FileDownloaderService.class);
        Activity practice = session.next(download);
        WebView page = practice.findViewById(R.id.questionWebView);

        // The questions come from the HTML file the WebView last loaded: the lazy match takes the
        // array literal up to the first "];".
        Matcher shown = Pattern.compile("var questions = (\\[.*?\\]);", Pattern.DOTALL).matcher(html(shadowOf(page).getLastLoadedUrl()));
        assertTrue(shown.find());
        JSONArray questions = new JSONArray(shown.group(1));
        // The first question gets its right option and the second a wrong one, so the report holds
        // one of each.
        answer(page, questions.getJSONObject(0), true);
        answer(page, questions.getJSONObject(1), false);
        // Leaving asks for confirmation in a dialog; after Yes the practice screen must be
        // finishing.
        practice.onBackPressed();
        Screens.tapOnDialog(session, "Yes");
        assertTrue(practice.isFinishing());
        // back on the subject's topics, the user opens the topic again and its practice tab offers the review
        Screens.tap(session, subject, "Math Chapter 1 Topic 1");
        topic = session.next(subject);
        Screens.tap(session, topic, "PRACTICE");
        Screens.tap(session, topic, "Review");
        Activity report = session.next(topic);
        assertEquals(PracticeReportTabActivity.class, report.getClass());
        // The report page loads after its screen opens, so settle runs before its URL is read.
        session.settle();
        String reportPage = html(shadowOf((WebView) report.findViewById(R.id.questionWebView)).getLastLoadedUrl());
        // Both question texts, taken from the same JSON objects the answers were built on, must
        // appear in the report; on failure the message shows the whole page.
        assertTrue(reportPage, reportPage.contains(questions.getJSONObject(0).getString("question"))
                && reportPage.contains(questions.getJSONObject(1).getString("question")));
    }

    /** What the practice page reports when the user picks an option: the right one, or the one after it. */
    private void answer(WebView page, JSONObject question, boolean right) throws Exception {
        // The answer field holds the right option's number as a string, such as "2".
        int option = Integer.parseInt(question.getString("answer"));
        // A wrong pick is the next option, wrapping from 4 back to 1: answer 2 gives 3, and answer
        // 4 gives 4 % 4 + 1 = 1. This assumes four options numbered 1 to 4.
        String chosen = String.valueOf(right ? option : option % 4 + 1);
        // The fields are added to the question object itself, so the message is the question plus
        // the user's response; attemptedData is a JSON array holding the chosen option as a
        // string, such as ["3"].
        question.put("attemptedData", new JSONArray().put(chosen).toString()).put("isSkipped", 0)
                .put("usrResponseIsCorrect", right ? 1 : 0);
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(question.toString(), "index.html", 1,
                ConsoleMessage.MessageLevel.LOG));
        session.settle();
    }

    private static String html(String url) throws Exception {
        return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
    }
}
