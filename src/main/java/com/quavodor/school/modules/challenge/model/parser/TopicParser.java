package com.quavodor.school.modules.challenge.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import org.json.JSONException;

public class TopicParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
        return null;
    }
}
