/*
 * Receives parse failures: JSON errors with their cause, other failures without it.
 */
package com.quavodor.school.application.model.listener;

import org.json.JSONException;

public interface ParsingExceptionCallback {
    void onApiParsingException(JSONException e);
    void onException();
}
