/*
 * Builds one untitled, non-cancelable dialog holding a ProgressBar when the object is constructed;
 * showLoader and hideLoader then toggle it.
 */
package com.quavodor.school.modules.challenge.controller.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a challenge api call runs. One dialog per instance; showing it
 * again while it is up does nothing.
 */
public class LoaderUtility {

    private Dialog mLoaderDialog;

    public LoaderUtility(Activity activity) {
        mLoaderDialog = new Dialog(activity);
        mLoaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the spinner shows over the screen.
        mLoaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mLoaderDialog.setContentView(new ProgressBar(activity));
        mLoaderDialog.setCancelable(false);
    }

    public void showLoader(Activity activity) {
        // Skips a null or finishing activity and a dialog that is already showing, so repeated
        // calls stay harmless.
        if (activity == null || activity.isFinishing() || mLoaderDialog.isShowing()) {
            return;
        }
        mLoaderDialog.show();
    }

    public void hideLoader() {
        if (mLoaderDialog != null && mLoaderDialog.isShowing()) {
            mLoaderDialog.dismiss();
        }
    }
}
