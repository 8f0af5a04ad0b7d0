// Stand-in for WebEngage's event tracker (not served): remembers the last screen, sends nothing.
package com.webengage.sdk.android;

import java.util.Map;

public class Analytics {

    private String currentScreen;

    public void screenNavigated(String screenName) {
        currentScreen = screenName;
    }

    public void track(String eventName) {
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }
}
