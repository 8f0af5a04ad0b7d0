/*
 * A process-wide singleton. The caller sets the feed and card before starting the activity, which
 * reads them back; the values stay until they are overwritten.
 */
package com.quavodor.school.dashboard.feed.model;

/**
 * Hands the feed and the card of an aggregated row to AggregateUserActivity, which is opened
 * without extras.
 */
public class FeedDataHolder {

    private static FeedDataHolder sInstance;

    private FeedData feedData;

    private Card card;

    /**
     * Only instance creation is synchronized; the getters and setters are not.
     */
    public static synchronized FeedDataHolder getInstance() {
        if (sInstance == null) {
            sInstance = new FeedDataHolder();
        }
        return sInstance;
    }

    public FeedData getFeedData() {
        return feedData;
    }

    public void setFeedData(FeedData feedData) {
        this.feedData = feedData;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
