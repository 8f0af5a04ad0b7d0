/*
 * Holds a per-question summary for a report as a map from String keys to String values. The map
 * reference is stored and returned as given.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;
import java.util.Map;

public class TestReportQuestionSummaryData extends AppData implements
		Serializable {

	private static final long serialVersionUID = -5118173382601003188L;

	private Map<String, String> questionSummery;

	public Map<String, String> getQuestionSummery() {
		return questionSummery;
	}

	public void setQuestionSummery(Map<String, String> questionSummery) {
		this.questionSummery = questionSummery;
	}

}
