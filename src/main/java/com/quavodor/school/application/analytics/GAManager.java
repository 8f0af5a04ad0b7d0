/*
 * Sends Google Analytics hits by two paths: a screen view goes straight to the tracker held by
 * QuavodorApplication, while an event is wrapped in a GAEvent and handed with a new GAAnalytics to
 * AnalyticsHelper.trackGAEvent.
 */
package com.quavodor.school.application.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavodor.school.application.QuavodorApplication;

/**
 * Screen views and events sent to the application's shared Google Analytics tracker. Failures of
 * the tracker are printed and dropped.
 */
public class GAManager {

    public static void sendScreenView(Context context, String screenName) {
        try {
            // The cast throws ClassCastException if the application object is not a
            // QuavodorApplication; the catch below absorbs it.
            Tracker tracker = ((QuavodorApplication) context.getApplicationContext()).getTracker();
            // The name stays set on the shared tracker, so later hits from it carry this screen
            // until another call changes it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendTrackingEvent(Context context, String category, String action, String label) {
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(category, action, label), context);
    }
}
