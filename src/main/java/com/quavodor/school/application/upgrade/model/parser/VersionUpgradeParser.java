/*
 * Turns the JSON text of the version status call into an AppVersionStatusData for the manager's
 * listener. A failure answer becomes an object that carries only error details.
 */
package com.quavodor.school.application.upgrade.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.school.application.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the version status answer: status 1 with a "data" object, else an "error" object.
 */
public class VersionUpgradeParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String url, String response, String requestTag) throws JSONException {
        JSONObject responseObject = new JSONObject(response);
        AppVersionStatusData statusData = new AppVersionStatusData();
        // optInt gives 0 for a missing or non-numeric status. Such an answer is handled as a
        // failure and returned with status null.
        if (responseObject.optInt(STATUS) != 1) {
            Utils.handleFailure(responseObject, statusData);
            return statusData;
        }
        // A success answer without a "data" object throws JSONException to the caller, and so does
        // a missing "status" below.
        JSONObject data = responseObject.getJSONObject(DATA);
        statusData.setId(Utils.parseString(data.optString("id"), null));
        statusData.setStatus(data.getString("status"));
        // optString gives "" for a missing key, and parseString turns that into null, as it does
        // the text "null".
        statusData.setMessage(Utils.parseString(data.optString("message"), null));
        statusData.setText(Utils.parseString(data.optString("text"), null));
        statusData.setUrl(Utils.parseString(data.optString("url"), null));
        statusData.setStart_date(Utils.parseString(data.optString("start_date"), null));
        statusData.setEnd_date(Utils.parseString(data.optString("end_date"), null));
        ArrayList<String> images = new ArrayList<String>();
        JSONArray imageArray = data.optJSONArray("images");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                images.add(imageArray.getString(i));
            }
        }
        // Always set, and empty when "images" is missing or not an array, so readers never get a
        // null list.
        statusData.setData(images);
        return statusData;
    }
}
