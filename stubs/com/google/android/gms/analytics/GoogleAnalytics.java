// Stand-in for Google Analytics (play-services-analytics): the only served version that has these classes (8.4.0) can't
// run beside the app's Play services 17, so the trackers keep their hits in memory and send nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return new Logger();
    }

    public Tracker newTracker(int configResId) {
        // The config resource is ignored, while the real method reads the tracker settings from
        // that XML.
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
