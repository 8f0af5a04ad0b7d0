/*
 * Serializable holder for a user's badge data: badge points stored under string keys, a total, a
 * rank, and a bag of extra properties. The map-style setters add one entry per call rather than
 * replacing the map.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BadgeDetail implements Serializable{

    /**
     * BadgeModel adds up the totals of every value here. Putting an existing key again replaces
     * the earlier BadgePoints.
     */
    private HashMap<String,BadgePoints> badgePointMap = new HashMap<String, BadgePoints>();

    /**
     * Boxed Integer, so it stays null until set; unboxing it while null throws.
     */
    private Integer TotalPoints;

    private Integer currentRank;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public Map<String, BadgePoints> getBadgePointsMap() {
        return badgePointMap;
    }

    public void setBadgePointsMap(String str, BadgePoints points) {
        this.badgePointMap.put(str, points);
    }

    public Integer getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(Integer TotalPoints) {
        this.TotalPoints = TotalPoints;
    }

    public Integer getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(Integer currentRank) {
        this.currentRank = currentRank;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
