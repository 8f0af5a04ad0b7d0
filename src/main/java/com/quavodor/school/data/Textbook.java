/*
 * Describes one textbook: id, grade and curriculum ids, display and solution names, a set of int
 * availability fields for content and test kinds, flow and access values, and its chapter list.
 * All state moves through plain accessors with no validation. The int fields carry no meaning in
 * this class beyond the stored number, so callers decide what each value signifies.
 */
package com.quavodor.school.data;

import com.quavodor.school.application.model.data.AppData;

import java.util.List;

public class Textbook extends AppData{

	private static final long serialVersionUID = 9064571445359354202L;
	/**
	 * Every int field here defaults to 0 when never set, so an unset field and an explicit 0 read
	 * the same.
	 */
	private int id;
	private int gradeId;
	/**
	 * The field and both accessors share this spelling, so callers use getCurriculunId.
	 */
	private int curriculunId;
	private String name;
    /**
     * Kept separate from name; both are unchecked strings that may be null.
     */
    private String textbookSolutionName;
	/**
	 * Each has-field is an int, not a boolean, so any integer is accepted; this class neither
	 * limits nor interprets the value.
	 */
	private int hasFat;
	private int hasCurr;
	private int hasLp;
	private int hasPuzzle;
	private int isSolutionPaid;
	private int hasRevisionNotes;
	private int hasTranslation;
	
	/**
	 * Availability of test kinds, kept apart from the content fields above but stored the same
	 * way, as ints.
	 */
	private int hasChapterTest;
	private int hasModelTest;
	private int hasBoardTest;
	private int hasProficiencyTest;
	private int hasTestGenerator;
	private int hasLiveTestSeries;
    
	/**
	 * flow and hasAccess are plain ints with no range check in this class.
	 */
	private int flow;
    private int hasAccess;
    /**
     * Null until setChapters is called; getChapters returns this same list, so adding chapters
     * through it changes this textbook.
     */
    private List<Chapter> chapters;
    
    
    
    public int getGradeId() {
		return gradeId;
	}
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	public int getCurriculunId() {
		return curriculunId;
	}
	public void setCurriculunId(int curriculunId) {
		this.curriculunId = curriculunId;
	}
	public String getTextbookSolutionName() {
		return textbookSolutionName;
	}
	public void setTextbookSolutionName(String textbookSolutionName) {
		this.textbookSolutionName = textbookSolutionName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getHasFat() {
		return hasFat;
	}
	public void setHasFat(int hasFat) {
		this.hasFat = hasFat;
	}
	public int getHasCurr() {
		return hasCurr;
	}
	public void setHasCurr(int hasCurr) {
		this.hasCurr = hasCurr;
	}
	public int getHasLp() {
		return hasLp;
	}
	public void setHasLp(int hasLp) {
		this.hasLp = hasLp;
	}
	public int getHasPuzzle() {
		return hasPuzzle;
	}
	public void setHasPuzzle(int hasPuzzle) {
		this.hasPuzzle = hasPuzzle;
	}
	public int getHasRevisionNotes() {
		return hasRevisionNotes;
	}
	public void setHasRevisionNotes(int hasRevisionNotes) {
		this.hasRevisionNotes = hasRevisionNotes;
	}
	
	public int getIsSolutionPaid() {
		return isSolutionPaid;
	}
	public void setIsSolutionPaid(int isSolutionPaid) {
		this.isSolutionPaid = isSolutionPaid;
	}
	public int getHasTranslation() {
		return hasTranslation;
	}
	public void setHasTranslation(int hasTranslation) {
		this.hasTranslation = hasTranslation;
	}
	public int getHasChapterTest() {
		return hasChapterTest;
	}
	public void setHasChapterTest(int hasChapterTest) {
		this.hasChapterTest = hasChapterTest;
	}
	public int getHasModelTest() {
		return hasModelTest;
	}
	public void setHasModelTest(int hasModelTest) {
		this.hasModelTest = hasModelTest;
	}
	public int getHasBoardTest() {
		return hasBoardTest;
	}
	public void setHasBoardTest(int hasBoardTest) {
		this.hasBoardTest = hasBoardTest;
	}
	public int getHasProficiencyTest() {
		return hasProficiencyTest;
	}
	public void setHasProficiencyTest(int hasProficiencyTest) {
		this.hasProficiencyTest = hasProficiencyTest;
	}
	public int getHasTestGenerator() {
		return hasTestGenerator;
	}
	public void setHasTestGenerator(int hasTestGenerator) {
		this.hasTestGenerator = hasTestGenerator;
	}
	public int getHasLiveTestSeries() {
		return hasLiveTestSeries;
	}
	public void setHasLiveTestSeries(int hasLiveTestSeries) {
		this.hasLiveTestSeries = hasLiveTestSeries;
	}
	public int getFlow() {
		return flow;
	}
	public void setFlow(int flow) {
		this.flow = flow;
	}
	public int getHasAccess() {
		return hasAccess;
	}
	public void setHasAccess(int hasAccess) {
		this.hasAccess = hasAccess;
	}
	public List<Chapter> getChapters() {
		return chapters;
	}
	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	
	
}
