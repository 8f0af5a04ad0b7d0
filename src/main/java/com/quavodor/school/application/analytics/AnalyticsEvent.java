/*
 * Abstract event made of named string parameters, set one by one and read back as a map.
 */
package com.quavodor.school.application.analytics;

import java.util.Map;

public abstract class AnalyticsEvent {

    public abstract void setEventParam(String paramName, String paramValue);

    public abstract Map<String, String> getEventParamMap();

}
