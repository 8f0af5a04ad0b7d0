/*
 * Extends the shared ellipsizing view for question and answer rows. After a redraw that began with
 * stale text, it turns the shown Spanned back into html and tells the row's InitListener whether
 * an img tag appears. The report only happens when the listener was passed through the
 * four-argument setImageGetter.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * The ellipsizing text view of the ask and answer lists. Besides the cut text it tells the
 * question or answer shown whether its html holds an image.
 */
public class EllipsizingTextView extends com.quavodor.school.modules.content.widgets.EllipsizingTextView {

    private InitListener initListener;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageGetter(Html.ImageGetter imageGetter, int position, String key, InitListener initListener) {
        this.initListener = initListener;
        setImageGetter(imageGetter, position, key);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // isStale is read before super.onDraw runs, so the check follows the state this draw
        // started with.
        boolean wasStale = isStale;
        super.onDraw(canvas);
        if (wasStale && initListener != null && getText() instanceof Spanned) {
            initListener.setImageContained(Html.toHtml((Spanned) getText()).contains("img"));
        }
    }
}
