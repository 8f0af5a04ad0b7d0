/*
 * Draws a light gray rounded track the full size of the view, then a green rounded bar whose width
 * is the progress share of the view width. The corner radius is half the height, so the ends are
 * semicircles.
 */
package com.quavodor.school.modules.challenge.controller.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with round ends. Progress runs from 0 to 100.
 */
public class RoundedEdgeProgressBar extends View {

    private static final int MAX_PROGRESS = 100;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public RoundedEdgeProgressBar(Context context) {
        this(context, null);
    }

    public RoundedEdgeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setColor(Color.GREEN);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to the range, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setPrimaryProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // One RectF is reused: first for the full track, then its right edge is moved in for the
        // bar.
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        if (mProgress > 0) {
            // For example, progress 40 on a 300 pixel wide view gives a bar 120 pixels wide.
            mRect.right = getWidth() * mProgress / (float) MAX_PROGRESS;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
