package com.quavodor.school.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavodor.school.modules.youteach.controller.OnRangeSeekBarChangeListener;

/**
 * Bar with two thumbs (index 0 and 1) that mark a range between 0 and 100. The listener hears of
 * each thumb when the bar is laid out and while a thumb is dragged.
 */
public class CustomRangeSeekBar extends View {

    private final float[] values = {0f, 100f};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private OnRangeSeekBarChangeListener listener;
    private int draggedThumb = -1;
    private boolean pairedAtDown;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(thumbRadius / 2);
        rangePaint.setColor(Color.parseColor("#3F51B5"));
        rangePaint.setStrokeWidth(thumbRadius / 2);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getValue(int index) {
        return values[index];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onCreate(this, 0, values[0]);
            listener.onCreate(this, 1, values[1]);
        }
    }

    private float xOf(float value) {
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / 100f;
    }

    private float valueOf(float x) {
        float value = (x - thumbRadius) * 100f / Math.max(1f, getWidth() - 2 * thumbRadius);
        return Math.max(0f, Math.min(100f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, barPaint);
        canvas.drawLine(xOf(values[0]), y, xOf(values[1]), y, rangePaint);
        canvas.drawCircle(xOf(values[0]), y, thumbRadius, rangePaint);
        canvas.drawCircle(xOf(values[1]), y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = Math.abs(value - values[0]) <= Math.abs(value - values[1]) ? 0 : 1;
                pairedAtDown = values[0] == values[1];
                if (listener != null) {
                    listener.onSeekStart(this, draggedThumb, values[draggedThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb >= 0 && pairedAtDown && value != values[0]) {
                    draggedThumb = value > values[0] ? 1 : 0;
                    pairedAtDown = false;
                }
                if (draggedThumb == 0) {
                    values[0] = Math.min(value, values[1]);
                } else if (draggedThumb == 1) {
                    values[1] = Math.max(value, values[0]);
                }
                if (draggedThumb >= 0 && listener != null) {
                    listener.onSeek(this, draggedThumb, values[draggedThumb]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb >= 0 && listener != null) {
                    listener.onSeekStop(this, draggedThumb, values[draggedThumb]);
                }
                draggedThumb = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
