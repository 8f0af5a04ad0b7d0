/*
 * The top level of a report's test structure: a part has an internal name, a display name and a
 * list of TestSection, each of which holds its own question list. Values are stored and returned
 * as given.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

public class TestPart implements Serializable {

	private static final long serialVersionUID = -621836747350515506L;
	private String testPartName;
	private String testDisplayName;
	/**
	 * The list reference is stored and returned directly, so changes through either side are
	 * shared.
	 */
	private List<TestSection> testSectionsList;

	public String getTestPartName() {
		return testPartName;
	}

	public void setTestPartName(String testPartName) {
		this.testPartName = testPartName;
	}

	public String getTestDisplayName() {
		return testDisplayName;
	}

	public void setTestDisplayName(String testDisplayName) {
		this.testDisplayName = testDisplayName;
	}

	public List<TestSection> getTestSectionsList() {
		return testSectionsList;
	}

	public void setTestSectionsList(List<TestSection> testSectionsList) {
		this.testSectionsList = testSectionsList;
	}

}
