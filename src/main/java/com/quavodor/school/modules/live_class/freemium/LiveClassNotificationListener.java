/*
 * Declares the two broadcast action strings and the two callbacks a screen implements to receive
 * live class card updates.
 */
package com.quavodor.school.modules.live_class.freemium;

import android.os.Bundle;

public interface LiveClassNotificationListener {
    String ACTION_UPDATE_LIVE_CLASS_CARD = "com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD";
    String ACTION_LIVE_CLASS_STARTED = "com.quavodor.school.LIVE_CLASS_STARTED";

    void onUpdateLiveClassCard(Bundle bundle);

    void onLiveClassStart(Bundle bundle);
}
