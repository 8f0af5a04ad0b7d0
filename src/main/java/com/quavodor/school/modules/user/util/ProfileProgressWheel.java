/*
 * Draws a faint full ring and, over it, an arc that starts at twelve o'clock and sweeps clockwise
 * by the progress count in degrees. incrementProgress, resetCount and setThemeColor change the
 * shared state and then request a redraw through postInvalidate, so the next onDraw shows the new
 * value.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise one degree per incrementProgress call (360 calls make it full), in
 * the profile theme colour. incrementProgress may be called from any thread.
 */
public class ProfileProgressWheel extends View {

	private static final float RIM_WIDTH = 12f;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	/**
	 * Sweep of the coloured arc in degrees, from 0 to 360, read by onDraw.
	 */
	private int progress = 0;

	public ProfileProgressWheel(Context context) {
		this(context, null);
	}

	public ProfileProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(RIM_WIDTH);
		rimPaint.setColor(0x22000000);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(RIM_WIDTH);
		barPaint.setColor(0xFF000000);
	}

	public void setThemeColor(int color) {
		barPaint.setColor(color);
		postInvalidate();
	}

	public void incrementProgress() {
		progress++;
		// After the full 360 the next call wraps back to 0, so call 361 shows an empty ring again.
		if (progress > 360) {
			progress = 0;
		}
		postInvalidate();
	}

	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the whole stroke inside the padded area; a 100 px
		// wide view without padding gets bounds from 6 to 94.
		float half = RIM_WIDTH / 2;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// -90 starts the arc at the top, because Canvas angles run clockwise from three o'clock.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
