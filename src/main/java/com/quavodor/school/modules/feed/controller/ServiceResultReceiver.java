/*
 * Wraps ResultReceiver so a screen can attach a listener after creating it. Results that arrive in
 * onReceiveResult are passed on to that listener.
 */
package com.quavodor.school.modules.feed.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Passes what a service sends back (DowngradeImageService) to the receiver set here, on the
 * handler's thread.
 */
public class ServiceResultReceiver extends ResultReceiver {

    /**
     * Null until setReceiver is called, and it may be set back to null; any result that arrives
     * while it is null is dropped.
     */
    private Receiver mReceiver;

    public ServiceResultReceiver(Handler handler) {
        // With a null handler, results are delivered on whatever thread sends them.
        super(handler);
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
