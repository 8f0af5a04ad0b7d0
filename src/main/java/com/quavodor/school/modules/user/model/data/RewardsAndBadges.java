/*
 * Holds what the rewards call answers. Extending AppData gives it the error code and message that
 * parsers set on an AppData, next to its own points, rank and badge objects.
 */
package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * The rewards answer: total points, rank, the medals per badge kind and the badge shown.
 */
public class RewardsAndBadges extends AppData {

	/**
	 * ints, so values the answer leaves out read as 0.
	 */
	private int totalPoints;
	private int rank;
	private BadgesInDeatail detailedBadges;
	private Badges badges;

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public BadgesInDeatail getDetailedBadges() {
		return detailedBadges;
	}

	public void setDetailedBadges(BadgesInDeatail detailedBadges) {
		this.detailedBadges = detailedBadges;
	}

	public Badges getBadges() {
		return badges;
	}

	public void setBadges(Badges badges) {
		this.badges = badges;
	}
}
