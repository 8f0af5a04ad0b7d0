/*
 * Turns the time between changes of the first visible row into a speed in rows per second, keeps
 * it until the list goes idle, and returns it through getSpeed.
 */
package com.quavodor.school.modules.content.model.listener;

import android.widget.AbsListView;

/**
 * Scroll listener that measures how fast a list is scrolling, in items per second, so an adapter
 * can skip heavy work while the list flies by.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Resetting on idle makes a stopped list read 0 instead of the last measured speed.
        if (scrollState == SCROLL_STATE_IDLE) {
            speed = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;
            if (timeToScrollOneElement > 0) {
                // Counts one row per interval: 50 ms between changes gives 1/50*1000 = 20 rows per
                // second. The check skips a zero gap, which would divide by zero. The first change
                // is measured from time 0, so it yields a speed near 0.
                speed = ((double) 1 / timeToScrollOneElement) * 1000;
            }
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
    }

    public double getSpeed() {
        return speed;
    }
}
