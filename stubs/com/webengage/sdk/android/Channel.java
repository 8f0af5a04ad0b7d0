// Stand-in for WebEngage's message channels (not served).
package com.webengage.sdk.android;

public enum Channel {
    PUSH, IN_APP, EMAIL, SMS
}
