/*
 * Sets two settings of the shared camera screen for the feed: more photos may always be taken, and
 * the result goes back under the feed's own key.
 */
package com.quavodor.school.modules.feed.controller;

import com.quavodor.school.modules.askandanswer.controller.CustomCameraActivity;

/**
 * Takes a photo with the device camera for a post and gives it back as a file Uri in the
 * "ImageArrayLists" extra. Cancels when there is no camera or no photo.
 */
public class CustomizedCameraActivity extends CustomCameraActivity {

    @Override
    protected boolean canTakeMore() {
        return true;
    }

    @Override
    protected String resultKey() {
        return "ImageArrayLists";
    }
}
