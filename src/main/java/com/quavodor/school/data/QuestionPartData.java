package com.quavodor.school.data;

import java.io.Serializable;

/**
 * One part of a question. Nearly every value, including flags, marks and times, is kept as a
 * String, so numeric or boolean use needs parsing and must handle null.
 */
public class QuestionPartData implements Serializable{
	/**
	 * Contains data of individual parts 
	 */
	private static final long serialVersionUID = 5388280815192040551L;
	
	
	/**
	 * Gets or sets the part_number of integer type.
	 */
	private int part_number; 
	
	/**
	 * An int that defaults to 0, so an unset part number reads as 0.
	 */
	public int getPart_number() {
		return part_number;
	}
	
	/**
	 * Sets the integer value to the part_number . 
	 * @param - int part_number
	 */
	public void setPart_number(int part_number) {
		this.part_number = part_number;
	}
	
	/**
	 * Gets or sets the question.
	 */
	private String testQuestion;
	
	public String getTestQuestion() {
		return testQuestion;
	}
	
	/**
	 * Sets the string value to the testQuestion . 
	 * @param - String testQuestion
	 */
	public void setTestQuestion(String testQuestion) {
		this.testQuestion = testQuestion;
	}
	
	/**
	 * Gets or sets the testQuestionType.
	 */
	private String testQuestionType;
	
	public String getTestQuestionType() {
		return testQuestionType;
	}
	
	/**
	 * Sets the string value to the testQuestionType . 
	 * @param - String testQuestionType
	 */
	public void setTestQuestionType(String testQuestionType) {
		this.testQuestionType = testQuestionType;
	}
	
	/**
	 * Gets or sets the Question option 1 .
	 */
	private String question_option1;
	
	/**
	 * Options are held in five fixed fields, question_option1 to question_option5, rather than a
	 * list. A sixth option has no place, and absent options read as null.
	 */
	public String getQuestion_option1() {
		return question_option1;
	}
	
	/**
	 * Sets the string value to the question_option1 . 
	 * @param - String question_option1
	 */
	public void setQuestion_option1(String question_option1) {
		this.question_option1 = question_option1;
	}
	
	/**
	 * Gets or sets the Question option 2 .
	 */
	private String question_option2;
	
	public String getQuestion_option2() {
		return question_option2;
	}
	
	/**
	 * Sets the string value to the question_option2 . 
	 * @param - String question_option2
	 */
	public void setQuestion_option2(String question_option2) {
		this.question_option2 = question_option2;
	}
	
	/**
	 * Gets or sets the Question option 3 .
	 */
	private String question_option3;
	
	public String getQuestion_option3() {
		return question_option3;
	}
	
	/**
	 * Sets the string value to the question_option3 . 
	 * @param - String question_option3
	 */
	public void setQuestion_option3(String question_option3) {
		this.question_option3 = question_option3;
	}
	
	/**
	 * Gets or sets the Question option 4 .
	 */
	private String question_option4;
	
	public String getQuestion_option4() {
		return question_option4;
	}
	
	/**
	 * Sets the string value to the question_option4 . 
	 * @param - String question_option4
	 */
	public void setQuestion_option4(String question_option4) {
		this.question_option4 = question_option4;
	}
	
	/**
	 * Gets or sets the Question option 5 .
	 */
	private String question_option5;
	
	public String getQuestion_option5() {
		return question_option5;
	}
	
	/**
	 * Sets the string value to the question_option5 . 
	 * @param - String question_option5
	 */
	public void setQuestion_option5(String question_option5) {
		this.question_option5 = question_option5;
	}
	
	/**
	 * Gets or sets the timetaken for a question.
	 */
	private String timetaken;
	
	/**
	 * A String, so any arithmetic on the time taken needs parsing first.
	 */
	public String getTimetaken() {
		return timetaken;
	}
	
	/**
	 * Sets the string value to the timetaken . 
	 * @param - String timetaken
	 */
	public void setTimetaken(String timetaken) {
		this.timetaken = timetaken;
	}
	
	/**
	 * Gets or sets the isreview is Marked for reviewd/not.
	 */
	private String isreview;
	
	/**
	 * The review mark is a String here, while QuestionDrawerData keeps it as a boolean. Converting
	 * between them needs an explicit mapping.
	 */
	public String getIsreview() {
		return isreview;
	}
	
