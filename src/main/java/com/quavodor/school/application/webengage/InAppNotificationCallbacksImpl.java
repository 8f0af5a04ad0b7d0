/*
 * Receives the WebEngage SDK's in-app notification lifecycle callbacks and only logs each stage
 * with the notification's experiment id. Nothing is altered: the prepared data comes back as
 * received, and every click returns false.
 */
package com.quavodor.school.application.webengage;

import android.content.Context;
import android.util.Log;

import com.webengage.sdk.android.actions.render.InAppNotificationData;
import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks;

public class InAppNotificationCallbacksImpl implements InAppNotificationCallbacks {

    private static final String TAG = "InAppNotificationCallbacksImpl";

    @Override
    public InAppNotificationData onInAppNotificationPrepared(Context context, InAppNotificationData inAppNotificationData) {
        Log.d(TAG,"Notification is about to get displayed , Experiment Id : "+inAppNotificationData.getExperimentId());
        // Returning the received object unchanged leaves the notification exactly as the SDK
        // prepared it.
        return inAppNotificationData;
    }



    @Override
    public void onInAppNotificationShown(Context context, InAppNotificationData inAppNotificationData) {
        Log.d(TAG,"Notification shown , Experiment Id : "+inAppNotificationData.getExperimentId());
    }

    @Override
    public boolean onInAppNotificationClicked(Context context, InAppNotificationData inAppNotificationData, String actionId) {
        Log.d(TAG,"User clicked notification , Experiment Id : "+inAppNotificationData.getExperimentId());

        // false is returned for every action id, and no click is acted on here.
        return false;
    }

    @Override
    public void onInAppNotificationDismissed(Context context, InAppNotificationData data) {
        Log.d(TAG,"Notification Dismissed , Experiment Id : "+data.getExperimentId());
    }




}
