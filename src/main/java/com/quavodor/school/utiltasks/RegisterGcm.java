/*
 * Sends either a push-notification registration update or a logout request for this device, and
 * broadcasts the outcome within the app. The constructor starts the call at once when the network
 * is connected; isLogout selects the request: 0 posts device, app and status details with
 * logged_in set to "1", while any other value posts a logout with the user id and the same device
 * details. The response callback checks the tag and data: a logout that returns data clears the
 * offline flag, deletes the stored user and broadcasts islogout_gcm, while every other outcome
 * broadcasts a status extra chosen by pushNotificationStatus. The stored Context is used later for
 * that local broadcast.
 */
package com.quavodor.school.utiltasks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterGcm implements OnAPIResponseListener {

    private String deviceAccesstoken;
    /**
     * Every constructor call overwrites this initial value with the caller's status.
     */
    private int pushNotificationStatus = 2;
    private static final String TAG = "DEBUG123-RegisterGcm";
    private Context context;
    private int error = 0;
    private int logouterror = 0;
    private int isLogout;

    /**
     * Work starts in the constructor, so creating an instance is enough to send the request; when
     * offline nothing is sent and no broadcast ever follows.
     */
    public RegisterGcm(Context context, String deviceAccesstoken,
            int isLogout, int pushNotificationStatus) {
        this.context = context;
        this.deviceAccesstoken = deviceAccesstoken;
        this.isLogout = isLogout;
        this.pushNotificationStatus = pushNotificationStatus;
        if (NetworkUtils.isConnected(context)) {
            makeGcmRegisterCall(context);
        }
    }

    private void makeGcmRegisterCall(Context context) {
        String deviceId = CommonUtils.getUniqueDeviceId(context);
        // Only whether the token is present is logged, not the token itself.
        MLog.e("DEBUG123-DEBUG123-RegisterGcm", " deviceAccesstoken"
                + (deviceAccesstoken != null ? " present" : " null"));
        MLog.e("DEBUG123-DEBUG123-RegisterGcm", " OS version" + Build.VERSION.RELEASE);
        MLog.e("DEBUG123-DEBUG123-RegisterGcm", " App version" + CommonUtils.getVersion(context));
        // Both this log line and the logout branch read the user id from getAccountData, so
        // account data must be set before this runs.
        MLog.e("DEBUG123-DEBUG123-RegisterGcm",
                " USER id"
                        + QuavodorApplication.getInstance().getAccountData()
                                .getQuavodorUserID());
        MLog.e("DEBUG123-DEBUG123-RegisterGcm", " Is Tablet" + CommonUtils.isTablet(context));
        // isLogout 0 means a status update while logged in; any other value, such as 1, is sent as
        // the logout request's isLogOut field.
        if (isLogout == 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_id",
                    "com.quavodor.school");
            params.put("device_id", deviceId);
            params.put("os_version",
                    "Android " + Build.VERSION.RELEASE);
            params.put("app_version",
                    CommonUtils.getVersion(context));
            params.put("logged_in", "1");
            params.put("status", pushNotificationStatus
                    + "");
            params.put("access_token",
                    deviceAccesstoken);
            if (CommonUtils.isTablet(context))
                params.put("device_type", "Tab");
            else
                params.put("device_type", "Phone");
            // The tag "SEND_PUSH_NOTIFICATION_STATUS" does not match the logout check in
            // onAPIResponse, so its response always takes the status-broadcast branch.
            new PushNotificationManager(new PushNotificationParser(), this)
                    .sendPushNotificationStatus(
                            "SEND_PUSH_NOTIFICATION_STATUS",
                            params);
        } else {
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("userId",
                    "" + QuavodorApplication.getInstance().getAccountData()
                            .getQuavodorUserID());
            nameValuePairs.put("appId",
                    "com.quavodor.school");
            nameValuePairs.put("deviceId", deviceId);
            nameValuePairs.put("source", "1");
            nameValuePairs.put("osVersion", "Android "
                    + Build.VERSION.RELEASE);
            nameValuePairs.put("appVersion",
                    CommonUtils.getVersion(context));
            if (CommonUtils.isTablet(context)) {
                nameValuePairs.put("deviceType",
                        "Tab");
            } else {
                nameValuePairs.put("deviceType",
                        "Phone");
            }

            nameValuePairs.put("isLogOut", isLogout
                    + "");
            nameValuePairs.put("pushNotificationStatus",
                    pushNotificationStatus + "");
            nameValuePairs
                    .put("deviceAccessToken",
                            deviceAccesstoken);
            // The tag "LOGOUT_USER" is what onAPIResponse compares against to decide whether to
            // delete the user.
            new UserManager(new UserParser(), this).logout(
                    "LOGOUT_USER", nameValuePairs);
        }
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // appData is null-checked first, so requestTag is only compared when there is a response
        // object; a logout whose response has null data falls into the status-broadcast branch
        // instead.
        if (appData != null && appData.getData() != null
                && requestTag.equals("LOGOUT_USER")) {
            OfflineUtils.isValidOfflineUser = false;
            Intent broadcastIntent = new Intent();
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            broadcastIntent.setAction("com.meritnaton.GCM_ACTION_CHANGED");
            broadcastIntent.putExtra("islogout_gcm", 1);
            MLog.e("DEBUG123-RegisterGcm", "syso  deelete  user");
            // The user is deleted before the broadcast, so receivers handling islogout_gcm already
            // see the user removed.
            QuavodorApplication.getInstance().deleteUser();
            // LocalBroadcastManager delivers only to receivers registered inside this app's
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        } else {
            Intent broadcastIntent = new Intent();
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            broadcastIntent.setAction("com.meritnaton.GCM_ACTION_CHANGED");
            if (pushNotificationStatus == 0) {
                broadcastIntent.putExtra("status_gcmzero", 1);
            } else {
                broadcastIntent.putExtra("status_gcmone", 1);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Nothing to do
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestTag) {
        // Nothing to do
    }
}
