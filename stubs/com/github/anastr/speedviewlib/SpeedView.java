// Stand-in for the SpeedView gauge library (not served): a half-dial gauge that stores and draws its value.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float minSpeed = 0;
    private float maxSpeed = 100;
    private float speed;
    private int tickNumber;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * density);
        arcPaint.setColor(Color.LTGRAY);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.DKGRAY);
        needlePaint.setStrokeWidth(4 * density);
        needlePaint.setColor(Color.RED);
    }

    public void setTickNumber(int tickNumber) {
        this.tickNumber = tickNumber;
        invalidate();
    }

    /** Moves the needle to the value, kept within the gauge's range. */
    public void speedTo(float speed) {
        // Sets the value at once and redraws, whereas the library's speedTo animates the needle
        // towards the value; the range here stays 0 to 100.
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight() * 2f) - 2 * pad;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = pad + size / 2f;
        float r = size / 2f;
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arcBounds, 180, 180, false, arcPaint);
        for (int i = 0; i < tickNumber; i++) {
            double angle = Math.PI + Math.PI * (tickNumber == 1 ? 0.5 : (double) i / (tickNumber - 1));
            canvas.drawLine(cx + (float) Math.cos(angle) * (r - pad), cy + (float) Math.sin(angle) * (r - pad),
                    cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, tickPaint);
        }
        double fraction = maxSpeed > minSpeed ? (speed - minSpeed) / (maxSpeed - minSpeed) : 0;
        double needle = Math.PI + Math.PI * fraction;
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * (r - pad), cy + (float) Math.sin(needle) * (r - pad),
                needlePaint);
    }
}
