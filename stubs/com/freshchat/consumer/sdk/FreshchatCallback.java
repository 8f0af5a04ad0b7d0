// Stand-in for the Freshchat image load callback (not served).
package com.freshchat.consumer.sdk;

public interface FreshchatCallback {

    void onSuccess();

    void onError();
}
