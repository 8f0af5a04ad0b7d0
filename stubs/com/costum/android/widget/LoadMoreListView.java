// Stand-in for the LoadMoreListView widget (not served): a ListView with a progress footer that asks for the next page at the end of the list.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final LinearLayout footer;
    private OnScrollListener onScrollListener;
    private OnLoadMoreListener onLoadMoreListener;
    private ListScrollListener listScrollListener;
    private boolean isLoadingMore;
    private int scrollState = SCROLL_STATE_IDLE;
    private int listHeight;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context));
        footer.setVisibility(GONE);
        // Added before any adapter, so every adapter set later is wrapped in a HeaderViewListAdapter.
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setListScrollListener(ListScrollListener listener) {
        listScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (listScrollListener != null) {
            listScrollListener.onScroll();
        }
        // Only a scroll by the user that reaches the last row asks for more, never the first layout.
        boolean atEnd = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (onLoadMoreListener != null && !isLoadingMore && atEnd && scrollState != SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            footer.setVisibility(VISIBLE);
            onLoadMore();
        }
    }

    public void onLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /** Called by the owner once the requested page has arrived (or failed). */
    public void onLoadMoreComplete() {
        isLoadingMore = false;
        footer.setVisibility(GONE);
    }

    /** Measures every row of the adapter (headers and footer included) to find the full height of the list. */
    public void computeScrollY() {
        listHeight = 0;
        ListAdapter adapter = getAdapter();
        if (adapter == null || getWidth() == 0) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.measure(widthSpec, heightSpec);
            listHeight += row.getMeasuredHeight() + getDividerHeight();
        }
    }

    /** The height found by the last computeScrollY. */
    public int getListHeight() {
        return listHeight;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
