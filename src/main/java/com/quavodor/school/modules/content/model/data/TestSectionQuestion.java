/*
 * Serializable holder for one question's result in a test section: its question_flow value, its
 * list of QuestionGroup objects and three separate outcome flags. Nothing here keeps the flags
 * exclusive of one another, so whoever fills the object must set them consistently.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a test section in a report, with its groups of parts and whether the user got
 * it right, wrong or skipped it.
 */
public class TestSectionQuestion implements Serializable {

	/**
	 * A fixed id lets Java serialization read instances written before a compatible field change,
	 * and changing it stops older serialized forms from reading back.
	 */
	private static final long serialVersionUID = -4728130651201436651L;
	private int question_flow;
	private List<QuestionGroup> questionGroupList;
	/**
	 * Defaults to false, as do incorrect and skipped, so an object whose flags were never set
	 * reads as none of the three.
	 */
	private boolean correct;
	private boolean incorrect;
	private boolean skipped;

	public int getQuestion_flow() {
		return question_flow;
	}

	public void setQuestion_flow(int question_flow) {
		this.question_flow = question_flow;
	}

	public List<QuestionGroup> getQuestionGroupList() {
		return questionGroupList;
	}

	public void setQuestionGroupList(List<QuestionGroup> questionGroupList) {
		this.questionGroupList = questionGroupList;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public boolean isIncorrect() {
		return incorrect;
	}

	public void setIncorrect(boolean incorrect) {
		this.incorrect = incorrect;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

}
