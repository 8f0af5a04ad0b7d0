/*
 * HomeWatcher calls onHomePressed for reason "homekey" and onHomeLongPressed for "recentapps".
 */
package com.quavodor.school.application.controller;

/**
 * Told by HomeWatcher when the user presses or long-presses the Home key.
 */
public interface OnHomePressedListener {

    void onHomePressed();

    void onHomeLongPressed();
}
