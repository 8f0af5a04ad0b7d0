/*
 * Builds the phone OTP send and verify requests and hands them to the inherited postData, always
 * with a null body and every value (mobile number, app key, OTP, device id) carried as a request
 * header. The contentType string is forwarded unchanged to postData; OTPParser switches on such
 * strings when it turns the matching responses into AppData.
 */
package com.quavodor.school.modules.account.model.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class OTPManager extends Manager {
    public static final String API_SEND_OTP_TO_MOBILE = CommonConstants.MN_DOMAIN_NAME + "/userapi/verify/phone?op_code=send_otp&version=2";
    public static final String OTP_FILE_NAME = "OtpFile";

    public OTPManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public OTPManager() {

    }

    public OTPManager(Dao dao) {
        super(dao);
    }

    public void sendOtp(String contentType, String mobileNo) {
        Map<String, String> headers = new HashMap<>();
        headers.put("mobile", mobileNo);

        // Only the mobile header is set here; the overload below adds app_key to the same request.
        postData(API_SEND_OTP_TO_MOBILE, null, headers, contentType);
    }
    public void sendOtp(String contentType, String mobileNo,String app_key) {
        Map<String, String> headers = new HashMap<>();
        headers.put("mobile", mobileNo);
        headers.put("app_key", app_key);

        postData(API_SEND_OTP_TO_MOBILE, null, headers, contentType);
    }

    public void verifyOtp(String contentType, String userId, String otp, String mobileNo, Context context) {
        HashMap<String,String> headers = new HashMap<>();
        headers.put("mobile", mobileNo);
        headers.put("otp", otp);
        // The device id is recomputed from the given context on every call, so verifyOtp needs a
        // usable Context and not just the stored fields.
        headers.put("device_id", CommonUtils.getUniqueDeviceId(context));
        // userId is inserted into the path exactly as passed, with no encoding, so it must already
        // be URL-safe.
        String url=CommonConstants.MN_DOMAIN_NAME + "/userapi/users/" + userId + "/verify/phone?mode=3&version=2";
        postData(url, null, headers, contentType);
    }
}
