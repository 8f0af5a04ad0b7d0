/*
 * Holds one chapter's number, id and name, a set of int indicators, its lessons and a pressed
 * state as a Serializable bean. Every member is a plain getter or setter with no validation and no
 * derived values, so whatever a caller stores is read back unchanged.
 */
package com.quavodor.school.data;

import com.quavodor.school.modules.content.model.data.Lesson;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable{
	/**
	 * Fixed stream version id; changing it stops previously serialized Chapter objects from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = 1839045755539892126L;
	/**
	 * Boxed Boolean starting at false, so a new Chapter reports false rather than null, but
	 * setPressed(null) can still store null, and unboxing that value in a caller throws a
	 * NullPointerException.
	 */
	private Boolean pressed = false;
	private int chapterNo; 
	private int chapterId; 
	private String chapterName;
	/**
	 * The int indicators from here on start at 0 until their setters run, and the class gives no
	 * meaning to any particular value.
	 */
	private int hasPretest;
	private int hasPaper;
	private int hasTranslation;
	private int hasLp;
	private int hasCurr;
	private int hasRevisionNotes;
	private int hasPracticeQues;
	private int hasSolvedExamples;
	/**
	 * Capitalised field name; getHasChapterTest and setHasChapterTest are its only accessors, so a
	 * rename must update both.
	 */
	private int HasChapterTest;
	private int hasAccess;
	private int isFree;
	
	private int hasFat;
	private int hasPuzzle;
	
	
	
	/**
	 * Stores the exact list reference passed to setLessioList and is null until then;
	 * getLessioList hands back that same object, so changes made by any holder are seen by all.
	 */
	private List<Lesson> lessioList;
	public Boolean getPressed() {

		return pressed;
	}
	public void setPressed(Boolean pressed) {
		this.pressed = pressed;
	}
	
	public int getHasChapterTest() {
		return HasChapterTest;
	}
	public void setHasChapterTest(int hasChapterTest) {
		HasChapterTest = hasChapterTest;
	}
	public int getChapterNo() {
		return chapterNo;
	}
	public void setChapterNo(int chapterNo) {
		this.chapterNo = chapterNo;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public int getHasPretest() {
		return hasPretest;
	}
	public void setHasPretest(int hasPretest) {
		this.hasPretest = hasPretest;
	}
	public int getHasPaper() {
		return hasPaper;
	}
	public void setHasPaper(int hasPaper) {
		this.hasPaper = hasPaper;
	}
	public int getHasTranslation() {
		return hasTranslation;
	}
	public void setHasTranslation(int hasTranslation) {
		this.hasTranslation = hasTranslation;
	}
	public int getHasRevisionNotes() {
		return hasRevisionNotes;
	}
	public void setHasRevisionNotes(int hasRevisionNotes) {
		this.hasRevisionNotes = hasRevisionNotes;
	}
	public int getHasPracticeQues() {
		return hasPracticeQues;
	}
	public void setHasPracticeQues(int hasPracticeQues) {
		this.hasPracticeQues = hasPracticeQues;
	}
	public int getHasSolvedExamples() {
		return hasSolvedExamples;
	}
	public void setHasSolvedExamples(int hasSolvedExamples) {
		this.hasSolvedExamples = hasSolvedExamples;
	}
	public int getHasAccess() {
		return hasAccess;
	}
	public void setHasAccess(int hasAccess) {
		this.hasAccess = hasAccess;
	}
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public int getHasLp() {
		return hasLp;
	}
	public void setHasLp(int hasLp) {
		this.hasLp = hasLp;
	}
	public int getHasCurr() {
		return hasCurr;
	}
	public void setHasCurr(int hasCurr) {
		this.hasCurr = hasCurr;
	}
	public List<Lesson> getLessioList() {
		return lessioList;
	}
	public void setLessioList(List<Lesson> lessioList) {
		this.lessioList = lessioList;
	}

}
