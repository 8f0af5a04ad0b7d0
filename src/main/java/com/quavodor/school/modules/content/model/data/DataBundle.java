/*
 * Carries identifiers and feature values for a board, grade, subject, textbook and chapter as one
 * Serializable object, so the whole set can be passed along in one piece. Every field is plain
 * state behind a getter and a setter, with no checks and no derived values. The has* fields are
 * ints that the class never interprets, and the list and the TextbookData are held by reference.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.modules.account.model.data.TextbookData;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBundle implements Serializable{

	private String boardId;
	private String subjectId;
	private String gradeId;
	private String chapterId;
	private boolean passedFromSearch;
	/**
	 * Read by getHideAskNAns and written by setHideInAskNAns; the two accessors have different
	 * names but share this field.
	 */
	private String hideInAskNAns;
	
	/**
	 * Stored as one String; the class does no splitting or parsing of it.
	 */
	private String commaSepSloIds;
	private String practiceTestId;
	private int score;
	private String sloId;
	
	/**
	 * The has* ints all start at 0, and the Strings start as null until a setter runs. The class
	 * never checks the range of these ints, so any int can be stored.
	 */
	private int hasOnlineTuition;
	private int hasBoardPaperQuestion;
	private int hasChapterTest;
	private int hasAccess;
	private int hasBookmarks;
	private int hasTestGenerator;
	
	/**
	 * Set through setChapterFeaturesList and read through getmChapterFeatureList. The list is held
	 * by reference, so any change a caller makes to it afterwards shows up here.
	 */
	private ArrayList<String> mChapterFeatureList;
	/**
	 * Holds one String, separate from the list above; nothing here checks that this String appears
	 * in that list.
	 */
	private String mPassedCurrentFeature;
/**
 * textbookId is a separate String from textbookData; setting one does not update the other.
 */
