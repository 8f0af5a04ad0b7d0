// Stand-in for Applozic's registration client (not served): the chat server cannot be reached.
package com.applozic.mobicomkit.api.account.register;

import android.content.Context;

public class RegisterUserClientService {

    private final Context context;

    public RegisterUserClientService(Context context) {
        this.context = context;
    }

    public RegistrationResponse updatePushNotificationId(String pushNotificationId) throws Exception {
        throw new Exception("Chat is not connected");
    }
}
