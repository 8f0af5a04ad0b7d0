package com.quavodor.school.modules.content.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemDecoration allows the application to add a special drawing and layout offset
 * to specific item views from the adapter's data set. This can be useful for drawing dividers
 * between items, highlights, visual grouping boundaries and more.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Applied in pixels on every side of each item.
     */
    private final int mGridSpaceWidth;

    public GridSpaceItemDecoration(int gridSpaceWidth) {
        mGridSpaceWidth = gridSpaceWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full value, so neighbouring items end up twice as far apart as the
        // edges. For example, 8 gives 16 between items and 8 at the border.
        outRect.set(mGridSpaceWidth, mGridSpaceWidth, mGridSpaceWidth, mGridSpaceWidth);
    }
}
