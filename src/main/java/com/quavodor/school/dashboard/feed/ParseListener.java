/*
 * Contract for turning a raw response string into FeedData.
 */
package com.quavodor.school.dashboard.feed;

import com.quavodor.school.dashboard.feed.model.FeedData;

public interface ParseListener {
    public FeedData parseData(String response);
}
