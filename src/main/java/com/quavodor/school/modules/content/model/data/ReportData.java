/*
 * Carries one test report as an AppData payload: the overall detail, the list of attempts with the
 * current attempt number, the parts-to-sections hierarchy, and a per-question summary. Every
 * member is a plain getter and setter pair that stores and returns references as given, with no
 * validation or copying.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;
import java.util.List;

public class ReportData extends AppData implements Serializable {

	/**
	 * A fixed value keeps serialized instances compatible as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3927444861608331781L;

	private TestReportDetail reportDetail;

	private List<TestAttempt> testAttemptList;

	/**
	 * Kept as a String, so comparing it with an attempt's number is a string comparison unless
	 * callers parse it.
	 */
	private String currentAttemptNumber;

	private List<TestPart> testPartList;

	private TestReportQuestionSummaryData questionsSummary;

	public TestReportDetail getReportDetail() {
		return reportDetail;
	}

	public void setReportDetail(TestReportDetail reportDetail) {
		this.reportDetail = reportDetail;
	}

	public List<TestAttempt> getTestAttemptList() {
		return testAttemptList;
	}

	public void setTestAttemptList(List<TestAttempt> testAttemptList) {
		this.testAttemptList = testAttemptList;
	}

	public String getCurrentAttemptNumber() {
		return currentAttemptNumber;
	}

	public void setCurrentAttemptNumber(String currentAttemptNumber) {
		this.currentAttemptNumber = currentAttemptNumber;
	}

	public List<TestPart> getTestPartList() {
		return testPartList;
	}

	public void setTestPartList(List<TestPart> testPartList) {
		this.testPartList = testPartList;
	}

	public TestReportQuestionSummaryData getQuestionsSummary() {
		return questionsSummary;
	}

	public void setQuestionsSummary(TestReportQuestionSummaryData questionsSummary) {
		this.questionsSummary = questionsSummary;
	}

}
