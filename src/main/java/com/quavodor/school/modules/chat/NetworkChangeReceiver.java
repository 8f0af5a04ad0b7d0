/*
 * Receives connectivity broadcasts and passes a connected flag to a single listener held in a
 * static field, which ChatActivity sets while in the foreground and clears when it stops or goes
 * back.
 */
package com.quavodor.school.modules.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkConnectionChangeInterface {
        void onConnectionChange(Boolean isConnected);
    }

    /**
     * One shared slot: a new assignment replaces the earlier listener, and while it is null events
     * are only logged.
     */
    public static NetworkConnectionChangeInterface networkConnectionChangeInterface;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Boolean isConnected = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Connected only when an active network exists and reports isConnected.
        isConnected = activeNetwork != null && activeNetwork.isConnected() ? true : false;

        if (networkConnectionChangeInterface != null) {
            networkConnectionChangeInterface.onConnectionChange(isConnected);
        } else {
            Log.d("chatlog", "interface is null");
        }
    }

}
