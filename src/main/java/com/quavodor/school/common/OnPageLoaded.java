/*
 * Callback from a lesson page to its host, with or without the page's view.
 */
package com.quavodor.school.common;

import android.view.View;

/**
 * Told when a lesson page (a WebView) has been created or has finished loading.
 */
public interface OnPageLoaded {

    void pageLoaded(boolean isCreated);

    void pageLoaded(boolean setTouchListener, View webView);
}
