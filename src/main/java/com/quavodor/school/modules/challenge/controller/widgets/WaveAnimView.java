/*
 * Draws two sine waves as filled shapes from the wave line down to the bottom. The behind wave is
 * a quarter period ahead, drawn first with partial alpha, and the circle shape clips both to the
 * largest centred circle. Every setter invalidates, so changing the shift ratio from an animator
 * redraws the waves in motion.
 */
package com.quavodor.school.modules.challenge.controller.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the view with a moving wave: a front and a behind wave whose horizontal shift (0 to 1) is
 * driven by WaveHelper. Nothing is drawn until showWave is set.
 */
public class WaveAnimView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private boolean mShowWave;
    private float mWaveShiftRatio;

    public WaveAnimView(Context context) {
        this(context, null);
    }

    public WaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setAlpha(120);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        // Alpha is set again because setColor replaces it with the colour's own alpha.
        mBehindPaint.setAlpha(120);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowWave || getWidth() == 0) {
            return;
        }
        if (mShapeType == ShapeType.CIRCLE) {
            Path clip = new Path();
            // The radius is half the shorter side, so a non-square view shows a circle rather than
            // an oval.
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // Adding 0.25 moves the behind wave a quarter wavelength, since one full wave spans the
        // width.
        drawWave(canvas, mBehindPaint, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        // The level is height times (1 - 0.5), so the waves rest halfway down, and the amplitude
        // is 5 percent of the height. For example, a view 200 pixels high gives a level of 100,
        // with crests 10 above or below it.
        float level = height * (1 - WATER_LEVEL_RATIO);
        float amplitude = height * AMPLITUDE_RATIO;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
