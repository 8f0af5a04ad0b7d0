/*
 * Serializable record of one question part in a report. It keeps every value, including numbers
 * and flags, as the server's string, so nothing is converted when it is filled.
 */
package com.quavodor.school.modules.content.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a report question with the user's answer. Flags are the server's texts: "1" for
 * yes and "0" for no.
 */
public class QuestionPart implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 2387012993745861243L;
	private String questionId;
	private String questionText;
	private String questionType;
	private String questionSolution;
	/**
	 * Read through getCorrectAnswer and written through setCurrectAnswer; the two names differ but
	 * reach this one field.
	 */
	private String currectAnswer;
	/**
	 * Kept as text, so parse it before any arithmetic and expect null when unset.
	 */
	private String questionTimeTaken;
	/**
	 * Compare with "1".equals(...) since the flag is text; it is null until set.
	 */
	private String questionIsSkipped;
	private String questionReviewed;
	/**
	 * Same text form as the other flags; a null value is neither "1" nor "0".
	 */
	private String isAnswerCurrect;
	private String choosenAnswer;
	/**
	 * Must be a Serializable List implementation for the object to serialize.
	 */
	private List<String> options;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getQuestionSolution() {
		return questionSolution;
	}

	public void setQuestionSolution(String questionSolution) {
		this.questionSolution = questionSolution;
	}

	public String getCorrectAnswer() {
		return currectAnswer;
	}

	public void setCurrectAnswer(String currectAnswer) {
		this.currectAnswer = currectAnswer;
	}

	public String getQuestionTimeTaken() {
		return questionTimeTaken;
	}

	public void setQuestionTimeTaken(String questionTimeTaken) {
		this.questionTimeTaken = questionTimeTaken;
	}

	public String getQuestionIsSkipped() {
		return questionIsSkipped;
	}

	public void setQuestionIsSkipped(String questionIsSkipped) {
		this.questionIsSkipped = questionIsSkipped;
	}

	public String getQuestionReviewed() {
		return questionReviewed;
	}

	public void setQuestionReviewed(String questionReviewed) {
		this.questionReviewed = questionReviewed;
	}

	public String getIsAnswerCurrect() {
		return isAnswerCurrect;
	}

	public void setIsAnswerCurrect(String isAnswerCurrect) {
		this.isAnswerCurrect = isAnswerCurrect;
	}

	public String getChoosenAnswer() {
		return choosenAnswer;
	}

	public void setChoosenAnswer(String choosenAnswer) {
		this.choosenAnswer = choosenAnswer;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

}
