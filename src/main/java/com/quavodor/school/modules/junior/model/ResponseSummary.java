/*
 * ORMLite entity mapped to the practice_response_summary table, and also app data. It records one
 * practice summary: subject, SLO and test ids as strings; board, grade, chapter and user ids as
 * ints; start and final scores; lives; mastery status; question counts; current streak; zone; and
 * a correctness flag. ORMLite fills the annotated fields by reflection, so field names are also
 * column names, and the class relies on its implicit no-argument constructor for loading rows. The
 * getters and setters copy values unchanged and don't keep the counts consistent with each other.
 */
package com.quavodor.school.modules.junior.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

@DatabaseTable(tableName = "practice_response_summary")
public class ResponseSummary extends AppData {
	
	/**
	 * The database generates this on insert; it stays 0 on an object that has not been saved.
	 */
	@DatabaseField(generatedId = true)
	private int					summaryId;
    
	/**
	 * The subject, SLO and test ids are stored as text, while board, grade and chapter ids below
	 * are ints, so queries must match each column's type.
	 */
	@DatabaseField
	private	String 				subjectId;
    
	@DatabaseField
	private	String 				sloId;
    
	@DatabaseField
	private String 				testId;
    
	/**
	 * Nothing here relates finalScore to startScore; callers set both.
	 */
	@DatabaseField
	private int     			finalScore;
    
	@DatabaseField
	private int     			startScore;
    
	@DatabaseField
	private int					lives;
    
	@DatabaseField
	private int 				masterStatus;
    
	/**
	 * Starts at 0 explicitly; nothing links it to correctQuestion plus incorrectQuestion.
	 */
	@DatabaseField
	private int					totalQuestion = 0;
    
	@DatabaseField
	private int 				currentStreak;
    
	@DatabaseField
	private int 				correctQuestion;
    
	@DatabaseField
	private int 				incorrectQuestion;
    
	@DatabaseField
	private int					boardId;
    
	@DatabaseField
	private int					gradeId;
    
	@DatabaseField
	private int					chapterId;
    
	@DatabaseField
	private int 				userId;
    
	@DatabaseField
	private String 				zoneId;
    
	/**
	 * Stored as a boolean column, unlike the int flags in PracticeTestQuestionData.
	 */
	@DatabaseField
	private boolean 			isCorrect;
	
	
	
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * The getter is isCorrect and the setter is setIsCorrect, so tools that pair accessors by name
	 * may not match them.
	 */
	public boolean isCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	
	public int getBoardId() {
		return boardId;
	}

	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getMasterStatus() {
		return masterStatus;
	}

	public void setMasterStatus(int masterStatus) {
		this.masterStatus = masterStatus;
	}

	public int getSummaryId() {
		return summaryId;
	}

	/**
	 * Setting this by hand changes which row later updates or deletes target.
	 */
	public void setSummaryId(int summaryId) {
		this.summaryId = summaryId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSloId() {
		return sloId;
	}

	public void setSloId(String sloId) {
		this.sloId = sloId;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	

	public int getFinalScore() {
		return finalScore;
	}

	public void setFinalScore(int finalScore) {
		this.finalScore = finalScore;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public int getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(int totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public int getCurrentStreak() {
		return currentStreak;
	}

	public void setCurrentStreak(int currentStreak) {
		this.currentStreak = currentStreak;
	}

	public int getCorrectQuestion() {
		return correctQuestion;
	}

	public void setCorrectQuestion(int correctQuestion) {
		this.correctQuestion = correctQuestion;
	}

	public int getIncorrectQuestion() {
		return incorrectQuestion;
	}

	public void setIncorrectQuestion(int incorrectQuestion) {
		this.incorrectQuestion = incorrectQuestion;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public int getStartScore() {
		return startScore;
	}

	public void setStartScore(int startScore) {
		this.startScore = startScore;
	}
}
