/*
 * Drives the wave of a WaveAnimView with one ObjectAnimator that ramps its waveShiftRatio property
 * from 0 to 1 every second, linearly and forever. start turns the wave on and builds the animator
 * only on first use, so later calls reuse it. cancel only ends the animator.
 */
package com.quavodor.school.modules.challenge.controller.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs the wave of a WaveAnimView: start shows it and shifts it endlessly, cancel stops it.
 */
public class WaveHelper {

    private final WaveAnimView mWaveView;
    private ObjectAnimator mShiftAnimator;

    public WaveHelper(WaveAnimView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (mShiftAnimator == null) {
            mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
            mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mShiftAnimator.setDuration(1000);
            mShiftAnimator.setInterpolator(new LinearInterpolator());
        }
        mShiftAnimator.start();
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            // end leaves the ratio at its final value of 1 and does not turn the wave off, so the
            // wave stays shown but still.
            mShiftAnimator.end();
        }
    }
}
