/*
 * Parses each answer as one JSON object. The error details and the status are read independently,
 * so an answer holding both sets the error fields and also carries the status as data.
 */
package com.quavodor.school.modules.user.model.parser;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the push notification calls (device status, notification tracking). The
 * data is the "status" of the answer ("success" when the server took it), or the raw answer when
 * it has no status; an error answer sets the error code and message.
 */
public class PushNotificationParser implements ApiParser {

	@Override
	public AppData parseApiResponse(String url, String response, String tag)
			throws JSONException {
		AppData appData = new AppData();
		JSONObject jsonRoot = new JSONObject(response);
		// An "error" value that is not an object is ignored, so the error fields stay as a new
		// AppData has them.
		if (jsonRoot.has(ERROR) && jsonRoot.optJSONObject(ERROR) != null) {
			JSONObject error = jsonRoot.getJSONObject(ERROR);
			appData.setErrorCode(error.optInt(code));
			appData.setErrorMessage(error.optString(MESSAGE));
		}
		if (jsonRoot.has(STATUS)) {
			appData.setData(jsonRoot.optString(STATUS));
		} else {
			appData.setData(response);
		}
		return appData;
	}
}
