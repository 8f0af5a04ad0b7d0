/*
 * Pairs an int question_flow value with a list of QuestionGroupData; TestSections holds a list of
 * these, so each section's questions arrive grouped through this wrapper.
 */
package com.quavodor.school.data;

import java.io.Serializable;
import java.util.List;

public class TestQuestionsObjectData implements Serializable{

	private static final long serialVersionUID = 7343875129587529812L;
	private int question_flow;
	private List<QuestionGroupData> groupdata;
	public int getQuestion_flow() {
		return question_flow;
	}
	public void setQuestion_flow(int question_flow) {
		this.question_flow = question_flow;
	}
	public List<QuestionGroupData> getGroupdata() {
		return groupdata;
	}
	public void setGroupdata(List<QuestionGroupData> groupdata) {
		this.groupdata = groupdata;
	}
	
	
}
