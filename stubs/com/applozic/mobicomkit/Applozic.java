// Stand-in for the Applozic chat SDK (not served): keeps the settings and reports that chat is not connected.
package com.applozic.mobicomkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.listners.AlPushNotificationHandler;

public class Applozic {

    private static Applozic instance;

    private final Context context;
    private String applicationKey;
    private String deviceRegistrationId;

    private Applozic(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Applozic getInstance(Context context) {
        if (instance == null) {
            instance = new Applozic(context);
        }
        return instance;
    }

    public static Applozic init(Context context, String applicationKey) {
        Applozic applozic = getInstance(context);
        applozic.applicationKey = applicationKey;
        return applozic;
    }

    public String getDeviceRegistrationId() {
        return deviceRegistrationId;
    }

    public Applozic setDeviceRegistrationId(String deviceRegistrationId) {
        this.deviceRegistrationId = deviceRegistrationId;
        return this;
    }

    /** The chat server cannot be reached from here: the handler hears a failure on the main thread. */
    public static void loginUser(final Context context, User user, final AlLoginHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(new RegistrationResponse(), new Exception("Chat is not connected"));
            }
        });
    }

    /**
     * Always reports a failure on the main thread and never uses the token, whereas the SDK sends
     * the token to the chat server.
     */
    public static void registerForPushNotification(Context context, String pushToken,
                                                   final AlPushNotificationHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(new RegistrationResponse(), new Exception("Chat is not connected"));
            }
        });
    }
}
