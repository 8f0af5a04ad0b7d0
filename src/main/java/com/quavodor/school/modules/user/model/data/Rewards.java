/*
 * Holds a user's reward summary: total points, rank, the badges and the badge counts, plus a map
 * for keys that have no field. It is Serializable, so it can travel through Java serialization
 * alongside its nested objects.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Rewards implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes; changing the number makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 8648966389181580370L;
	
	/**
	 * 
	 * @return
	 * The totalPoint
	 */
	public Integer getTotalPoint() {
		return total_point;
	}

	/**
	 * 
	 * @param total_point
	 * The total_point
	 */
	public void setTotalPoint(Integer total_point) {
		this.total_point = total_point;
	}

	/**
	 * 
	 * @return
	 * The badgesCount
	 */
	public BadgesCount getBadgesCount() {
		return badges_count;
	}

	/**
	 * 
	 * @param badges_count
	 * The badges_count
	 */
	public void setBadgesCount(BadgesCount badges_count) {
		this.badges_count = badges_count;
	}

	/**
	 * 
	 * @return
	 * The badges
	 */
	public Badges getBadges() {
		return badges;
	}

	/**
	 * 
	 * @param badges
	 * The badges
	 */
	public void setBadges(Badges badges) {
		this.badges = badges;
	}

	
	private Badges badges;
	private Integer total_point;
	private Integer rank;
	private BadgesCount badges_count;
	/**
	 * Serializing a Rewards works only if badges, badges_count and every value put in this map can
	 * be serialized as well.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return
	 * The additionalProperties
	 */
	public Map<String, Object> getAdditionalProperties() {
		// Returns the live map, so a caller's edits change this object directly.
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

}
