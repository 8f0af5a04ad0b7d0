/*
 * Helpers that find a text on an activity's view tree as a user would see it, scrolling or waiting
 * for up to 30 rounds until the text is on screen. They tap that text or a view given by id, and
 * settle the session after each action. pauseScreensBehind must run once per test before the first
 * screen opens. Its lifecycle callbacks pause whatever was resumed when another screen resumes,
 * and remove the windows of screens that have finished. seen is shared static state that each find
 * clears and then fills from session.shown while scrolling, so it holds the last search only.
 */
package com.quavodor.school.practice;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.AppSession;

/**
 * Test helper for the practice screens: finds what a user sees on a screen, scrolling its lists down as a
 * user does, and taps it where a finger would land (the nearest clickable view that holds it).
 */
class Screens {

    /** What the screen showed while it was searched and scrolled. */
    static final java.util.Set<String> seen = new java.util.LinkedHashSet<>();

    /**
     * Plays the system's part that the sandbox leaves out: a screen that comes to the front pauses the screens behind
     * it (so their animations stop, as the sign-in's loader animation does in onPause; left running, each frame moves
     * the sandbox's clock on, and the dashboard's class timers run out at once),
     */
    static void pauseScreensBehind() throws Exception {
        // and the phone runs with its animations off (a setting of the phone's, which Lottie and the animators
        // follow): an endless animation would move that clock on as well
        android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        // The same scale is set on ValueAnimator directly, by reflection, because the method is
        // not in the public SDK.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Screens resumed now; the callbacks keep this list down to the screen at the front.
        final java.util.List<Activity> resumed = new java.util.ArrayList<>();
        // Every screen created since registration, until it is found finishing.
        final java.util.List<Activity> created = new java.util.ArrayList<>();
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new EmptyCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
                created.add(activity);
            }

            @Override
            public void onActivityResumed(Activity front) {
                // The loop runs over a copy because it removes from resumed, and
                // callActivityOnPause leads to onActivityPaused, which removes from it as well.
                for (Activity behind : new java.util.ArrayList<>(resumed)) {
                    if (behind != front) {
                        resumed.remove(behind);
                        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(behind);
                    }
                }
                resumed.add(front);
                // a screen that has closed goes, with its window
                for (Activity closed : new java.util.ArrayList<>(created)) {
                    // The front screen is kept even if it is finishing; any other finishing screen
                    // has its decor view taken off the window manager at once.
                    if (closed.isFinishing() && closed != front) {
                        created.remove(closed);
                        closed.getWindowManager().removeViewImmediate(closed.getWindow().getDecorView());
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Keeps resumed accurate when a pause comes from elsewhere, such as a screen
                // finishing.
                resumed.remove(activity);
            }
        });
    }

    /**
     * Empty implementations, so that the callbacks above override only the three events they use.
     */
    private static class EmptyCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, android.os.Bundle b) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }

    /** The visible view that shows the text, scrolling the screen's lists (or waiting) while it is not on screen. */
    static View find(AppSession session, Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        seen.clear();
        // Each round searches, then shows, scrolls and settles; null after round 30 means the text
        // never came on screen.
        for (int i = 0; i < 30; i++) {
            View view = onScreen(root, text);
            if (view != null) {
                return view;
            }
            session.show(screen);
            // What each round showed is kept so that a failed tap can list it.
            seen.addAll(session.shown);
            // scrolls on, or waits for what the screen is still loading
            scroll(root);
            session.settle();
        }
        return null;
    }

    /** Taps the text as a user does: the click goes to the nearest clickable view that holds it. */
    static void tap(AppSession session, Activity screen, String text) throws Exception {
        View view = find(session, screen, text);
        // On failure the message names the screen and everything seen while searching.
        assertNotNull("no view shows \"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + seen, view);
        AppSession.tap(view, text);
        // lets animations run their course; a pager's page turn moves on as the screen is drawn
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        // A screen not yet laid out has zero size, and a zero-sized bitmap can't be created, so
        // drawing is skipped.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
        session.settle();
    }

    /** Taps the text on the dialog that the screen shows last. */
    static void tapOnDialog(AppSession session, String text) throws Exception {
        // Uses the latest dialog shown anywhere, not one tied to a screen; this throws if no
        // dialog was shown.
        AppSession.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        session.settle();
    }

    /** Taps a view without words (an icon button) by its id. */
    static void tap(AppSession session, Activity screen, int id) throws Exception {
        View view = screen.findViewById(id);
        // getResourceEntryName gives the id's name, such as imNext, for the failure message.
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        // performClick runs the view's click handling directly, with no touch and no check that
        // the view is visible.
        view.performClick();
        session.settle();
    }

    /** The texts that the screen shows now. */
    static String texts(AppSession session, Activity screen) throws Exception {
        session.show(screen);
        return String.valueOf(session.shown);
    }

    /** The view that shows the text within the screen's bounds (not on a pager's page beside the current one). */
    static View onScreen(View view, String text) {
        // A view that is hidden, or that lies wholly outside the visible area, ends the search
        // down that branch, so pages beside a pager's current page are skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        // The whole text must be equal; a TextView that holds more than the text doesn't match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first, in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes on as a user does: a row sideways while all of it is in view, else the screen's lists down. */
    private static boolean scroll(View view) {
        // Sideways is tried first; the short-circuit means the lists scroll down only when no row
        // could move sideways.
        return scroll(view, true) || scroll(view, false);
    }

    private static boolean scroll(View view, boolean sideways) {
        boolean scrolled = false;
        android.graphics.Rect inView = new android.graphics.Rect();
        // Every shown list or scroll view that can still move down is scrolled by half its height,
        // at least 1 pixel.
        if (!sideways && view.isShown() && (view instanceof RecyclerView || view instanceof ScrollView) && view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
            scrolled = true;
        } else if (sideways && view.isShown() && view instanceof RecyclerView && view.canScrollHorizontally(1)
                && view.getGlobalVisibleRect(inView) && inView.height() == view.getHeight()) {
            // Only a RecyclerView whose whole height is visible is moved sideways, by half its
            // width; a row cut off at the edge is left for the downward scroll to bring into view.
            view.scrollBy(Math.max(1, view.getWidth() / 2), 0);
            scrolled = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Every view below is tried too, so all lists move in one call; |= keeps the
                // result true once any view has moved.
                scrolled |= scroll(((ViewGroup) view).getChildAt(i), sideways);
            }
        }
        return scrolled;
    }

    static String text(Activity screen, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
