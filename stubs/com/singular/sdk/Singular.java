// Stand-in for the Singular attribution SDK (not served): keeps the user id, reports nothing.
package com.singular.sdk;

import android.content.Context;

public class Singular {

    private static String customUserId;

    public static boolean init(Context context, SingularConfig config) {
        // Always false here, so callers see a failed start; the Singular SDK returns true once it
        // has started.
        return false;
    }

    public static void setCustomUserId(String userId) {
        customUserId = userId;
    }

    public static void unsetCustomUserId() {
        customUserId = null;
    }

    public static boolean event(String name) {
        return false;
    }
}
