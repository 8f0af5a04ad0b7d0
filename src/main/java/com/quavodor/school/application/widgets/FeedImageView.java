/*
 * Sizes a Volley network image to its width. When a bitmap arrives and the view already has a
 * width, setImageBitmap sets the layout height from the bitmap's aspect ratio, capped by
 * maxHeight. onMeasure applies the same cap to the measured height.
 */
package com.quavodor.school.application.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image of a feed card that takes the full width and the height that keeps the image's
 * proportions, up to the maximum set with applyCustomMaxHeight.
 */
public class FeedImageView extends NetworkImageView {

    /**
     * No cap applies until applyCustomMaxHeight is called.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public FeedImageView(Context context) {
        super(context);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyCustomMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A width of 0 means the view hasn't been laid out yet, so its height is left as it is.
        if (bitmap != null && getWidth() > 0) {
            // Integer arithmetic: a width of 1080 and an 800x600 bitmap give 1080*600/800 = 810;
            // Math.max keeps a zero-width bitmap from dividing by zero.
            int height = Math.min(maxHeight, getWidth() * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
            ViewGroup.LayoutParams params = getLayoutParams();
            // The params are replaced only when the height differs, so an unchanged height
            // triggers no new layout request.
            if (params != null && params.height != height) {
                params.height = height;
                setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
