/*
 * Wraps android.util.Log and checks the application's debugging status on every call, so logging
 * follows that status at run time.
 */
package com.quavodor.school.common;

import android.util.Log;

import com.quavodor.school.application.QuavodorApplication;

/**
 * App log. Messages are written only while the application is debuggable (see
 * QuavodorApplication.getDebuggingStatus), and before the application exists.
 */
public class MLog {

    private static boolean isEnabled() {
        QuavodorApplication application = QuavodorApplication.getInstance();
        return application == null || application.getDebuggingStatus();
    }

    public static void e(String tag, String message) {
        if (isEnabled()) {
            // Concatenating with "" turns a null message into the text "null".
            Log.e(tag, "" + message);
        }
    }

    public static void d(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, "" + message);
        }
    }

    public static void i(String tag, String message) {
        if (isEnabled()) {
            Log.i(tag, "" + message);
        }
    }
}
