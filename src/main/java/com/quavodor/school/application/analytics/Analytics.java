/*
 * Abstract base with one method that sends an event using a context.
 */
package com.quavodor.school.application.analytics;

import android.content.Context;

public abstract class Analytics {


    public abstract void trackEvent(AnalyticsEvent event, Context context);
}
