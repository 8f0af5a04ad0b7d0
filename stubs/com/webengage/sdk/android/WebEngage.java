// Stand-in for the WebEngage engagement SDK (not served): keeps calls local, sends nothing.
package com.webengage.sdk.android;

import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.Map;

public class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();
    /**
     * Both callbacks are only stored and never called, unlike the WebEngage SDK, which calls them
     * as push and in-app messages arrive.
     */
    private static PushNotificationCallbacks pushNotificationCallbacks;
    private static InAppNotificationCallbacks inAppNotificationCallbacks;

    private final Analytics analytics = new Analytics();
    private final User user = new User();
    private String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    public static void registerPushNotificationCallback(PushNotificationCallbacks callbacks) {
        pushNotificationCallbacks = callbacks;
    }

    public static void registerInAppNotificationCallback(InAppNotificationCallbacks callbacks) {
        inAppNotificationCallbacks = callbacks;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }

    /** Push messages from the engagement service are not rendered by the stand-in. */
    public void receive(Map<String, String> data) {
    }
}
