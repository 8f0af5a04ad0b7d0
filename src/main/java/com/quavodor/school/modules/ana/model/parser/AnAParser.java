/*
 * Satisfies ApiParser with a parse that returns null for every response, so no parsed data comes
 * back.
 */
package com.quavodor.school.modules.ana.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;

import org.json.JSONException;

public class AnAParser implements ApiParser {
    @Override
    public AppData parseApiResponse(String response, String uid, String type) throws JSONException {

        return null;
    }
}
