/*
 * Counts down a retry wait, passing each tick to an optional callback as whole seconds left and
 * telling it when the wait is over.
 */
package com.quavodor.school.modules.doubts.controller;

import android.os.CountDownTimer;

public class RetryCountDownTimer extends CountDownTimer {

    public interface OnFinishCallBack {

        /**
         * This function call with time remaining as second.
         * @param secondRemaining
         */
        void onTick(int secondRemaining);

        void onFinishRetryWaitTime();
    }

    private OnFinishCallBack onFinishCallBack;
    private long millisInFuture;

    public RetryCountDownTimer(long millisInFuture, long countDownInterval, OnFinishCallBack onFinishCallBack) {
        super(millisInFuture, countDownInterval);
        this.onFinishCallBack = onFinishCallBack;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (onFinishCallBack != null) {
            // The cast applies before the division and the remainder is dropped, so 4,999 ms left
            // reports 4 seconds.
            onFinishCallBack.onTick((int) millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        // With no callback the timer simply ends with no effect.
        if (onFinishCallBack != null) {
            onFinishCallBack.onFinishRetryWaitTime();
        }
    }
}
