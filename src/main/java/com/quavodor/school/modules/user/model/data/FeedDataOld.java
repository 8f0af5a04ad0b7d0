/*
 * Holds one feed response: the card list, a message detail, four nullable Integer flags,
 * string-keyed maps of NcertDetail and UserDetail, and a bag of extra properties. The map fields
 * start empty, and their "set" methods add one entry at a time instead of replacing the map. Every
 * map getter returns the live field, so changes a caller makes through it are visible to later
 * readers of this object.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.MessageDetail;
import com.quavodor.school.dashboard.feed.model.NcertDetail;
import com.quavodor.school.dashboard.feed.model.UserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedDataOld {

    private List<Card> cards = new ArrayList<Card>();
    private MessageDetail messageDetails;
    /**
     * These Integer flags stay null until set, so unboxing an unset one to int throws
     * NullPointerException.
     */
    private Integer ENABLE_SERVER_SIDE_FILTERING;
    private Integer FEED_LOADTIME_TRACKING_ENABLE;
    private Integer makeFeedCache;
    private Integer makeSchoolGradeCache;
    private HashMap<String, NcertDetail> ncertDetailMap = new HashMap<>();
    private HashMap<String, UserDetail> userDetailMap = new HashMap<>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, NcertDetail> getNcertDetailMap() {
        return ncertDetailMap;
    }

    /**
     * Adds or overwrites the single entry under key; a repeated key keeps only the last
     * NcertDetail.
     */
    public void setNcertDetailMap(String key, NcertDetail ncertDetail) {
        this.ncertDetailMap.put(key, ncertDetail);
    }

    public Map<String, UserDetail> getUserDetailMap() {
        return this.userDetailMap;
    }

    /**
     * Same put-one-entry behaviour as setNcertDetailMap, but for userDetailMap.
     */
    public void setUsersMap(String key, UserDetail ncertDetail) {
        this.userDetailMap.put(key, ncertDetail);
    }

    public List<Card> getCards() {
        return cards;
    }

    /**
     * Replaces the list reference as given, so getCards afterwards returns exactly this list,
     * including null.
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

    /**
     * Accessor names differ from the field: the getter has no underscores while the setter keeps
     * them, so code matching accessors by name must use each form as written.
     */
    public Integer getENABLESERVERSIDEFILTERING() {
        return ENABLE_SERVER_SIDE_FILTERING;
    }

    public void setENABLE_SERVER_SIDE_FILTERING(Integer ENABLE_SERVER_SIDE_FILTERING) {
        this.ENABLE_SERVER_SIDE_FILTERING = ENABLE_SERVER_SIDE_FILTERING;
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

    /**
     * Adds or overwrites one entry in the extras map.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
