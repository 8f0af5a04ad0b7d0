/*
 * Turns chat API responses into AppData, picking a parser by request type; any other request type
 * yields null.
 */
package com.quavodor.school.modules.chat;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatParser implements ApiParser {
    @Override
    public AppData parseApiResponse(String endpointUrl, String responseBody, String requestType) throws JSONException {
        switch (requestType){
            case "REQ_MNCHAT_NOTIFICATION_TRACK" :
                return parseMNChatNotificationResponse(responseBody);
            default :
                return null;
        }
    }

    /**
     * A body that is not a JSON object throws JSONException to the caller. Otherwise it returns a
     * new AppData from the no-argument constructor, with nothing copied in from the body.
     */
    private AppData parseMNChatNotificationResponse(String responseBody) throws JSONException {
        JSONObject jsonData = new JSONObject(responseBody);
        AppData dummyData = new AppData();
        if (jsonData.has("status")) {
            int status = jsonData.getInt("status");
        }
        return dummyData;
    }
}
