/*
 * Drives a ShimmerTextView's gradientX from 0 to twice the view's width every second, repeating
 * forever. The view turns its shader on when the animation starts and drops it when cancel ends
 * the animation.
 */
package com.quavodor.school.application.widgets.shimmerviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Sweeps the light band of a ShimmerTextView across its text, over and over, until cancelled.
 */
public class Shimmer {

    private static final long DURATION = 1000;

    private ObjectAnimator animator;

    public void start(final ShimmerTextView shimmerView) {
        // A second start while the animation runs is ignored, so the sweep is not restarted.
        if (isAnimating()) {
            return;
        }
        // Width is read once here, so a later resize keeps the old sweep range; a view not yet
        // laid out (width 0) uses 1.
        float width = Math.max(1, shimmerView.getWidth());
        shimmerView.setShimmering(true);
        // "gradientX" is resolved to setGradientX on the view by name.
        animator = ObjectAnimator.ofFloat(shimmerView, "gradientX", 0, 2 * width);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(DURATION);
        // With an infinite repeat count, the end callback comes only after cancel.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shimmerView.setShimmering(false);
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
