/*
 * Registers this device's Firebase messaging token with the server and reports notification open
 * or delivery events. The token flow is asynchronous: the token is fetched, then sent only if the
 * user is logged in and SharedPrefUtils accepts it. The request goes out through a second instance
 * that reports back to this one. deviceAccessToken links the two steps: it is set when the token
 * is sent and written to preferences in onAPIResponse only once the server reports success.
 * Tracking calls build a GET URL from the event, the stats ids and the device id.
 */
package com.quavodor.school.modules.user.model.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PushNotificationManager extends Manager implements OnAPIResponseListener {

    /**
     * These values travel as the "action" query value in postNotificationTracking.
     */
    public static final int OPEN_EVENT = 1;
    public static final int DELIVER_EVENT = 2;
    /**
     * Written in sendFirebaseTokenToServer and read back in onAPIResponse. This works because that
     * outer instance is the listener registered for the request.
     */
    private String deviceAccessToken;

    public PushNotificationManager() {
    }

    public PushNotificationManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }

    public PushNotificationManager(Dao dao) {
        super(dao);
    }

    public void sendPushNotificationStatus(String tag, Map<String, String> params) {
        postData(CommonConstants.API_NOTIFICATION_DEVICE, null, params, tag);
    }

    public void getPushNotificationStatus(String tag, String deviceId, String packageId) {
        // For example, device id "abc" and package "com.x" give API_NOTIFICATION_DEVICE +
        // "/abc?fields=status&filters[package_id]=com.x".
        String url = (new StringBuilder()).append(CommonConstants.API_NOTIFICATION_DEVICE)
                .append("/").append(deviceId).append("?fields=status").append("&filters[package_id]=").append(packageId).toString();
        getData(url, null, tag);
    }

    public void postTrackingEventsOnServer(String reqId, HashMap<String, String> postParams) {
        postData(CommonConstants.TRACK_NOTIFICATIONS_API, null, postParams, reqId);
    }


    /**
     * General api for tracking notification, 2 events  :
     * Event 1= open
     * Event 2= delivered
     *
     * @param reqId    request tag
     * @param type     either NB -> Normal Broadcast or NE-> Error Statistics
     * @param statsId  if type == NB then statsId will be scheduler Id else if type == NE then statsId will be
     *                 error statistics id
     * @param event    OPEN_EVENT or DELIVER_EVENT
     */
    public void postNotificationTracking(String reqId, String type, String statsId, int event) {
        // A null type or statsId drops the event without any request.
        if (type == null || statsId == null)
            return;
        String url = CommonConstants.TRACK_NOTIFICATIONS_API;

        // Both ids default to "0" and type decides which one receives statsId. An unknown type
        // leaves both at "0" but still sends the request. For example, type "NB", statsId "42" and
        // OPEN_EVENT produce statsId=0&action=1&...&schedulerId=42.
        String schedulerId = "0";
        String errStatsId = "0";
        switch (type) {
            case "NB":
                schedulerId = statsId;
                break;
            case "NE":
                errStatsId = statsId;
                break;
        }
        url = (url + "&statsId=" + errStatsId + "&action=" + event
                + "&deviceId=" + Utils.getDeviceId(QuavodorApplication.getInstance().getApplicationContext())
                + "&schedulerId=" + schedulerId);
        getData(url, null, reqId);
    }

    public void sendFirebaseTokenToServer(Context context) {
        final Context mContext = context;
        // The token arrives asynchronously. Only a success listener is attached, so a failed
        // lookup ends here with nothing sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String token = instanceIdResult.getToken();
                        // An empty or null token is skipped rather than forwarded.
                        if (!TextUtils.isEmpty(token)) {
                            sendFirebaseTokenToServer(mContext, token);
                        }
                    }
                });
    }

    public void sendFirebaseTokenToServer(Context context, final String token) {
        AuthManager authManager = new AuthManager();
        // If the user is logged out or the token fails the preferences check, nothing is sent and
        // deviceAccessToken keeps its old value.
        if (authManager.isUserLoggedIn() && SharedPrefUtils.isFCMTokenValid(token)) {
            deviceAccessToken = token;
            Map<String, String> postParams = getPushParams(context, token, OPEN_EVENT, true);
            // The new instance is given this object as its listener, so the reply reaches this
            // onAPIResponse, where deviceAccessToken is available. The tag string has to match the
            // case label there.
            PushNotificationManager pushNotificationManager = new PushNotificationManager(new PushNotificationParser(), this);
            pushNotificationManager.sendPushNotificationStatus("SEND_PUSH_NOTIFICATION_STATUS", postParams);
        }
    }

    /**
     * userLoggedIn chooses between the "logged_in" and "isLogOut" keys, so exactly one of them is
     * present. status and push_mode are fixed, and device_type is "Tab" when CommonUtils reports a
     * tablet and "Phone" otherwise.
     */
    public Map<String, String> getPushParams(Context context, String accessToken, int event, boolean userLoggedIn) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", context.getPackageName());
        params.put("device_id", CommonUtils.getUniqueDeviceId(context));
        params.put("os_version", "Android " + Build.VERSION.RELEASE);
        params.put("app_version", CommonUtils.getVersion(context));

        if (userLoggedIn)
            params.put("logged_in", "1");
        else
            params.put("isLogOut", "1");

        params.put("status", "1");
        params.put("access_token", accessToken);
        params.put("push_mode", "3");
        String deviceType = "Phone";
        if (CommonUtils.isTablet(context)) {
            deviceType = "Tab";
        }
        params.put("device_type", deviceType);
        return params;
    }

    @Override
    public void onAPIResponse(AppData response, String requestId) {
        // The token is saved to preferences only after the server confirms success. A null or
        // failed response leaves the stored value unchanged.
        if (response != null && response.isSucceeded()) {
            switch (requestId) {
                case "SEND_PUSH_NOTIFICATION_STATUS":
                    if (!TextUtils.isEmpty(deviceAccessToken)) {
                        SharedPrefUtils.updateFCMAccessToken(deviceAccessToken);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestId) {

    }

    @Override
    public void onInternalServerError(String requestId, String statusMessage) {

    }
}
