// Stand-in for Applozic's stored login state (not served): no user is ever registered here.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class MobiComUserPreference {

    private static MobiComUserPreference instance;

    public static synchronized MobiComUserPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MobiComUserPreference();
        }
        return instance;
    }

    public boolean isRegistered() {
        return false;
    }
}
