/*
 * Serializable root of a feed response: an ordered list of cards, lookup maps of NcertDetail and
 * UserDetail keyed by string, message details, and several Integer flags. The map setters add one
 * entry per call, while setCards replaces the whole list. CardClickManager reads cards by absolute
 * position, and FeedDataHolder passes a FeedData to AggregateUserActivity.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedData implements Serializable {

    /**
     * Boxed flags stay null when never set; unboxing them then throws.
     */
    private Integer makeFeedCache;

    private Integer makeSchoolGradeCache;

    /**
     * Starts as an empty list, so getCards is non-null unless setCards(null) is called.
     */
    private List<Card> cards = new ArrayList<Card>();

    /**
     * The field names use underscores, but the getter drops them and the setter keeps them, so the
     * accessor names for the same field do not match.
     */
    private Integer ENABLE_SERVER_SIDE_FILTERING;

    private Integer FEED_LOADTIME_TRACKING_ENABLE;

    private HashMap<String,NcertDetail> ncertDetailMap = new HashMap<String,NcertDetail>();

    /**
     * A repeated key replaces the earlier UserDetail.
     */
    private HashMap<String,UserDetail> userDetailMap = new HashMap<String,UserDetail>();

    private MessageDetail messageDetails;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, NcertDetail> getNcertDetailMap() {
        return ncertDetailMap;
    }

    /**
     * Adds or overwrites one entry; it never replaces the map.
     */
    public void setNcertDetailMap(String str, NcertDetail ncertDetail) {
        this.ncertDetailMap.put(str, ncertDetail);
    }

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public Map<String, UserDetail> getUserDetailMap() {
        return userDetailMap;
    }

    public void setUsersMap(String str, UserDetail usr) {
        this.userDetailMap.put(str, usr);
    }

    public List<Card> getCards() {
        return cards;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public MessageDetail getMessageDetails() {
        return messageDetails;
    }

    public void setMessageDetails(MessageDetail messageDetails) {
        this.messageDetails = messageDetails;
    }

    public Integer getENABLESERVERSIDEFILTERING() {
        return ENABLE_SERVER_SIDE_FILTERING;
    }

    public void setENABLE_SERVER_SIDE_FILTERING(Integer ENABLESERVERSIDEFILTERING) {
        this.ENABLE_SERVER_SIDE_FILTERING = ENABLESERVERSIDEFILTERING;
    }

    public Integer getFEEDLOADTIMETRACKINGENABLE() {
        return FEED_LOADTIME_TRACKING_ENABLE;
    }

    public void setFEEDLOADTIMETRACKINGENABLE(Integer FEEDLOADTIMETRACKINGENABLE) {
        this.FEED_LOADTIME_TRACKING_ENABLE = FEEDLOADTIMETRACKINGENABLE;
    }

    public Integer getMakeFeedCache() {
        return makeFeedCache;
    }

    public void setMakeFeedCache(Integer makeFeedCache) {
        this.makeFeedCache = makeFeedCache;
    }

    public Integer getMakeSchoolGradeCache() {
        return makeSchoolGradeCache;
    }

    public void setMakeSchoolGradeCache(Integer makeSchoolGradeCache) {
        this.makeSchoolGradeCache = makeSchoolGradeCache;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
