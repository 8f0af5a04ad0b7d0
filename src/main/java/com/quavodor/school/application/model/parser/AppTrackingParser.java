/*
 * Implements ApiParser for app tracking, but parseApiResponse ignores its arguments and returns
 * null for every input.
 */
package com.quavodor.school.application.model.parser;

import com.quavodor.school.application.model.data.AppData;

import org.json.JSONException;

public class AppTrackingParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String response, String url, String method) throws JSONException {
        return null;
    }
}
