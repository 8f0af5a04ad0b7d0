/*
 * Clips every draw of the image to the largest circle that fits around the view's centre.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows the user's picture clipped to a circle.
 */
public class CircularImageViewUser extends AppCompatImageView {

	/**
	 * Reused across draws, so onDraw does not allocate a new path each time.
	 */
	private final Path clipPath = new Path();

	public CircularImageViewUser(Context context) {
		super(context);
	}

	public CircularImageViewUser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageViewUser(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// Rebuilt on each draw so it follows size changes; e.g. a 200x100 view gives a circle of
		// radius 50 centred at (100, 50).
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting drawing done after this view's image.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
