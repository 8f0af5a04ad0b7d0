/*
 * Draws its text through a gradient shader with a white middle, which Shimmer moves by calling
 * setGradientX. setShimmering turns the shader on or off, and every change invalidates the view so
 * onDraw applies the current offset.
 */
package com.quavodor.school.application.widgets.shimmerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a light band that Shimmer sweeps across it.
 */
public class ShimmerTextView extends AppCompatTextView {

    private final Matrix gradientMatrix = new Matrix();
    private LinearGradient gradient;
    private float gradientX;
    private boolean shimmering;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getGradientX() {
        return gradientX;
    }

    /**
     * The animator calls this through the property name "gradientX", so renaming it stops the
     * sweep.
     */
    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        if (!shimmering) {
            // Removing the shader makes the text draw in its plain colour again.
            getPaint().setShader(null);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int textColor = getCurrentTextColor();
        // The band spans -w to 0, left of the text, with white at its middle. With w = 200, the
        // white sits at -100; a gradientX of 200 moves it to 100, the centre of the view.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{textColor, 0xFFFFFFFF, textColor},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // gradient is null until the first size change, so nothing shimmers before layout.
        if (shimmering && gradient != null) {
            gradientMatrix.setTranslate(gradientX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }
}
