/*
 * Carries one analytics event as a string map: the constructor stores category, action and label,
 * and setEventParam adds or overwrites further keys afterwards.
 */
package com.quavodor.school.application.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * A Google Analytics event: category, action and label, under the keys GAAnalytics reads.
 */
public class GAEvent extends AnalyticsEvent {

    private final Map<String, String> eventParamMap = new HashMap<String, String>();

    public GAEvent(String category, String action, String label) {
        setEventParam("category", category);
        setEventParam("action", action);
        setEventParam("label", label);
    }

    @Override
    public void setEventParam(String paramName, String paramValue) {
        eventParamMap.put(paramName, paramValue);
    }

    @Override
    public Map<String, String> getEventParamMap() {
        // Returns the live map, not a copy, so a caller's changes reach the event.
        return eventParamMap;
    }
}
