/*
 * Carries a comment's text, like state, like count, creation time and author as plain fields, with
 * no formatting or checks of its own.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * A comment on a feed card and the user who wrote it.
 */
public class FeedItemComment extends AppData {

    private String id;
    private boolean isLiked;
    /**
     * Held as a String, unlike the int like counts in NCERTData and PostDetailData, so it must be
     * parsed before any arithmetic.
     */
    private String likeCount;
    private String story;
    /**
     * The creation time stays as the text it was given; nothing here parses it.
     */
    private String created;
    /**
     * Null when the comment was filled without a user.
     */
    private UserData feedUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public UserData getFeedUser() {
        return feedUser;
    }

    public void setFeedUser(UserData feedUser) {
        this.feedUser = feedUser;
    }
}