private String textbookId;
	
	/**
	 * passedPos and passedPosition are two separate fields with separate accessors; setting one
	 * leaves the other unchanged.
	 */
	private int passedPos;
	/**
	 * Read and written through getmTextbookName and setmTextbookName, which keep the m prefix of
	 * the field name.
	 */
	private String mTextbookName;
	private int hasChapterVideo;
	/**
	 * An int that the class never maps to any constant; callers decide what its values mean.
	 */
	private int contentType;
	private int hasLp;
	private int hasRevisionNotes;
	private int hasPopularQuestion;
	private int passedPosition;
	private int hasPuzzles;
	
	public String getCommaSepSloIds() {
		return commaSepSloIds;
	}
	public void setCommaSepSloIds(String commaSepSloIds) {
		this.commaSepSloIds = commaSepSloIds;
	}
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
	public int getPassedPosition() {
		return passedPosition;
	}
	public void setPassedPosition(int passedPosition) {
		this.passedPosition = passedPosition;
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	/**
	 * Stored by reference with no copy. It is not transient, so Java serialization of the bundle
	 * includes it.
	 */
	private TextbookData textbookData;
	
	private int hasWorksheet;
	public int getHasWorksheet() {
		return hasWorksheet;
	}
	public void setHasWorksheet(int hasWorksheet) {
		this.hasWorksheet = hasWorksheet;
	}
	public int getHasjuniorPractice() {
		return hasjuniorPractice;
	}
	public void setHasjuniorPractice(int hasjuniorPractice) {
		this.hasjuniorPractice = hasjuniorPractice;
	}
	private int hasjuniorPractice;
	private String chapterName;
	private String imageUrl;
	
	public ArrayList<String> getmChapterFeatureList() {
		return mChapterFeatureList;
	}
	public int getHasPuzzles() {
		return hasPuzzles;
	}
	/**
	 * Unlike every other setter here, this one returns this, so it can be used as an expression
	 * such as new DataBundle().setHasPuzzles(1). No other setter can follow it in a chain, because
	 * the other setters return void.
	 */
	public DataBundle setHasPuzzles(int hasPuzzles) {
		this.hasPuzzles = hasPuzzles;
		return this;
	}
	public int getHasBookmarks() {
		return hasBookmarks;
	}
	public void setHasBookmarks(int hasBookmarks) {
		this.hasBookmarks = hasBookmarks;
	}
	public int getHasAccess() {
		return hasAccess;
	}
	public void setHasAccess(int hasAccess) {
		this.hasAccess = hasAccess;
	}
	public boolean isPassedFromSearch() {
		return passedFromSearch;
	}
	public void setPassedFromSearch(boolean passedFromSearch) {
		this.passedFromSearch = passedFromSearch;
	}
	public int getHasLp() {
		return hasLp;
	}
	public void setHasLp(int hasLp) {
		this.hasLp = hasLp;
	}
	public int getHasRevisionNotes() {
		return hasRevisionNotes;
	}
	public void setHasRevisionNotes(int hasRevisionNotes) {
		this.hasRevisionNotes = hasRevisionNotes;
	}
	public int getHasPopularQuestion() {
		return hasPopularQuestion;
	}
	public void setHasPopularQuestion(int hasPopularQuestion) {
		this.hasPopularQuestion = hasPopularQuestion;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public int getHasChapterTest() {
		return hasChapterTest;
	}
	public void setHasChapterTest(int hasChapterTest) {
		this.hasChapterTest = hasChapterTest;
	}
	public TextbookData getTextbookData() {
		return textbookData;
	}
	public void setTextbookData(TextbookData textbookData) {
		this.textbookData = textbookData;
	}
	public int getHasTestGenerator() {
		return hasTestGenerator;
	}
	public void setHasTestGenerator(int hasTestGenerator) {
		this.hasTestGenerator = hasTestGenerator;
	}

	/**
	 * @return the mTextbookName
	 */
	public String getmTextbookName() {
		return mTextbookName;
	}
	/**
	 * @param mTextbookName the mTextbookName to set
	 */
	public void setmTextbookName(String mTextbookName) {
		this.mTextbookName = mTextbookName;
	}
	/**
	 * @return the mPassedCurrentFeature
	 */
	public String getmPassedCurrentFeature() {
		return mPassedCurrentFeature;
	}
	/**
	 * @param mPassedCurrentFeature the mPassedCurrentFeature to set
	 */
	public void setmPassedCurrentFeature(String mPassedCurrentFeature) {
		this.mPassedCurrentFeature = mPassedCurrentFeature;
	}
	public String getTextbookId() {
		return textbookId;
	}
	public void setTextbookId(String textbookId) {
		this.textbookId = textbookId;
	}
	public int getPassedPos() {
		return passedPos;
	}
	public void setPassedPos(int passedPos) {
		this.passedPos = passedPos;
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
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	
	public String getHideAskNAns() {
		return hideInAskNAns;
	}
	public void setHideInAskNAns(String hideInAskNAns) {
		this.hideInAskNAns = hideInAskNAns;
	}
	
	public void setChapterFeaturesList(
			ArrayList<String> mChapterFeaturesNames) {
		this.mChapterFeatureList = mChapterFeaturesNames;
	}
	public int getHasOnlineTuition() {
		return hasOnlineTuition;
	}
	public void setHasOnlineTuition(int hasOnlineTuition) {
		this.hasOnlineTuition = hasOnlineTuition;
	}
	public int getHasBoardPaperQuestion() {
		return hasBoardPaperQuestion;
	}
	public void setHasBoardPaperQuestion(int hasBoardPaperQuestion) {
		this.hasBoardPaperQuestion = hasBoardPaperQuestion;
	}
	public int getHasChapterVideo() {
		return hasChapterVideo;
	}
	public void setHasChapterVideo(int hasChapterVideo) {
		this.hasChapterVideo = hasChapterVideo;
	}
	
	
}
