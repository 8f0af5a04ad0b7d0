/*
 * Test helper that drives the study screens as a user would, with taps delivered at screen
 * coordinates and lists scrolled until a row shows. Screen changes go through the shared session:
 * the walk signs in via the session, then follows opened screens with session.next, settling the
 * session after each tap or scroll. Time is moved forward by idling the main looper, alone or
 * while drawing the window so sliding views move, and waitFor polls a condition for at most 150
 * rounds. Callers must start with dashboard(), since it starts the session and registers the user
 * that later steps rely on.
 */
package com.quavodor.school.content;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;
import com.quavodor.school.R;

import java.time.Duration;

/**
 * Test helper: a user's way through the study screens, by touches on the screen (a tap reaches whatever view lies
 * under the finger, as on a device) and scrolls, from the dashboard to a chapter.
 */
class ContentWalk {

    /**
     * The session that started the app; every screen the walk reaches is followed through it.
     */
    final AppSession session;

    ContentWalk(AppSession session) {
        this.session = session;
    }

    /** Signs in a class-8 student through the app's own sign-in screen; the dashboard, its hint drawer closed. */
    Activity dashboard() throws Exception {
        // Starts the session, registers one user and signs in through the sign-in screen.
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        Activity dashboard = session.signIn("asha@example.com", "secret12");
        // The drawer opens once by itself as a hint; the user closes it with a tap beside it.
        View screen = dashboard.getWindow().getDecorView();
        frames(screen, 100);
        // A tap 10 px from the right edge at mid-height lands beside the drawer, which closes it.
        touch(screen, screen.getWidth() - 10, screen.getHeight() / 2f);
        // Two seconds of frames let the drawer slide shut before the dashboard is used.
        frames(screen, 2000);
        return dashboard;
    }

    /** From the dashboard: the subject's tile, its first textbook, then the chapter in the chapter sheet. */
    Activity chapter(Activity dashboard, String subject, String chapter) throws Exception {
        Activity subjectScreen = openSubject(dashboard, subject);
        // Chooses the subject's first textbook by its "<subject> Textbook" name, then taps the
        // chapter in the sheet.
        tap(AppSession.viewWithText(chapterSheet(subjectScreen, subject + " Textbook"), chapter));
        Activity chapterScreen = session.next(subjectScreen);
        // Two seconds let the chapter screen load its tabs before it is shown and returned.
        wait(2000);
        return session.show(chapterScreen);
    }

    Activity openSubject(Activity dashboard, String subject) throws Exception {
        // The subject's tile: the live class card above it names its subject too.
        tap(scrollTo(dashboard.findViewById(R.id.rvDashboard), subject, R.id.subNamesTv));
        Activity subjectScreen = session.next(dashboard);
        // Two seconds let the subject screen load its textbooks.
        wait(2000);
        return subjectScreen;
    }

    /** Taps the textbook on the subject screen; the sheet of its chapters that opens. */
    View chapterSheet(Activity subjectScreen, String textbook) throws Exception {
        tap(scrollTo(subjectScreen.findViewById(R.id.subjectRecyclerView), textbook));
        // The tap is settled and a second passes so the sheet's fragment is attached before it is
        // looked up.
        session.settle();
        wait(1000);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) subjectScreen).getSupportFragmentManager()
                .findFragmentByTag("bottomSheetDialog");
        assertNotNull("no chapter sheet for " + textbook, sheet);
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** Selects the tab of that title, as a user taps it. */
    static void select(com.google.android.material.tabs.TabLayout tabs, String title) {
        for (int t = 0; t < tabs.getTabCount(); t++) {
            // contentEquals compares with the tab's CharSequence text, which may not be a String.
            if (title.contentEquals(tabs.getTabAt(t).getText())) {
                tabs.getTabAt(t).select();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Scrolls the list, as a user does, until a row shows the text, and brings that row to the list's upper part. */
    View scrollTo(RecyclerView list, String text) throws Exception {
        // With NO_ID, any view showing the text is accepted.
        return scrollTo(list, text, View.NO_ID);
    }

    /** The same, for the row's view of that id that shows the text. */
    View scrollTo(RecyclerView list, String text, int id) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions are scrolled to one by one and settled, so rows not yet bound get their
            // text before the search.
            list.scrollToPosition(i);
            session.settle();
            View found = withText(list, text, id);
            if (found != null) {
                int[] at = new int[2], top = new int[2];
                found.getLocationInWindow(at);
                list.getLocationInWindow(top);
                // Moves the found row to a third of the list's height below its top: a row at y
                // 900 in a list at y 200 and 1200 high scrolls by 900 − 200 − 400 = 300.
                list.scrollBy(0, at[1] - top[1] - list.getHeight() / 3);
                session.settle();
                return found;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static View withText(View view, String text, int id) {
        // The first view with the text is taken as is when no id is asked for or its id already
        // matches.
        View found = AppSession.viewWithText(view, text);
        if (found == null || id == View.NO_ID || found.getId() == id) {
            return found;
        }
        // Otherwise each child is searched in turn, keeping only a match whose own id is the one
        // asked for; null when none is.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View inChild = withText(((android.view.ViewGroup) view).getChildAt(i), text, id);
            if (inChild != null && inChild.getId() == id) {
                return inChild;
            }
        }
        return null;
    }

    /** The view that lies within the screen and matches (a pager keeps its other pages beside the one shown). */
    static View onScreen(View root, java.util.function.Predicate<View> which) {
        // A view is taken only if it matches and some part is visible; otherwise its children are
        // searched depth first.
        if (which.test(root) && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = onScreen(((android.view.ViewGroup) root).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view: it goes to whatever the window has there. */
    void tap(View view) throws Exception {
        assertNotNull(view);
        int[] at = new int[2];
        // Window coordinates plus half the size give the view's centre in the window.
        view.getLocationInWindow(at);
        // The touch goes to the root view, so whatever view lies at that point receives it, as on
        // a device.
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        session.settle();
    }

    static void touch(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, which the window reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets time pass while the app talks to the server, until the screen shows what is awaited (at most 15 s). */
    void waitFor(java.util.function.BooleanSupplier shown) throws Exception {
        // Each round advances the looper 100 ms and sleeps 50 ms of real time for background
        // threads; after 150 rounds it returns without failing, so callers assert afterwards.
        for (int i = 0; i < 150 && !shown.getAsBoolean(); i++) {
            wait(100);
            Thread.sleep(50);
        }
    }

    /**
     * Lets time pass with the window drawn frame by frame, as a device's screen is: the views that scroll or slide
     * (pagers, drawers) move as they are drawn.
     */
    static void frames(View window, int millis) {
        // A bitmap of the window's size gives the canvas the window is drawn into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw per 50 ms of looper time: 1000 ms gives 20 draws.
        for (int t = 0; t < millis; t += 50) {
            window.draw(canvas);
            wait(50);
        }
    }

    static void wait(int millis) {
        // Advances the main looper's clock by that amount, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
