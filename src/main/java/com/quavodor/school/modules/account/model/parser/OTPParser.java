/*
 * Turns JSON responses from the OTP endpoints into AppData, picking a parser by the contentType
 * string. A successful send yields the OTP string as data, and a successful verify yields a
 * Boolean verified flag. Failures set an error code and message instead.
 */
package com.quavodor.school.modules.account.model.parser;

import android.text.TextUtils;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPParser implements ApiParser {

    @Override
    public AppData parseApiResponse(String errorDetails, String response, String contentType) throws JSONException {
        AppData appData = null;

        // A contentType matching neither case leaves appData null, and a null contentType makes
        // the string switch throw NullPointerException.
        switch (contentType) {
            case "SEND_OTP_SMS_FOR_AUTH":
                appData = parseSendOtpResponse(response);
                break;

            case "VERIFY_OTP":
                appData = parseVerifyOtpResponse(response);
                break;
        }

        return appData;
    }

    /**
     * Parses the response for the OTP verify.
     * @param response - api response as received from server.
     * @return - parsed appdata.
     * @throws JSONException
     */
    private AppData parseVerifyOtpResponse(String response) throws JSONException {
        AppData appData = new AppData();

        JSONObject jsonObject = new JSONObject(response);
        // getInt throws JSONException when status is absent. Any value other than 1 takes the
        // failure branch, which then requires an error object.
        if (jsonObject.getInt("status") == 1) {
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            if (dataJsonObject.has("UserIdentity")) {
                JSONObject userKeyValObj = dataJsonObject.getJSONObject("UserIdentity");

                // With a null fallback, a missing key gives null, so a missing, empty or "0" value
                // all mean not verified. For example, "1" sets data to true.
                String val = userKeyValObj.optString("verified", null);
                if(val == null || TextUtils.isEmpty(val) || val.equals("0")) {
                    appData.setData(false);
                } else {
                    appData.setData(true);
                }
            } else {
                // A success response without UserIdentity is still reported as an error, with code
                // 0, and no data is set.
                appData.setErrorCode(0);
                appData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
            }
        } else {
            JSONObject errorObject = jsonObject.getJSONObject("error");
            appData.setErrorCode(errorObject.getInt("code"));
            appData.setErrorMessage(errorObject.getString("message"));
        }

        return appData;
    }

    /**
     * Parses the response for the send otp.
     *
     * @param response - api response as received from server.
     * @return - parsed appdata.
     * @throws JSONException
     */
    private AppData parseSendOtpResponse(String response) throws JSONException {
        AppData appData = new AppData();

        JSONObject jsonObject = new JSONObject(response);
        int status = jsonObject.getInt("status");
        if (status == 1) {
            // When data is absent, the returned AppData carries neither data nor an error. A
            // missing otp gives an empty string.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                String otp = dataObject.optString("otp");
                appData.setData(otp);
            }
        } else {
            // getString returns the text of a nested object as well as a plain string, so
            // re-parsing it handles an error sent either way.
            JSONObject errorJson = new JSONObject(jsonObject.getString("error"));
            String errorCode = errorJson.getString("code");
            // code is compared as text, so a numeric 140013 also matches. Only that code passes
            // the server message through, and both branches report code 0.
            if (errorCode.equals("140013")) {
                appData.setErrorCode(0);
                appData.setErrorMessage(errorJson.getString("message"));
            } else {
                appData.setErrorCode(0);
                appData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
            }
        }

        return appData;
    }
}