	/**
	 * Sets the string value to the isreview . 
	 * @param - String isreview
	 */
	public void setIsreview(String isreview) {
		this.isreview = isreview;
	}
	
	/**
	 * Gets or sets String variable isSkipped .
	 */
	private String skipped;
	
	/**
	 * Has no initializer, so it reads null until set. choosen_option below and
	 * QuestionDrawerData.skipped both start as "" instead.
	 */
	public String getSkipped() {
		return skipped;
	}
	
	/**
	 * Sets the string value to the skipped . 
	 * @param - String skipped
	 */
	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}
	
	/**
	 * Gets or sets String variable choosen_option.
	 */
	private String choosen_option = "";
	
	/**
	 * Defaults to "", so callers can test isEmpty() without a null check until null is set
	 * explicitly.
	 */
	public String getChoosen_option() {
		return choosen_option;
	}
	
	/**
	 * Sets the string value to the choosen_option . 
	 * @param - String choosen_option
	 */
	public void setChoosen_option(String choosen_option) {
		this.choosen_option = choosen_option;
	}
	
	/**
	 * Gets or sets String variable is negative.
	 */
	private String is_negative;
	
	/**
	 * is_negative and negativemarks are separate Strings. Setting one leaves the other unchanged.
	 */
	public String getIs_negative() {
		return is_negative;
	}
	
	/**
	 * Sets the string value to the is_negative . 
	 * @param - String is_negative
	 */
	public void setIs_negative(String is_negative) {
		this.is_negative = is_negative;
	}
	/**
	 * Gets or sets String variable comprehensive discriminating whether the  type of exam is comprehensive or not.
	 */
	private String is_comprehensive;
	
	public String getIs_comprehensive() {
		return is_comprehensive;
	}
	
	/**
	 * Sets the string value to the is_comprehensive . 
	 * @param - String is_comprehensive
	 */
	public void setIs_comprehensive(String is_comprehensive) {
		this.is_comprehensive = is_comprehensive;
	}
	/**
	 * Gets or sets String variable testQuestionId.
	 */
	private String testQuestionId;
	
	public String getTestQuestionId() {
		return testQuestionId;
	}
	
	/**
	 * Sets the string value to the testQuestionId . 
	 * @param - String testQuestionId
	 */
	public void setTestQuestionId(String testQuestionId) {
		this.testQuestionId = testQuestionId;
	}
	
	/**
	 * Gets or sets String variable stores questionMarks.
	 */
	private String questionMarks;
	
	public String getQuestionMarks() {
		return questionMarks;
	}
	
	/**
	 * Sets the string value to the questionMarks . 
	 * @param - String questionMarks
	 */
	public void setQuestionMarks(String questionMarks) {
		this.questionMarks = questionMarks;
	}

	/**
	 * Gets or Sets String variable testSectionId.
	 */
	private String testSectionId;

	public void setTestSectionId(String testSectionId) {
		this.testSectionId=testSectionId;
	}
	
	public String getTestSectionId() {
		return testSectionId;
	}
	/**
	 * Gets or sets the integer variable questionFlow.
	 */
	private int questionFlow;

	/**
	 * An int that defaults to 0 when not set.
	 */
	public void setQuestionFlow(int questionFlow) {
		this.questionFlow=questionFlow;
	}
	
	public int getQuestionFlow() {
		return questionFlow;
	}
	
	/**
	 * Gets or sets String variable answer.
	 */
	private String answer;

	public void setAnswer(String answer) {
		this.answer=answer;
	}
	
	public String getAnswer() {
		return answer;
	}
	
	/**
	 * solution and answer are null until set.
	 */
	private String solution;

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	
	private String negativemarks;

	public String getNegativemarks() {
		return negativemarks;
	}

	public void setNegativemarks(String negativemarks) {
		this.negativemarks = negativemarks;
	}

	private String testPartId;
	/**
	 * Defaults to "", so getVideoIds returns an empty string rather than null unless null is set.
	 */
	private String videoIds = "";
	
	public String getTestPartId() {
		return testPartId;
	}

	public void setTestPartId(String testPartId) {
		this.testPartId = testPartId;
	}
	
	public String getVideoIds() {
		return videoIds;
	}

	public void setVideoIds(String videoIds) {
		this.videoIds = videoIds;
	}
	
	

}
