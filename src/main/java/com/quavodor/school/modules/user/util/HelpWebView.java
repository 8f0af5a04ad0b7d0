/*
 * Adds nothing of its own: each constructor passes straight to MnLollipopWebView, so it gets the
 * same context handling and scroll callback.
 */
package com.quavodor.school.modules.user.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WebView for the help and instruction texts (test instructions).
 */
public class HelpWebView extends MnLollipopWebView {

	public HelpWebView(Context context) {
		super(context);
	}

	public HelpWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HelpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
