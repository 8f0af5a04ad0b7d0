/*
 * Turns the system's close-system-dialogs broadcast into Home key callbacks:
 * setOnHomePressedListener builds the receiver, startWatch registers it on the stored context and
 * stopWatch removes it. The broadcast's "reason" extra picks the callback, "homekey" for
 * onHomePressed and "recentapps" for onHomeLongPressed. The listener must be set before
 * startWatch, since until then there is no receiver to register.
 */
package com.quavodor.school.application.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the Home key through the system's "close system dialogs" broadcast, between
 * startWatch and stopWatch.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        // A new receiver is built on every call, replacing the previous reference.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast without a reason, or one arriving after the listener was set to
                // null, is ignored; any other reason falls through both branches below.
                if (reason == null || HomeWatcher.this.listener == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    HomeWatcher.this.listener.onHomePressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    HomeWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        // Before a listener is set this is a no-op, and no callbacks will come.
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it lets stopWatch run before startWatch or twice.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
