// Stand-in for WebEngage's push callback interface (not served).
package com.webengage.sdk.android.callbacks;

import android.content.Context;

import com.webengage.sdk.android.actions.render.PushNotificationData;

/**
 * Hooks for a push message's receipt, display, clicks, action buttons and dismissal.
 */
public interface PushNotificationCallbacks {

    PushNotificationData onPushNotificationReceived(Context context, PushNotificationData data);

    void onPushNotificationShown(Context context, PushNotificationData data);

    boolean onPushNotificationClicked(Context context, PushNotificationData data);

    void onPushNotificationDismissed(Context context, PushNotificationData data);

    boolean onPushNotificationActionClicked(Context context, PushNotificationData data, String buttonId);
}
