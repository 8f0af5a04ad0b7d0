/*
 * Serializable holder for one badge kind's medal counts and its BadgeInfo. The counts are separate
 * ints, so a caller must add them up for a total, e.g. 2 gold, 1 silver and 0 bronze make 3.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

/**
 * The gold, silver and bronze medals the user holds for one badge kind, with the icon to show.
 */
public class SpacificBadges implements Serializable {

	private String badgeName;
	/**
	 * Counts that are never set stay 0.
	 */
	private int gold;
	private int silver;
	private int bronze;
	private BadgeInfo badgeInfo;

	public String getBadgeName() {
		return badgeName;
	}

	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getSilver() {
		return silver;
	}

	public void setSilver(int silver) {
		this.silver = silver;
	}

	public int getBronze() {
		return bronze;
	}

	public void setBronze(int bronze) {
		this.bronze = bronze;
	}

	public BadgeInfo getBadgeInfo() {
		return badgeInfo;
	}

	public void setBadgeInfo(BadgeInfo badgeInfo) {
		this.badgeInfo = badgeInfo;
	}
}
