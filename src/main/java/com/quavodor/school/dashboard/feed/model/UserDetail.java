/*
 * Serializable model of a feed user: id, display name and the badge detail set after parsing.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;

/**
 * A user of the feed's "userDetails". The badges are parsed apart by FeedModel and set here.
 */
public class UserDetail implements Serializable {

    /**
     * An Integer, so it may be null; AggregateAdapter then opens no profile.
     */
    private Integer id;

    private String name;

    private BadgeDetail badgeDetail;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BadgeDetail getBadgeDetails() {
        return badgeDetail;
    }

    public void setBadgeDetails(BadgeDetail badgeDetail) {
        this.badgeDetail = badgeDetail;
    }
}
