/*
 * Per-subject tally held as app data: a subject id, a total of attempted items, and four level
 * counts for beginners, advanced, proficient and mastered. Each field is a plain int read and
 * written through its own getter and setter. The setters don't check the four counts against the
 * total or against each other, so callers must keep them consistent. Every field is 0 until set.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

public class JuniorPQSubjectStats extends AppData{
	
	private int subjectId;
	
	/**
	 * A value of 0 can mean that nothing was attempted or that the field was never set.
	 */
	private int totalAttemptedSlos;
	
	private int beginnersCount;
	
	private int advancedCount;
	
	private int proficientCount;
	
	private int masteredCount;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getTotalAttemptedSlos() {
		return totalAttemptedSlos;
	}

	public void setTotalAttemptedSlos(int totalAttemptedSlos) {
		this.totalAttemptedSlos = totalAttemptedSlos;
	}

	public int getBeginnersCount() {
		return beginnersCount;
	}

	public void setBeginnersCount(int beginnersCount) {
		this.beginnersCount = beginnersCount;
	}

	public int getAdvancedCount() {
		return advancedCount;
	}

	public void setAdvancedCount(int advancedCount) {
		this.advancedCount = advancedCount;
	}

	public int getProficientCount() {
		return proficientCount;
	}

	public void setProficientCount(int proficientCount) {
		this.proficientCount = proficientCount;
	}

	public int getMasteredCount() {
		return masteredCount;
	}

	public void setMasteredCount(int masteredCount) {
		this.masteredCount = masteredCount;
	}
}
