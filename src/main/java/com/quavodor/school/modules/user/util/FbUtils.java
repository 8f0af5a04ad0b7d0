/*
 * Gets the signed-in Facebook user and their profile picture URL through the legacy
 * Session/Request SDK, then hands the user to a caller's callback. requsetPermission needs an
 * active session; if the email permission is missing it only requests it and returns. Otherwise it
 * fetches /me, stores the user and the callback in static fields, and calls pic, whose /me/picture
 * callback sets an "imageurl" property on that stored user and calls the stored handler. When the
 * picture lookup fails, the handler is still called, with imageurl set to an empty string. Because
 * this state is static, a second call started before the first finishes overwrites the user and
 * handler the first one will use.
 */
package com.quavodor.school.modules.user.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FbUtils {

    /**
     * Receives the /me user, with an extra "imageurl" property added by pic.
     */
    public interface QuavodorFbCallbackHandler {

        void onUserPermissionSuccess(GraphUser object);
    }

    public interface FacebookDashBoardCallBack {

        void FacebookSuccess();

    }

    /**
     * Holds a single permission; hasEmailPermission checks only its first element.
     */
    private static final List<String> EMAIL_PERMISSIONS = Arrays.asList(
            "email");
    private static final String TAG = "FbUtils";

    private static GraphUser graphuser;
    private static String imageurl;
    private static QuavodorFbCallbackHandler handler;

    /**
     * Does nothing when there is no active session. When email is not granted, it only asks for
     * it, and actionHandler is not called on that path.
     */
    public static void requsetPermission(final Context context,
            final QuavodorFbCallbackHandler actionHandler, final Activity activity) {
        Session session = Session.getActiveSession();
        MLog.e("DEBUG123-FbUtils", "graph user sdsd");
        if (session != null) {
            if (!hasEmailPermission()) {
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, EMAIL_PERMISSIONS));
            } else {
                Request request = Request.newMeRequest(Session.getActiveSession(),
                        new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                            graphuser = user;
                            // Asks for a square picture of 100dp converted to pixels by
                            // CommonUtils, passed as decimal strings.
                            pic(Integer.toString(CommonUtils.convertDpToPixel(100, context)), Integer.toString(CommonUtils.convertDpToPixel(100,
                                    context)));
                            // The picture callback reads the handler from this static field rather
                            // than from actionHandler.
                            handler = actionHandler;
                        } else {
                            // A null user shows the response's error message if there is one,
                            // otherwise a generic toast; the handler is not called.
                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                Toast.makeText(context, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Unable to connect to Facebook.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                });
                request.executeAsync();
            }
        }
    }

    private static void pic(String height, String width) {
        try {
            MLog.e("DEBUG123-FbUtils", "height " + height);
            MLog.e("DEBUG123-FbUtils", "width " + width);
            Bundle params = new Bundle();
            // With redirect false the Graph API answers with JSON shaped {"data":{"url":...}}
            // instead of the image bytes, which is what the callback parses.
            params.putBoolean("redirect", false);
            params.putString("height", height);
            params.putString("type", "normal");
            params.putString("width", width);
            new Request(Session.getActiveSession(), "/me/picture", params, HttpMethod.GET,
                    new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    try {
                        GraphObject go = response.getGraphObject();
                        JSONObject responser = go.getInnerJSONObject();
                        MLog.e("DEBUG123-FbUtils", "responser " + responser);
                        JSONObject jsonObjectData = responser.getJSONObject("data");
                        imageurl = jsonObjectData.getString("url");

                        graphuser.setProperty("imageurl", imageurl);

                        handler.onUserPermissionSuccess(graphuser);
                    } catch (Exception e) {
                        graphuser.setProperty("imageurl", "");
                        handler.onUserPermissionSuccess(graphuser);
                    }
                }
            }).executeAsync();

        } catch (Exception e) {
            // Covers a failure while building or starting the request, again calling the handler
            // with an empty imageurl.
            graphuser.setProperty("imageurl", "");
            handler.onUserPermissionSuccess(graphuser);
        }

    }

    /**
     * Returns the URL from the last successful picture lookup; it is null until one succeeds and
     * is not cleared on failure.
     */
    public static String getFbProfileImageUrl() {
        return imageurl;
    }

    /**
     * False when there is no active session or its permissions do not include "email".
     */
    private static boolean hasEmailPermission() {
        Session session = Session.getActiveSession();
        return session != null
                && session.getPermissions().contains(EMAIL_PERMISSIONS.get(0));
    }

}
