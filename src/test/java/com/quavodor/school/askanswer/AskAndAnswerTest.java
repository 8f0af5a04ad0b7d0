package com.quavodor.school.askanswer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.modules.account.model.data.SubjectData;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

/**
 * Ask and answer, as a signed-in user runs it: the Ask tab lists the questions asked, a question's thread takes an answer
 * from its "Answer now" button and shows it, and My Q&A lists the user's questions and answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.askanswer.AskAndAnswerTest"})
public class AskAndAnswerTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void askTabThreadAndMyQnA() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        session.addUser("ravi@example.com", "secret34", "Ravi Kumar");
        // Asked before, from Ravi's app and from Asha's
        ask("1002", "What is photosynthesis?", "2");
        ask("1001", "Why is the sky blue?", "0");

        // Opens the dashboard through the launcher, intro and sign-in screens.
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // Opens the ask tab from the dashboard's own menu view.
        dashboard.findViewById(R.id.menu_ana).performClick();
        // seen scrolls the visible lists as it looks, so questions below the fold are found too.
        session.waitFor("the two questions asked", () -> seen(dashboard, "What is photosynthesis?") && seen(dashboard, "Why is the sky blue?"));

        // next then takes the thread screen that this touch started.
        touch(dashboard, "What is photosynthesis?");
        Activity thread = session.next(dashboard);
        session.waitFor("the question's thread", () -> seen(thread, "What is photosynthesis?"));
        // Looked up inside cvFooter, so the button in that footer is the one clicked.
        thread.findViewById(R.id.cvFooter).findViewById(R.id.btnAnswerNow).performClick();
        // The answer screen started by the footer's button.
        Activity answer = session.next(thread);
        ((EditText) answer.findViewById(R.id.et_add_answer)).setText("Plants make food from sunlight");
        touch(answer, "Submit");
        // The answer screen closes with its result, which goes back to the thread
        session.waitFor("the answer screen to close", answer::isFinishing);
        // The thread opened the answer screen for a result; handing it back makes the thread start
        // the screen that next takes below.
        shadowOf(thread).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        Activity shownAgain = session.next(thread);
        session.waitFor("the answer in the thread", () -> seen(shownAgain, "Plants make food from sunlight"));
        // the answer's card names its question's subject (it showed "null, just now")
        session.show(shownAgain);
        // The test expects subject 2, from the setup above, to be named Science on the answer's
        // card.
        assertTrue(session.shown.toString(), session.shown.toString().contains("Science, ") && !session.shown.toString().contains("null,"));

        // My Q&A lists only the signed-in user's own question, so the question asked by the other
        // user must not appear.
        touch(dashboard, "My Q&A");
        session.waitFor("the user's question", () -> seen(dashboard, "Why is the sky blue?"));
        // The message is built before the check, so show runs every time and refreshes shown
        // whether or not the assertion fails.
        assertTrue(session.show(dashboard) + ": " + session.shown, !seen(dashboard, "What is photosynthesis?"));
        // My Answers lists the question the user answered, not the one the user asked.
        touch(dashboard, "My Answers");
        session.waitFor("the question the user answered", () -> seen(dashboard, "What is photosynthesis?"));
        assertTrue(session.show(dashboard) + ": " + session.shown, !seen(dashboard, "Why is the sky blue?"));

        // The Latest tab's filter narrows its list to a subject's questions
        touch(dashboard, "Latest");
        // Each pager page has its own filter icon; seenWith takes the one with a visible area.
        seenWith(dashboard.getWindow().getDecorView(), R.id.ivAnAFilter).performClick();
        Activity filter = session.next(dashboard);
        Spinner subjects = filter.findViewById(R.id.spinnerSubject);
        // The spinner fills from the server's subject list, so the test waits for more than two
        // entries.
        session.waitFor("the subjects", () -> subjects.getCount() > 2);
        // Selects the entry named Science, the subject the test expects the question it keeps to
        // belong to.
        for (int i = 0; i < subjects.getCount(); i++) {
            if ("Science".equals(((SubjectData) subjects.getItemAtPosition(i)).getName())) {
                subjects.setSelection(i);
            }
        }
        // Lays out and draws, so the new selection reaches the screen before the filter is
        // applied.
        frames(filter);
        ((Toolbar) filter.findViewById(R.id.anaFilterToolBar)).getMenu().performIdentifierAction(R.id.applyFilter, 0);
        // Applying the filter finishes the screen at once, with its result already set.
        assertTrue(filter.isFinishing());
        // The dashboard opened the filter for a result; this intent lets receiveResult find the
        // request code it used.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
        // The question asked under subject 0 leaves once the list is narrowed to Science.
        session.waitFor("the other subject's question to leave", () -> !seen(dashboard, "Why is the sky blue?"));
        assertTrue(session.show(dashboard) + ": " + session.shown, seen(dashboard, "What is photosynthesis?"));
    }

    /** The view of that id that the user sees (each of a pager's pages has its own). */
    static View seenWith(View view, int id) {
        // Matches on the id and on a visible area, so the copy on a page that is off screen is
        // passed over.
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = seenWith(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a view showing the text comes on the screen, with a size, once the user scrolls to it. */
    static boolean seen(Activity screen, String text) {
        return onScreen(screen, text) != null;
    }

    /** The view on the screen that shows the text, once the user scrolls to it. */
    static View onScreen(Activity screen, String text) {
        return onScreen(screen.getWindow().getDecorView(), text);
    }

    static View onScreen(View window, String text) {
        // Up to five looks, scrolling every visible RecyclerView by half its height between them.
        for (int scrolls = 0; scrolls < 5; scrolls++) {
            View found = find(window, text);
            if (found != null) {
                return found;
            }
            scrollLists(window);
        }
        return null;
    }

    /** Touches the text on the screen, as a finger does at its middle. */
    static void touch(Activity screen, String text) {
        touch(screen.getWindow().getDecorView(), text);
    }

    /**
     * Touches the text in a window (a screen's or a dialog's): the touch goes to the first view under it that takes
     * clicks, or to the list that holds it.
     */
    static void touch(View window, String text) {
        // Climbs until a view takes clicks, or until its parent is a list, which then owns the
        // touch.
        View view = onScreen(window, text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // A clickable view is clicked, and an AdapterView row gets an item click with its position
        // and id. A RecyclerView row that takes no clicks gets a finger's down and up sent to the
        // list.
        if (view.isClickable()) {
            view.performClick();
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            // The row's centre in its parent's coordinates. For example, a row at left 0 and top
            // 200, sized 320 by 100, is touched at (160, 250); down at 0 ms and up at 50 ms make a
            // short tap.
            float x = view.getLeft() + view.getWidth() / 2f;
            float y = view.getTop() + view.getHeight() / 2f;
            ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Draws frames after every touch, so any screen or page the touch brought in is laid out
        // before the next check.
        frames(window);
    }

    /** The screen lays out and draws for a while (a pager's page slides in as it draws). */
    static void frames(Activity screen) {
        frames(screen.getWindow().getDecorView());
    }

    static void frames(View window) {
        // A 320 by 470 bitmap that the window draws into; the frames only need to run, and the
        // pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // 30 frames, each running 50 ms of looper time, which gives about 1.5 s for animations and
        // posted work.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    /** The user scrolls down the lists on the screen. */
    private static void scrollLists(View view) {
        Rect onScreen = new Rect();
        // Only lists with a visible area are scrolled, by half their height; idle lets the new
        // rows be laid out.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(onScreen)) {
            view.scrollBy(0, view.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Recurses into every child, so nested lists are scrolled as well.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollLists(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View find(View view, String text) {
        // The whole text must match, and the view must be shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            // Asks scrolling parents to bring the view into view at once (true means immediately);
            // idle lets that layout run.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect onScreen = new Rect();
            // The view counts only if part of it is on screen with a nonzero height.
            return view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0 ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A question posted to the stand-in as the user's app posts it. */
    private void ask(String userId, String html, String subjectId) throws Exception {
        // Posts a form-encoded body. curriculumId 1 and gradeId 8 match what addUser gives every
        // user. Only html is URL-encoded, since the other values are digits.
        HttpURLConnection post = (HttpURLConnection) new URL(session.address + "/mn_ask_answer/api/putQuestion").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("userId=" + userId + "&curriculumId=1&gradeId=8&subjectId=" + subjectId + "&html=" + URLEncoder.encode(html, "UTF-8")).getBytes("UTF-8"));
        }
        // The question must be stored (200) before the app is started.
        assertTrue(post.getResponseCode() == 200);
    }
}
