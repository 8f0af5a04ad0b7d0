/*
 * One section inside a TestPart, holding an id, an internal name, a display name and the list of
 * TestSectionQuestion. Fields are stored and returned by reference, with no checks.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

public class TestSection implements Serializable {

	private static final long serialVersionUID = -3983303176657185035L;
	private String sectionId;
	private String testSectionName;
	private String testSectionDisplayName;
	/**
	 * The same list object is shared with whoever set it, so edits on either side are seen by
	 * both.
	 */
	private List<TestSectionQuestion> testSectionQuestionList;

	public String getTestSectionName() {
		return testSectionName;
	}

	public void setTestSectionName(String testSectionName) {
		this.testSectionName = testSectionName;
	}

	public String getTestSectionDisplayName() {
		return testSectionDisplayName;
	}

	public void setTestSectionDisplayName(String testSectionDisplayName) {
		this.testSectionDisplayName = testSectionDisplayName;
	}

	public List<TestSectionQuestion> getTestSectionQuestionList() {
		return testSectionQuestionList;
	}

	public void setTestSectionQuestionList(
			List<TestSectionQuestion> testSectionQuestionList) {
		this.testSectionQuestionList = testSectionQuestionList;
	}
	
	/**
	 * The parameter name differs, but the value goes into sectionId.
	 */
	public void setSectionId(String testSectionId){
		this.sectionId = testSectionId;
	}
	
	public String getSectionId(){
		return sectionId;
	}

}
