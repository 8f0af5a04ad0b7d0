// Stand-in for Applozic's push receiver (not served): chat pushes are recognised by their key.
package com.applozic.mobicomkit.api.notification;

import android.content.Context;

import java.util.Map;

public class MobiComPushReceiver {

    private static final String MESSAGE_KEY = "APPLOZIC_";

    public static boolean isMobiComPushNotification(Map<String, String> data) {
        if (data == null) {
            return false;
        }
        for (String key : data.keySet()) {
            if (key != null && key.startsWith(MESSAGE_KEY)) {
                return true;
            }
        }
        return false;
    }

    /** The chat is not connected, so its pushes are dropped. */
    public static void processMessageAsync(Context context, Map<String, String> data) {
    }
}
