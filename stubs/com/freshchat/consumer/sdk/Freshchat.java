// Stand-in for the Freshchat support chat SDK (not served): keeps the user locally and reports that chat is not connected.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.widget.Toast;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class Freshchat {

    private static Freshchat instance;
    private static FreshchatImageLoader imageLoader;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private String externalId;
    private String restoreId;
    private String pushRegistrationToken;
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public static void setImageLoader(FreshchatImageLoader loader) {
        imageLoader = loader;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        if (user == null) {
            throw new MethodNotAllowedException("A user is required");
        }
        this.user = user;
        return this;
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        if (externalId == null || externalId.length() == 0) {
            throw new MethodNotAllowedException("An external id is required");
        }
        this.externalId = externalId;
        this.restoreId = restoreId;
    }

    public Freshchat setUserProperty(String key, String value) {
        userProperties.put(key, value);
        return this;
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    /** The chat service cannot be reached from here, so the user is told so. */
    public static void showConversations(Context context, ConversationOptions options) {
        Toast.makeText(context, "Chat support is not connected", Toast.LENGTH_LONG).show();
    }

    /**
     * Always false in this stub, so no push is ever treated as Freshchat's, while the SDK
     * recognises its own messages from their content.
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return false;
    }

    /**
     * The body is empty, so the push is dropped, where the SDK would process it.
     */
    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
    }
}
