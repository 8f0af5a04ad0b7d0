/*
 * Turns the JSON bodies of the offer check and trial activation calls into NUUData, choosing the
 * parser by request tag. Both parsers read "status": 1 means read the "data" object, any other
 * value means copy the "error" object's code and message. A successful activation that grants
 * access also parses the coupon and its expiry date. It then stores the result under a per-user
 * key and on the application instance, so coupon details outlive the request. Missing required
 * keys raise JSONException to the caller.
 */
package com.quavodor.school.modules.nuu_mobile.model.parser;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.nuu_mobile.model.data.NUUData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NuuMobileParser implements ApiParser {

    @Override
    public AppData parseApiResponse(final String url, final String response, final String tag) throws JSONException {
        // A null tag makes the string switch throw NullPointerException.
        switch (tag) {
            case "CHECK_NUU_OFFER":
                return parseImeiVerificationResponse(response);
            case "ACTIVATE_NUU_OFFER":
                return parseFreeTrialActivationResponse(response);
        }

        // Any other tag gets null instead of a parsed object, so callers sharing this parser must
        // check for it.
        return null;
    }

    private AppData parseImeiVerificationResponse(final String response) throws JSONException {
        NUUData parsedResponse = new NUUData();

        JSONObject responseObject = new JSONObject(response);
        // getInt throws JSONException when "status" is missing, and the exception leaves the
        // method.
        if (responseObject.getInt("status") == 1) {
            JSONObject dataObject = responseObject.getJSONObject("data");
            parsedResponse.setVerificationCode(Utils.parseInt(dataObject.getString("verification"), 0));
            // Code 2 means the offer was already used, so the message goes to
            // alreadyTakenForGrade; code 1 puts the same message into trialPeriod; any other code
            // sets neither.
            if (parsedResponse.getVerificationCode() == 2) {
                parsedResponse.setAlreadyTakenForGrade(dataObject.optString("message"));
            }
            if (parsedResponse.getVerificationCode() == 1) {
                parsedResponse.setTrialPeriod(dataObject.optString("message"));
            }
        } else {
            // The error code defaults to 0 and the message to "Something went wrong" when the keys
            // are absent.
            JSONObject errorObject = responseObject.getJSONObject("error");
            parsedResponse.setErrorCode(errorObject.optInt("code", 0));
            parsedResponse.setErrorMessage(errorObject.optString("message", "Something went wrong"));
        }

        return parsedResponse;
    }

    private AppData parseFreeTrialActivationResponse(final String response) throws JSONException {
        NUUData parsedResponse = new NUUData();

        JSONObject responseObject = new JSONObject(response);
        if (responseObject.getInt("status") == 1) {
            JSONObject dataObject = responseObject.getJSONObject("data");
            parsedResponse.setVerificationCode(Utils.parseInt(dataObject.getString("verification"), 0));
            // Only the presence of an "access" key counts, not its value, so even a null or false
            // value marks the trial as activated.
            parsedResponse.setActivated(dataObject.has("access"));
            if (parsedResponse.isActivated()) {
                // With "access" present, "coupon" is required; getJSONObject throws if it is
                // missing, and nothing is saved.
                JSONObject couponObject = dataObject.getJSONObject("coupon");
                parsedResponse.setCouponCode(couponObject.optString("code"));
                parsedResponse.setCouponDiscountValue(couponObject.optInt("discount"));
                // optString gives an empty string for a missing key, and the null fallback is
                // handed to Utils.parseString so the date block can be skipped.
                String strDate = Utils.parseString(couponObject.optString("coupon_expiry"), null);
                if (strDate != null) {
                    try {
                        // A new formatter is created on each call; a malformed date is only
                        // logged, leaving the formatted string null and the epoch value 0.
                        Date simpleDate = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
                        parsedResponse.setCouponExpiryDateFormatted(new SimpleDateFormat("MMM dd, yyyy").format(simpleDate));
                        parsedResponse.setCouponExpiryDate(simpleDate.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * save coupon info for the user as well as in application
                 */
                try {
                    // The key is "coupon" plus the user id, for example "coupon42" for user 42, so
                    // each user has a separate saved copy.
                    int uid = QuavodorApplication.getInstance().getLoggedInUserId();
                    new AuthManager().saveSerializedBeanObject(QuavodorApplication.getInstance().getApplicationContext(), "coupon" + uid, parsedResponse);
                    // Any failure while saving or caching is logged and swallowed, so the parsed
                    // result is still returned.
                    QuavodorApplication.getInstance().setNuuOfferData(parsedResponse);
                } catch (Exception e) {e.printStackTrace();}
            }
        } else {
            JSONObject errorObject = responseObject.getJSONObject("error");
            parsedResponse.setErrorCode(errorObject.optInt("code", 0));
            parsedResponse.setErrorMessage(errorObject.optString("message", "Something went wrong"));
        }

        return parsedResponse;
    }
}
