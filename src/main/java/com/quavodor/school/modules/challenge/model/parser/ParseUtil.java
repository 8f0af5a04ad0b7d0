/*
 * Small static helpers that read from org.json objects without throwing. A null container or key,
 * a missing entry, or a value of the wrong type gives null, or 0 for ints.
 */
package com.quavodor.school.modules.challenge.model.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for the challenge api answers: a missing key, index or object gives null (0
 * for ints) instead of an exception.
 */
public class ParseUtil {

    public static JSONObject getJsonObjectFromJsonObjectAtKey(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    public static JSONArray getJsonArrayyFromJsonOjbectAtKey(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        return jsonObject.optJSONArray(key);
    }

    public static JSONObject getJsonObjectFromJsonArrayAtIndex(JSONArray jsonArray, int index) {
        if (jsonArray == null) {
            return null;
        }
        return jsonArray.optJSONObject(index);
    }

    public static String getStringFromJsonObjectAtKey(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for a JSON null, so both give null here
        // instead of whatever text optString would return.
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key);
    }

    public static int getIntFromJsonObjectAtKey(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return 0;
        }
        // A value that is not a number and cannot be read as one also gives 0.
        return jsonObject.optInt(key);
    }
}
