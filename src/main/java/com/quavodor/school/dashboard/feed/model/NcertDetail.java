/*
 * Holds a card's like flag and like count as Integers, so both stay null until parsed or set.
 */
package com.quavodor.school.dashboard.feed.model;

/**
 * Like state of an NCERT question card, parsed from "ncertDetails" and updated after a like.
 */
public class NcertDetail extends BaseModel {

    private Integer like;

    private Integer noOfLikes;

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public Integer getNoOfLikes() {
        return noOfLikes;
    }

    public void setNoOfLikes(Integer noOfLikes) {
        this.noOfLikes = noOfLikes;
    }
}
