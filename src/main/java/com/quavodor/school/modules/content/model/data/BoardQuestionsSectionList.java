/*
 * Serializable section of a board paper, holding its number and its list of questions.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a board paper with its questions, in paper order.
 */
public class BoardQuestionsSectionList implements Serializable {

	/**
	 * A fixed id keeps saved copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4410265807313870123L;
	private int sectionNo;
	/**
	 * For the section to serialize, the list and every question in it must be Serializable too.
	 */
	private List<BoardPapersQuestions> questionslist;

	public int getSectionNo() {
		return sectionNo;
	}

	public void setSectionNo(int sectionNo) {
		this.sectionNo = sectionNo;
	}

	public List<BoardPapersQuestions> getQuestionslist() {
		return questionslist;
	}

	public void setQuestionslist(List<BoardPapersQuestions> questionslist) {
		this.questionslist = questionslist;
	}

}
