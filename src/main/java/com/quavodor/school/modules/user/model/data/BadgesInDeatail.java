/*
 * Serializable badge detail for a board and grade. It holds medal totals, points, a display badge
 * and a list of SpacificBadges.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;
import java.util.List;

public class BadgesInDeatail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Strings start empty rather than null, so callers can read them before any setter runs.
	 */
	private String displayBadge = "";
	private String boardId = "";
	private String gradeId = "";
	/**
	 * Primitive ints default to 0, unlike the boxed counts in BadgesCount.
	 */
	private int totalGold;
	private int totalSilver;
	private int totalBronze;
	private int totalPoints;
	/**
	 * Unlike the strings, this stays null until setAllBadgesList is called.
	 */
	private List<SpacificBadges> allBadgesList;

	public List<SpacificBadges> getAllBadgesList() {
		return allBadgesList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up here.
	 */
	public void setAllBadgesList(List<SpacificBadges> allBadgesList) {
		this.allBadgesList = allBadgesList;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getTotalGold() {
		return totalGold;
	}

	public void setTotalGold(int totalGold) {
		this.totalGold = totalGold;
	}

	public int getTotalSilver() {
		return totalSilver;
	}

	public void setTotalSilver(int totalSilver) {
		this.totalSilver = totalSilver;
	}

	public int getTotalBronze() {
		return totalBronze;
	}

	public void setTotalBronze(int totalBronze) {
		this.totalBronze = totalBronze;
	}

	public String getDisplayBadge() {
		return displayBadge;
	}

	public void setDisplayBadge(String displayBadge) {
		this.displayBadge = displayBadge;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
}
