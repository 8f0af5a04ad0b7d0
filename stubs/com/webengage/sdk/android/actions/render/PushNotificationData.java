// Stand-in for WebEngage's push message data (not served): holds what the callbacks read and set.
package com.webengage.sdk.android.actions.render;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plain holder whose setters only store values; of the appearance fields only sound can be read
 * back, and shouldRender starts true.
 */
public class PushNotificationData {

    private String experimentId;
    private Bundle customData;
    private Uri sound;
    private boolean vibrateFlag;
    private int accentColor;
    private int smallIcon;
    private Bitmap largerIcon;
    private boolean shouldRender = true;

    public PushNotificationData(String experimentId, Bundle customData) {
        this.experimentId = experimentId;
        this.customData = customData;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public Bundle getCustomData() {
        return customData;
    }

    public Uri getSound() {
        return sound;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setVibrateFlag(boolean vibrateFlag) {
        this.vibrateFlag = vibrateFlag;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargerIcon(Bitmap largerIcon) {
        this.largerIcon = largerIcon;
    }

    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }
}
