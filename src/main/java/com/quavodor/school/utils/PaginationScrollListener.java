/*
 * Loads the next page when a list scrolls to its end, unless a load is running or the last page is
 * reached; subclasses supply all three hooks.
 */
package com.quavodor.school.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener
        extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isMaxReached()) {
            // Example: 10 visible items starting at position 40 of 50 gives 50 ≥ 50, so it loads;
            // position -1 (no item, e.g. empty list) never loads.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }


    protected abstract void loadMoreItems();

    public abstract boolean isMaxReached();

    public abstract boolean isLoading();
}
