package com.quavodor.school.modules.askandanswer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;

import com.androidquery.AQuery;
import com.costum.android.widget.ListScrollListener;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;

/**
 * Adds a header with a placeholder to the expert answer list and records the sticky view's height
 * and the list's scroll range.
 */
public class SlidiHeaderUtils implements ListScrollListener {

	public static boolean global = false;

	/**
	 * Minimun Raw Y
	 */
	private int mMinRawY = 0;

	/**
	 * The state of the header
	 */
	private int mState = STATE_ONSCREEN;

	/**
	 * Layout inflater object
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Height of the sticky header view
	 */
	private int mQuickReturnHeight;

	/**
	 * Possible states of the sticky header.
	 */
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;

	/**
	 * Track the cached scroll range of ListView for comparison on rotation.
	 */
	private int mCachedVerticalScrollRange;

	/**
	 * Scroll Y of the list view
	 */
	private int mScrollY;

	/**
	 * The context
	 */
	private Context context;

	/**
	 * LoadMoreListView instance
	 */
	private LoadMoreListView mListView;

	/**
	 * The list header view
	 */
	private View mHeader;

	/**
	 * Sticky listView header
	 */
	private View mQuickReturnView;

	/**
	 * Place holder view for the listview
	 */
	private View mPlaceHolder;

	/**
	 * Animation to collapse / expand listView header
	 */
	private TranslateAnimation anim;

	/**
	 * The expertanswerlist view must be a LoadMoreListView and the layout must already contain
	 * sticky.
	 */
	public SlidiHeaderUtils(Context context, AQuery aQuery) {
		this.context = context;

		mListView = (LoadMoreListView) aQuery.id(R.id.expertanswerlist)
				.getListView();

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the header's root layout parameters are replaced by those
		// ListView assigns.
		mHeader = layoutInflater.inflate(R.layout.header, null);
		mHeader.setTag("Hiiii");

		mQuickReturnView = aQuery.id(R.id.sticky).getView();

		mPlaceHolder = mHeader.findViewById(R.id.placeholder);

		mListView.addHeaderView(mHeader);

		mListView.setListScrollListener(this);
	}

	public void setListHeight() {
		// Heights are 0 until layout, so they are read in a layout listener. The listener is never
		// removed and re-reads the sizes on every layout pass, for example after rotation.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mQuickReturnHeight = mQuickReturnView.getHeight();
						// The scroll position is computed before the list height is read, and this
						// order is kept.
						mListView.computeScrollY();
						mCachedVerticalScrollRange = mListView
								.getListHeight();
					}
				});
	}

	@Override
	public void onScroll() {

		try {
			mListView.getChildAt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
