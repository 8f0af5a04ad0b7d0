/*
 * Declares a single no-argument callback, onLoadMore, that returns nothing.
 */
package com.quavodor.school.modules.doubts.controller;

public interface OnLoadMoreListener {
    void onLoadMore();
}
