/*
 * Abstract ClickableSpan whose only change is in drawing: it sets the underline flag chosen in the
 * constructor and nothing else.
 */
package com.quavodor.school.modules.onlinetution.model.data;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span that keeps the text colour and draws the underline only when asked to.
 * Subclasses supply onClick.
 */
public abstract class MySpannable extends ClickableSpan {

    private boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link colour that ClickableSpan would apply is never set.
        ds.setUnderlineText(isUnderline);
    }
}
