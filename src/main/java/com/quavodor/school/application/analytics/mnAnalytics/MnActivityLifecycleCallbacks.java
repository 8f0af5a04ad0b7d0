/*
 * Reports page views as activities come and go, using one shared instance so the referrer state
 * carries from one activity to the next. On start, it sends the activity title to WebEngage as the
 * screen name. On resume, it checks that the activity has a title and then schedules an internal
 * page-view event DELAY_DELTA later. That event carries the previous title as referrer and the
 * seconds measured at the last stop. Pause cancels the pending event. Stop measures the time since
 * the last recorded page view, and the next resume reads that value.
 */
package com.quavodor.school.application.analytics.mnAnalytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.webengage.sdk.android.WebEngage;

public class MnActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // delay in ms before a page view is tracked, also added to the measured time spent
    private final long DELAY_DELTA = 1500;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance, so
     * delayed runnables run on that thread.
     */
    private Handler handler = new Handler();

    private int referrerTimeSpentInSeconds = 0;
    private String referrerName = null;

    /**
     * Both timestamps start at construction time, so the first stop measures from construction if
     * no page view has been recorded yet.
     */
    private long inTimeStamp = SystemClock.elapsedRealtime();
    private long outTimeStamp = SystemClock.elapsedRealtime();

    private static MnActivityLifecycleCallbacks sInstance;

    public static MnActivityLifecycleCallbacks getInstance() {
        if (sInstance == null) {
            sInstance = new MnActivityLifecycleCallbacks();
        }
        return sInstance;
    }

    /**
     * Title of the last activity whose delayed page view ran, or null until one has run.
     */
    public String getReferrerName() {
        return referrerName;
    }

    /**
     * Whole seconds computed at the most recent stop, or 0 before any stop.
     */
    public int getReferrerTimeSpentInSeconds() {
        return referrerTimeSpentInSeconds;
    }

    /**
     * Runs on every start with no delay, so WebEngage also sees screens that leave before the
     * internal page view fires.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        WebEngage.get().analytics().screenNavigated(activity.getTitle().toString());
    }

    @Override
    public void onActivityResumed(final Activity activity) {

        // enforce a proper way of handling analytics
        if (TextUtils.isEmpty(activity.getTitle()) || activity.getTitle().equals(activity.getResources().getString(R.string.app_name))) {
            // Activities whose local class name contains the Freshchat SDK package are exempt from
            // the title check.
            if (!activity.getLocalClassName().contains("com.freshchat.consumer.sdk")) {
                // Throws only when the application reports debugging status and the activity does
                // not implement BypassLevelCheck; otherwise the missing title is just logged.
                if (QuavodorApplication.getInstance().getDebuggingStatus() && !(activity instanceof BypassLevelCheck)) {
                    throw new RuntimeException("Activity " + activity.getLocalClassName() + " must define android:label in manifest, you missed quavodor page-view tracking");
                } else {
                    Log.e("Page-View Error", "Activity " + activity.getLocalClassName() + " must define android:label in manifest, you missed quavodor page-view tracking");
                }
            }
        }

        if (handler == null) {
            handler = new Handler();
        }

        // Cancelled in onActivityPaused, so it does not run if the activity leaves within the delay.
        // The page view is sent with the old referrerName before it is replaced by this title.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activities implementing ByPassPageViewTracking send no event, but the next two
                // lines still run, so such an activity still becomes the next referrer.
                if (!(activity instanceof ByPassPageViewTracking)) {
                    InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance()
                            .getPageViewTrackingInstance(activity.getTitle().toString(), referrerName, referrerTimeSpentInSeconds));
                }
                inTimeStamp = SystemClock.elapsedRealtime();
                referrerName = activity.getTitle().toString();
            }
        }, DELAY_DELTA);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (handler != null) {
            // Passing null removes every pending runnable on this handler, including one posted
            // for a different activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        outTimeStamp = SystemClock.elapsedRealtime();
        // Adding DELAY_DELTA restores the delay that passed before inTimeStamp was set. For
        // example, with a page view recorded at 10000 ms and a stop at 14200 ms, the result is
        // (14200 - 10000 + 1500) / 1000 = 5, because integer division truncates.
        referrerTimeSpentInSeconds = (int) ((outTimeStamp - inTimeStamp + DELAY_DELTA) / 1000);

        // The measured time is forced to 0 when either timestamp is zero or the result is
        // negative.
        if (inTimeStamp == 0 || outTimeStamp == 0 || referrerTimeSpentInSeconds < 0) {
            referrerTimeSpentInSeconds = 0;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Marker interface that turns the missing-title crash in debugging mode into a log message.
     */
    public interface BypassLevelCheck {

    }

    /**
     * Marker interface that suppresses the internal page-view event while still updating the
     * referrer name and timestamp.
     */
    public interface ByPassPageViewTracking {

    }
}
