/*
 * Receives an API call's outcome, either a parsed AppData, a JSON parsing failure or a server
 * error for a URL, each with its request tag.
 */
package com.quavodor.school.application.model.listener;

import com.quavodor.school.application.model.data.AppData;

import org.json.JSONException;

public interface OnAPIResponseListener {
	void onAPIResponse(AppData appData, String requestTag);
	void onAPIParsingException(JSONException e, String requestTag);
	void onInternalServerError(String url, String requestTag);
}
