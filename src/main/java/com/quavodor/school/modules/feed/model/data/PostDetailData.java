/*
 * Carries what a post shows as plain fields: its story text, image, description and link, the
 * resources attached to it, its counts and whether it is liked. None of these is derived from
 * another.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

/**
 * Details of a user post: its story, attached resources and counts.
 */
public class PostDetailData extends AppData {

    private String storyText;
    private String storyImage;
    /**
     * The spelling storyDesciption is the same in the field, the getter and the setter.
     */
    private String storyDesciption;
    private String storyLink;
    /**
     * Null until set. The getter returns the stored list itself, so changes a caller makes show in
     * this object.
     */
    private List<PostUserObjectResource> postUserObjectResourceArrayList;
    /**
     * The counts are independent ints and are 0 when never set.
     */
    private int commentsCount;
    private int likeCount;
    private int shareCount;
    /**
     * False until set. Its getter is isLiked, while FeedItemComment and NCERTData use getIsLiked.
     */
    private boolean liked;

    public String getStoryText() {
        return storyText;
    }

    public void setStoryText(String storyText) {
        this.storyText = storyText;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public String getStoryDesciption() {
        return storyDesciption;
    }

    public void setStoryDesciption(String storyDesciption) {
        this.storyDesciption = storyDesciption;
    }

    public String getStoryLink() {
        return storyLink;
    }

    public void setStoryLink(String storyLink) {
        this.storyLink = storyLink;
    }

    public List<PostUserObjectResource> getPostUserObjectResourceArrayList() {
        return postUserObjectResourceArrayList;
    }

    public void setPostUserObjectResourceArrayList(List<PostUserObjectResource> postUserObjectResourceArrayList) {
        this.postUserObjectResourceArrayList = postUserObjectResourceArrayList;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
