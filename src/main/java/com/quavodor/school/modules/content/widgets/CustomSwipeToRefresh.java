/*
 * Declines to intercept a drag once its horizontal travel passes the touch slop, which leaves the
 * gesture to the child. Every other event goes to SwipeRefreshLayout's own interception as usual.
 */
package com.quavodor.school.modules.content.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that lets mostly horizontal drags through to its child (a ViewPager), so a
 * sideways swipe does not start a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop in pixels for this display, the distance the framework uses to
        // tell a drag from a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the ACTION_DOWN x, not from the last move, so it tracks total
                // sideways travel. With a slop of 24 px, a 30 px drift returns false. Vertical
                // travel is not compared here.
                if (Math.abs(event.getX() - mPrevX) > mTouchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
