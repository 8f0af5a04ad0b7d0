/*
 * Inflates one header view and, as an item decoration, both reserves space above adapter position
 * 0 and paints the header into it. Both paths remeasure against the list's current width, so the
 * gap and the drawn height agree.
 */
package com.quavodor.school.modules.content.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header layout above the first item of a list and makes room for it. The header is only
 * drawn, so it does not take clicks.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private final View mLayout;

    public HeaderDecoration(Context context, RecyclerView parent, int resId) {
        // Inflated against parent for its layout params but never attached, so the header stays
        // outside the view hierarchy and receives no touches.
        mLayout = LayoutInflater.from(context).inflate(resId, parent, false);
    }

    private void measureHeader(RecyclerView parent) {
        // An exact parent width with unbounded height lets the header take its natural height at
        // the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayout.measure(widthSpec, heightSpec);
        mLayout.layout(parent.getLeft(), 0, parent.getRight(), mLayout.getMeasuredHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        measureHeader(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) == 0) {
                c.save();
                // Shifts the canvas so the header's bottom meets item 0's top. Once item 0 scrolls
                // off, no child matches and nothing is drawn.
                c.translate(0, view.getTop() - mLayout.getMeasuredHeight());
                mLayout.draw(c);
                c.restore();
                break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            measureHeader(parent);
            outRect.set(0, mLayout.getMeasuredHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }
}
