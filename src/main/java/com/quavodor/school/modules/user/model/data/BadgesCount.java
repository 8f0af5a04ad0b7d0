/*
 * Serializable badge summary for a board and grade. It holds gold, silver and bronze totals,
 * overall points, a display badge of any type and a map of extra properties.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BadgesCount implements Serializable {
	/**
	 * The fixed UID keeps the serialized form stable while fields stay compatible.
	 */
	private static final long serialVersionUID = -2362534235271756783L;
	private String boardId;
	private String gradeId;

	/**
	 * These snake_case fields are reached through camelCase accessors such as getTotalGold, so the
	 * accessor names do not match the field names.
	 */
	private Integer total_gold;
	private Integer total_silver;
	private Integer total_bronze;

	/**
	 * Declared as Object, so callers must check or cast its runtime type before using it.
	 */
	private Object displayBadge;

	/**
	 * All counts are boxed and start as null, not zero.
	 */
	private Integer totalPoints;

	/**
	 * Serialization also needs every stored value to be serializable. A non-serializable value
	 * makes writing the object fail.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Integer getTotalGold() {
		return total_gold;
	}

	public void setTotalGold(Integer total_gold) {
		this.total_gold = total_gold;
	}

	/**
	 * 
	 * @return The boardId
	 */
	public String getBoardId() {
		return boardId;
	}

	/**
	 * 
	 * @param boardId
	 *            The boardId
	 */
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	/**
	 * 
	 * @return The gradeId
	 */
	public String getGradeId() {
		return gradeId;
	}

	/**
	 * 
	 * @param gradeId
	 *            The gradeId
	 */
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	/**
	 * 
	 * @return The total_silver
	 */
	public Integer getTotalSilver() {
		return total_silver;
	}

	/**
	 * 
	 * @param total_silver
	 *            The total_silver
	 */
	public void setTotalSilver(Integer total_silver) {
		this.total_silver = total_silver;
	}

	/**
	 * 
	 * @return The total_bronze
	 */
	public Integer getTotalBronze() {
		return total_bronze;
	}

	/**
	 * 
	 * @param total_bronze
	 *            The total_bronze
	 */
	public void setTotalBronze(Integer total_bronze) {
		this.total_bronze = total_bronze;
	}

	/**
	 * 
	 * @return The totalPoints
	 */
	public Integer getTotalPoints() {
		return totalPoints;
	}

	/**
	 * 
	 * @param totalPoints
	 *            The totalPoints
	 */
	public void setTotalPoints(Integer totalPoints) {
		this.totalPoints = totalPoints;
	}

	public Object getDisplayBadge() {
		return displayBadge;
	}

	public void setDisplayBadge(Object displayBadge) {
		this.displayBadge = displayBadge;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Adds or replaces one entry by name. getAdditionalProperties returns the same live map.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
