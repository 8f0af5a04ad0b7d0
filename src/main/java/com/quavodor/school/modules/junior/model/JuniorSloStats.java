/*
 * Score record held as app data: practice test, SLO, chapter and zone ids stored as strings, plus
 * one integer score. Plain getters and setters read and write each field.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

public class JuniorSloStats extends AppData {

	private String practiceTestId;
	/**
	 * Defaults to 0, so an unset score looks the same as a real score of zero.
	 */
	private int score;
	/**
	 * Held as a string here, while JuniorStudyData and SlideShowData hold their SLO ids as ints.
	 */
	private String sloId;
	private String chapterId;
	private String zoneId;

	public String getPracticeTestId() {
		return practiceTestId;
	}

	public void setPracticeTestId(String practiceTestId) {
		this.practiceTestId = practiceTestId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getSloId() {
		return sloId;
	}

	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
}
