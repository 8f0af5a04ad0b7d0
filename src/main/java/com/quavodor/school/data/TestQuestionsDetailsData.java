/*
 * Describes one part of a test: its id, position, names, the ordered TestSections in it, a video
 * id string, and an error code and message. Because it is Serializable, the whole tree of sections
 * moves with it when serialized, provided the list implementation is serializable.
 */
package com.quavodor.school.data;

import java.io.Serializable;
import java.util.List;

public class TestQuestionsDetailsData implements Serializable{

	private static final long serialVersionUID = -4337140348841677899L;
	
	/**
	 * errorCode reads 0 and errorMessage reads null until set.
	 */
	private int errorCode;
	private String errorMessage;
	private String testPartDisplayName;
	/**
	 * An int here, whereas TestSections keeps testPartId as a String, so matching sections to a
	 * part needs a conversion.
	 */
	private int testPartId;
	private String testPartName;
	private List<TestSections> sections;
	private int testPartIndex;
	/**
	 * Defaults to empty rather than null; the ids stay one unsplit string.
	 */
	private String testVideoIds = "";
	public int getTestPartIndex() {
		return testPartIndex;
	}
	public void setTestPartIndex(int testPartIndex) {
		this.testPartIndex = testPartIndex;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public List<TestSections> getSections() {
		return sections;
	}
	public void setSections(List<TestSections> sections) {
		this.sections = sections;
	}
	public String getTestPartName() {
		return testPartName;
	}
	public void setTestPartName(String testPartName) {
		this.testPartName = testPartName;
	}
	public String getTestPartDisplayName() {
		return testPartDisplayName;
	}
	public void setTestPartDisplayName(String testPartDisplayName) {
		this.testPartDisplayName = testPartDisplayName;
	}
	public void setTestPartId(int testPartId) {
		this.testPartId = testPartId;
	}
	public int getTestPartId() {
		return testPartId;
	}
	public String getTestVideoIds() {
		return testVideoIds;
	}
	public void setTestVideoIds(String testVideoIds) {
		this.testVideoIds = testVideoIds;
	}
	
}
