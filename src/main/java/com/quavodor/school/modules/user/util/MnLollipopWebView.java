/*
 * Swaps the context before WebView's constructor sees it, so every constructor goes through
 * getFixedContext. Scroll changes go to a single callback slot, and setOnScrollChangedCallback
 * replaces whatever it held.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for lesson and question HTML. On Lollipop (API 21, 22) a WebView built from an
 * AppCompat context crashes on its resources, so it is built from a configuration context there.
 * Reports scrolling to an OnScrollChangedCallback.
 */
public class MnLollipopWebView extends WebView {

	private OnScrollChangedCallback onScrollChangedCallback;

	public MnLollipopWebView(Context context) {
		super(getFixedContext(context));
	}

	public MnLollipopWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public MnLollipopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(getFixedContext(context), attrs, defStyleAttr);
	}

	/**
	 * Static because it runs inside the super(...) call, before the object exists.
	 */
	private static Context getFixedContext(Context context) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			// The view then holds this new context, not the one passed in, so on these versions
			// code that casts getContext() to an Activity gets something else.
			return context.createConfigurationContext(new Configuration());
		}
		return context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no callback set, scrolling is reported to nobody.
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScroll(l, t);
		}
	}

	public OnScrollChangedCallback getOnScrollChangedCallback() {
		return onScrollChangedCallback;
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}

	public interface OnScrollChangedCallback {
		/**
		 * l and t are the new horizontal and vertical scroll offsets.
		 */
		void onScroll(int l, int t);
	}
}
