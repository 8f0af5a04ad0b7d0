package com.quavodor.school.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Filled circle bullet of a list row, in the colour that setColor gives (the lesson's status or
 * level).
 */
public class LessonListCircleBullets extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LessonListCircleBullets(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public LessonListCircleBullets(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
