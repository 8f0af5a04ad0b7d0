/*
 * Holds a user's total points and current rank, a map of BadgePoints keyed by string, and a map of
 * extra name/value pairs.
 */
package com.quavodor.school.modules.user.model.data;

import java.util.HashMap;
import java.util.Map;

public class BadgeDetail {
	
	private Integer TotalPoints;
	
	private Integer currentRank;
	
    /**
     * Created with the object and never replaced, so it is never null.
     */
    private HashMap<String,BadgePoints> badgePointMap=new HashMap<String,BadgePoints>();
    
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    
	
	/**
	 * Returns the live map, so changes made by callers affect this object.
	 */
	public Map<String, BadgePoints> getBadgePointsMap() {
		return this.badgePointMap;
	}
	/**
	 * Adds one entry despite the setter name. A repeated key replaces the earlier BadgePoints.
	 */
	public void setBadgePointsMap(String key, BadgePoints badgePoints) {
		this.badgePointMap.put(key, badgePoints);
	}

	public Integer getTotalPoints() {
		return TotalPoints;
	}
	public void setTotalPoints(Integer TotalPoints) {
		this.TotalPoints = TotalPoints;
	}
	/**
	 * 
	 * @return
	 * The currentRank
	 */
	public Integer getCurrentRank() {
	return currentRank;
	}

	/**
	 * 
	 * @param currentRank
	 * The currentRank
	 */
	public void setCurrentRank(Integer currentRank) {
	this.currentRank = currentRank;
	}
	
	
	public Map<String, Object> getAdditionalProperties() {
		    return this.additionalProperties;
		}
		
	/**
	 * Puts one entry, and a repeated name overwrites its value.
	 */
	public void setAdditionalProperty(String name, Object value) {
		    this.additionalProperties.put(name, value);
		}

}
