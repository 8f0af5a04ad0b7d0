/*
 * init turns off child clipping so side pages can draw outside the pager's bounds. onFinishInflate
 * takes the first child as the pager and listens to its scrolling, and onSizeChanged records the
 * container's centre. onTouchEvent shifts each gesture so the pager receives it as if it began at
 * that centre. The layout must have a ViewPager as first child, or the cast in onFinishInflate
 * fails.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a ViewPager (its first child) narrower than itself, so the neighbouring pages show at
 * both sides. Touches anywhere in the container go to the pager, and the container redraws while
 * the pager scrolls.
 */
public class PagerContainer1 extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private Point mCenter = new Point();
    private Point mInitialTouch = new Point();

    public PagerContainer1(Context context) {
        super(context);
        init();
    }

    public PagerContainer1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (ViewPager) getChildAt(0);
        mPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centre used for the touch offset; it is (0, 0) until the first size change.
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves the touch into the pager's own coordinates, so touches on the side pages scroll it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch.x = (int) ev.getX();
                mInitialTouch.y = (int) ev.getY();
            // ACTION_DOWN falls through on purpose: it records the start point and is then shifted
            // like every later event of the gesture. Example: a down at x 50 in a 400-wide
            // container moves by 200 - 50 = 150 to x 200, and a move at x 80 arrives at 230.
            default:
                ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                break;
        }
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the container on every scroll step so the unclipped side pages outside the
        // pager's bounds are redrawn too.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
