// Stand-in for WebEngage's gender values (not served).
package com.webengage.sdk.android.utils;

public enum Gender {
    MALE, FEMALE, OTHER
}
