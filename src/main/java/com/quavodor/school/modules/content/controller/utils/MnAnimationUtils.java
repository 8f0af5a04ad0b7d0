/*
 * Slides one view vertically over 300 ms by the height of a second view, using a view
 * TranslateAnimation, which moves the drawing but not the layout.
 */
package com.quavodor.school.modules.content.controller.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in from the bottom or out to the bottom. The second view only gives the distance
 * of the slide (its height); it is not moved itself.
 */
public class MnAnimationUtils {

    private static final long DURATION = 300;

    public static void slideUp(View view, View animView) {
        // Made visible first so that the slide-in is drawn.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, animView.getHeight(), 0);
        animate.setDuration(DURATION);
        view.startAnimation(animate);
    }

    public static void slidedown(View view, View animView) {
        // Moves from 0 down by the height of animView; if animView has not been laid out, its
        // height is 0 and no slide shows.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, animView.getHeight());
        animate.setDuration(DURATION);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }
}
