/*
 * Callback with no arguments, for notifying a listener about a scroll.
 */
package com.costum.android.widget;

public interface ListScrollListener {
	public void onScroll();
}
