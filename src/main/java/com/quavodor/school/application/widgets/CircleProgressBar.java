/*
 * Draws a progress ring: a full translucent ring, with an arc over it whose sweep is c_progress
 * percent of 360 degrees, starting at the top. setC_progress clamps the value and redraws.
 * setProgressWithAnimation drives that setter through ObjectAnimator by property name, so the
 * getter and setter names are tied to the string "c_progress". onMeasure forces the view square
 * and sizes the oval inset by half the stroke width.
 */
package com.quavodor.school.application.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring that fills clockwise from the top with a progress from 0 to 100, over a pale full ring.
 */
public class CircleProgressBar extends View {

    /**
     * Duration of the animated fill in milliseconds.
     */
    private static final int ANIMATION_DURATION = 1500;

    private float c_progress = 0;
    private float strokeWidth;
    private final RectF rectF = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, e.g. 24 px at density 3.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        setColor(Color.parseColor("#3F51B5"));
    }

    public float getC_progress() {
        return c_progress;
    }

    /**
     * Sets the progress at once; values are kept within 0 to 100.
     */
    public void setC_progress(float progress) {
        this.c_progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The ring takes color and the background ring a light tint of it.
     */
    public void setColor(int color) {
        foregroundPaint.setColor(color);
        // Keeps the colour's RGB at alpha 60 of 255, so the background ring is roughly a quarter
        // opaque.
        backgroundPaint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    /**
     * Moves the ring from 0 to progress.
     */
    public void setProgressWithAnimation(float progress) {
        // Each animation frame calls setC_progress, which clamps the value and invalidates the
        // view; the animation always starts from 0, not from the current value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "c_progress", 0, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side so the ring is round: 300x200 becomes 200x200.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
        // Strokes are centred on the path, so the oval is inset by half the stroke; with size 200
        // and stroke 24, it spans 12 to 188 and the outer edge meets the bounds.
        rectF.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // -90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(rectF, -90, 360 * c_progress / 100, false, foregroundPaint);
    }
}
