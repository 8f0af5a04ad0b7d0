package com.quavodor.school.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that shrinks its font until the text fits its width. After a resize the one
 * registered textSizeChangeListener is told, so a screen can give sibling views the same size.
 */
public class AutoFontFitTextView extends AppCompatTextView {

    /**
     * Told after a view has changed its text size.
     */
    public interface textSizeChangeListener {
        void setTextSize();
    }

    private static final float MIN_TEXT_SIZE_PX = 8f;
    private static textSizeChangeListener sizeChangeListener;

    public AutoFontFitTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public AutoFontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public static void setTextSizeChangeListener(textSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fitText(int availableWidth) {
        if (availableWidth <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        float size = getTextSize();
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        boolean changed = false;
        while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > availableWidth) {
            size -= 1f;
            paint.setTextSize(size);
            changed = true;
        }
        if (changed) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            if (sizeChangeListener != null) {
                sizeChangeListener.setTextSize();
            }
        }
    }
}
