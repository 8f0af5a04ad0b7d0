/*
 * Declares a callback that hands a total page count to its implementer.
 */
package com.quavodor.school.modules.feed.controller;

public interface onLoadMorePageListener {
    public void onLoadMorepages(int totalPage);
}
