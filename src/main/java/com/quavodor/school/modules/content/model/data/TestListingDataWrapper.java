/*
 * Wraps a list of TestListingData so it can be passed as an AppData payload. The setter keeps the
 * given list reference itself.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.TestListingData;

import java.io.Serializable;
import java.util.ArrayList;

public class TestListingDataWrapper extends AppData implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape.
	 */
	private ArrayList<TestListingData> mTestList;

	public void setTestList(ArrayList<TestListingData> testList) {
		mTestList = testList;
	}
	
	public ArrayList<TestListingData> getTestList() {
		return mTestList;
	}
	
}
