/*
 * Drives the challenge flow end to end through AppSession, which runs a local server and steps
 * from one started activity to the next. The touch, seen, onScreen and frames helpers come from
 * AskAndAnswerTest. After signing in, one user picks a topic, waits out the timer screen and
 * answers five questions. The user then returns to the home, opens the played set in My Challenges
 * and reminds the other user. Counting the server's notification event requests fixes the order:
 * the score's publication must be seen as the first event before Remind adds the second.
 */
package com.quavodor.school.askanswer;

import static com.quavodor.school.askanswer.AskAndAnswerTest.frames;
import static com.quavodor.school.askanswer.AskAndAnswerTest.onScreen;
import static com.quavodor.school.askanswer.AskAndAnswerTest.seen;
import static com.quavodor.school.askanswer.AskAndAnswerTest.touch;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.activities.QuestionnaireActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

/**
 * Challenges, as a signed-in user runs them: a topic is picked on the challenge home and its set played, then a friend is
 * challenged on the set and reminded.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.askanswer.ChallengeTest"})
public class ChallengeTest {

    // One session per test instance; it is started inside the test and stopped after it, so a
    // failing test still frees the server.
    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    private long events() {
        // Counts logged requests that start with the notification event path, which both the score
        // publication and the reminder hit. The log is read from its start, so the count is
        // cumulative over the whole test.
        return session.server.log.stream().filter(request -> request.startsWith("GET /notificationapi/event")).count();
    }

    @Test
    public void topicPickedSetPlayedFriendChallengedAndReminded() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret34", "Ravi Kumar");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        touch(dashboard, "Challenges");
        Activity home = session.next(dashboard);
        session.waitFor("the topics", () -> seen(home, "ADDITION"));

        touch(home, "ADDITION");
        Activity timer = session.next(home);
        // Idling the main looper for five seconds lets the timer screen move on to the quiz, which
        // session.next then picks up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity quiz = session.next(timer);
        // The set is played as five questions: each pass marks the page and its four options
        // loaded, lays out the views, then taps the first option.
        for (int question = 0; question < 5; question++) {
            // The question's page and its options load (the page tells the app through its script interface)
            ((QuestionnaireActivity) quiz).questionLoaded();
            for (int option = 0; option < 4; option++) {
                ((QuestionnaireActivity) quiz).optionLoaded(option);
            }
            frames(quiz);
            View first = quiz.findViewById(R.id.wv_option_one);
            // (a web view has no size under the host)
            assertTrue("question " + question, first.isShown());
            // A bare ACTION_DOWN at (10, 10) stands for the tap. Idling and settling afterwards
            // let the quiz move to the next question before the loop reads the options again.
            first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            session.settle();
        }
        Activity score = session.next(quiz);
        // the score is published to the friends (the challenge) once the wave has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        session.settle();
        score.finish();

        // The floating button on the challenge home opens the challenges screen, which holds the
        // My Challenges tab.
        home.findViewById(R.id.fabButton).performClick();
        Activity challenges = session.next(home);
        touch(challenges, "My Challenges");
        session.waitFor("the set played", () -> seen(challenges, "Set 1"));
        touch(challenges, "Set 1");
        // The set's friends to challenge: Ravi has not played it, so he can be reminded
        session.settle();
        View friends = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's views are laid out again on every poll, because the friend list fills in
        // only after its request returns.
        session.waitFor("the friend to challenge", () -> {
            frames(friends);
            return onScreen(friends, "Ravi Kumar") != null;
        });
        // Remind is touched only after the first event is seen, so the second event is known to
        // come from the reminder.
        session.waitFor("the score published to the friends", () -> events() == 1);
        touch(friends, "Remind");
        session.waitFor("the reminder sent to the server", () -> events() == 2);
    }
}
