/*
 * Static helpers that send an event through a given Analytics and report activity start and stop
 * to Google Analytics. Each helper prints any exception instead of throwing it.
 */
package com.quavodor.school.application.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

public class AnalyticsHelper {

    public static void trackGAEvent(Analytics analytics,AnalyticsEvent event, Context context) {
        try {
            analytics.trackEvent(event, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void registerGA(Context context, String className) {
        try {
            // The cast needs an Activity context. Any other kind raises a ClassCastException,
            // which the catch only prints.
            GoogleAnalytics.getInstance(context).reportActivityStart((Activity) context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void UnregisterGA(Context context) {
        try {
            GoogleAnalytics.getInstance(context).reportActivityStop((Activity) context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
