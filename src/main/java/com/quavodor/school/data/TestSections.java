/*
 * Describes one section of a test part: its names, instruction, id, the owning part's id, a flow
 * value, its index and its list of TestQuestionsObjectData. TestQuestionsDetailsData holds these
 * in its sections list.
 */
package com.quavodor.school.data;

import java.io.Serializable;
import java.util.List;

public class TestSections implements Serializable{
	
	private static final long serialVersionUID = 3638490456097503882L;
	
	private String sectionName;
	private String sectionDisplayName;
	private String sectionId;
	private String sectionInstruction;
	/**
	 * Kept as a String, though TestQuestionsDetailsData stores its part id as an int.
	 */
	private String testPartId;
	private String section_flow;
	/**
	 * Defaults to 0 when never set.
	 */
	private int SectionIndex;
	/**
	 * Null until set; the getter returns this same list.
	 */
	private List<TestQuestionsObjectData> questionobj;

	public int getSectionIndex() {
		return SectionIndex;
	}
	public void setSectionIndex(int sectionIndex) {
		SectionIndex = sectionIndex;
	}
	public String getSection_flow() {
		return section_flow;
	}
	public void setSection_flow(String section_flow) {
		this.section_flow = section_flow;
	}
	public List<TestQuestionsObjectData> getQuestionobj() {
		return questionobj;
	}
	public void setQuestionobj(List<TestQuestionsObjectData> questionobj) {
		this.questionobj = questionobj;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getSectionDisplayName() {
		return sectionDisplayName;
	}
	public void setSectionDisplayName(String sectionDisplayName) {
		this.sectionDisplayName = sectionDisplayName;
	}
	public String getSectionInstruction() {
		return sectionInstruction;
	}
	public void setSectionInstruction(String sectionInstruction) {
		this.sectionInstruction = sectionInstruction;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;		
	}
	public String getSectionId() {
		return sectionId;
	}
	/**
	 * The setter for testPartId is named setSetTestPartId, and getTestPartId is its read side.
	 */
	public void setSetTestPartId(String testPartId) {
		this.testPartId = testPartId;
	}
	public String getTestPartId() {
		return testPartId;
	}
	
	
	
}
