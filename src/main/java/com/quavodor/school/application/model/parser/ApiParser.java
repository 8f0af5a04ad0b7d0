/*
 * Declares the contract for turning a raw API response string into AppData, plus shared JSON key
 * names for parsers.
 */
package com.quavodor.school.application.model.parser;

import com.quavodor.school.application.model.data.AppData;

import org.json.JSONException;

public interface ApiParser {

    String code ="code";
    String ERROR="error";
    String STATUS="status";
    String DATA="data";
    String MESSAGE="message";

    AppData parseApiResponse(String response, String url, String method) throws JSONException;
}
