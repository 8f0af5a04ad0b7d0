// Stand-in for Firebase Crashlytics: the only served version needs a newer Firebase and Kotlin coroutines than the rest
// of the app's Firebase libraries, so crash reports are written to the log instead of being sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "user " + identifier);
    }

    public void setCustomKey(String key, String value) {
        // Only logs, with key and value joined with no separator, while real Crashlytics attaches
        // the key to later reports.
        Log.d(TAG, key + value);
    }
}
