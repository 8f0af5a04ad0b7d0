/*
 * Satisfies the ApiParser contract without parsing anything: every response yields null, whatever
 * its URL or id.
 */
package com.quavodor.school.application.webengage;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;

import org.json.JSONException;

public class WebEngageApiParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String requestUrl, String responseStr, String responseId) throws JSONException {
        return null;
    }

}
