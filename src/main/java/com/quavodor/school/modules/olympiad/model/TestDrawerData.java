/*
 * Holds the state of one entry in a test's question list, which can be either a question or a
 * section header. It carries a section name and header flag, a part name, section, part and
 * question ids, a flow number, and attempted, reviewed and correct flags. The accessors read and
 * write fields with no checks. Nothing here ties the header flag to which other fields are filled.
 */
package com.quavodor.school.modules.olympiad.model;

import com.quavodor.school.application.model.data.AppData;

public class TestDrawerData extends AppData {

	private String sectionName;
	private boolean isSectionHeader;
	private String testPartName;
	private int testSectionId;
	private int testPartId;
	private int testQuestionId;
	private int testQuestionFlow;
	private boolean isAttempted;
	private boolean isReviewed;
	private boolean isCorrect;

	public String getTestPartName() {
		return testPartName;
	}

	public void setTestPartName(String testPartName) {
		this.testPartName = testPartName;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	/**
	 * The boolean setters use the setIsX form while the getters use isX, so setIsCorrect pairs
	 * with isCorrect().
	 */
	public void setIsCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	public void setIsSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getTestSectionId() {
		return testSectionId;
	}

	public void setTestSectionId(int testSectionId) {
		this.testSectionId = testSectionId;
	}

	public int getTestPartId() {
		return testPartId;
	}

	public void setTestPartId(int testPartId) {
		this.testPartId = testPartId;
	}

	public int getTestQuestionId() {
		return testQuestionId;
	}

	public void setTestQuestionId(int testQuestionId) {
		this.testQuestionId = testQuestionId;
	}

	public int getTestQuestionFlow() {
		return testQuestionFlow;
	}

	public void setTestQuestionFlow(int testQuestionFlow) {
		this.testQuestionFlow = testQuestionFlow;
	}

	public boolean isAttempted() {
		return isAttempted;
	}

	public void setIsAttempted(boolean isAttempted) {
		this.isAttempted = isAttempted;
	}

	public boolean isReviewed() {
		return isReviewed;
	}

	public void setIsReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}

}
