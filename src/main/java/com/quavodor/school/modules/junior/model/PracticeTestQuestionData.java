/*
 * ORMLite entity mapped to the test_question_response table, one row per stored question response.
 * It keeps the test and question ids, int flags for correct and skipped, time taken, the question,
 * solution and answer text, up to five options, and correct and attempted data as JSON strings.
 * Accessors read and write the fields unchanged, except getAnswer, which parses the stored answer
 * into a JSONArray, a JSONObject or a plain string. ORMLite reads and writes the annotated fields
 * by reflection, so each column takes the name of its field.
 */
package com.quavodor.school.modules.junior.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "test_question_response")
public class PracticeTestQuestionData {

	/**
	 * The database assigns this value when a row is created, so it stays 0 on objects that were
	 * never saved.
	 */
	@DatabaseField(generatedId = true)
	private int									id;
	
	@DatabaseField
	private int									testId;
	
	/**
	 * Stored as an int rather than a boolean; isSkipped below uses the same form.
	 */
	@DatabaseField
	private int									isCorrect;
	
	@DatabaseField
	private int									timeTaken;
	
	@DatabaseField
	private int									testType;
	
	@DatabaseField
	private String									dataForSaving;
	
	
	public String getDataForSaving() {
		return dataForSaving;
	}

	public void setDataForSaving(String dataForSaving) {
		this.dataForSaving = dataForSaving;
	}

	/**
	 * The isTempelate field is declared below these accessors; its spelling is also its column
	 * name, so renaming it would change the column.
	 */
	public String getIsTempelate() {
		return isTempelate;
	}

	public void setIsTempelate(String isTempelate) {
		this.isTempelate = isTempelate;
	}

	/**
	 * Held as a String, not a boolean, so callers compare its text.
	 */
	@DatabaseField
	private String									isTempelate;
	
	@DatabaseField
	private int									questionType;
	
	@DatabaseField
	private String									attemptedDate;
	
	@DatabaseField
	private String question;
	
	@DatabaseField
	private String solution;

	@DatabaseField
	private String answer;

	@DatabaseField
	private int isSkipped;

	@DatabaseField
	private int quesId;
	
	@DatabaseField
	private String option1;

	@DatabaseField 
	private String option2;

	@DatabaseField
	private String option3;

	@DatabaseField
	private String option4;

	@DatabaseField
	private String option5;
	
	/**
	 * Starts as an empty string rather than null, so a row saved without setting it stores "" in
	 * this column.
	 */
	@DatabaseField 
	private String correctOptionsJsonArray = "";

	/**
	 * Starts as "" for the same reason as correctOptionsJsonArray.
	 */
	@DatabaseField
	private String attemptedDataJsonArray = "";
	
	

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public int getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}

	public int getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(int timeTaken) {
		this.timeTaken = timeTaken;
	}

	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public String getAttemptedDate() {
		return attemptedDate;
	}

	public void setAttemptedDate(String attemptedDate) {
		this.attemptedDate = attemptedDate;
	}

	public String getQuestion() {
		return question;
	}

	
	public void setQuestion(String question) {
		this.question = question;
	}

	
	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	/**
	 * Returns a different type depending on the first character of the stored text. For example
	 * "[1,2]" gives a JSONArray of two items, {"a":1} gives a JSONObject, and "42" gives the
	 * String "42". Null or empty text is returned as it is. Text such as "[broken" fails to parse,
	 * has its stack trace printed, and gives null. Only the first character is checked, so " [1]"
	 * with a leading space comes back as a plain String.
	 */
	public Object getAnswer() {
		if(!TextUtils.isEmpty(answer)) {
			if (answer.charAt(0) == '[') {
				try {
					return new JSONArray(answer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (answer.charAt(0) == '{') {
				try {
					return new JSONObject(answer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				return answer;
			}
		} else {
			return answer;
		}

		// Reached only when JSON parsing failed in one of the two branches above.
		return null;

	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getIsSkipped() {
		return isSkipped;
	}

	public void setIsSkipped(int isSkipped) {
		this.isSkipped = isSkipped;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getOption5() {
		return option5;
	}

	public void setOption5(String option5) {
		this.option5 = option5;
	}

	public String getCorrectOptionsJsonArray() {
		return correctOptionsJsonArray;
	}

	public void setCorrectOptionsJsonArray(String correctOptionsJsonArray) {
		this.correctOptionsJsonArray = correctOptionsJsonArray;
	}

	public String getAttemptedDataJsonArray() {
		return attemptedDataJsonArray;
	}

	/**
	 * Replaces the JSON text as it is; the string isn't parsed or checked here.
	 */
	public void setAttemptedDataJsonArray(String attepmtedDataJsonArray) {
		this.attemptedDataJsonArray = attepmtedDataJsonArray;
	}

	public int getQuesId() {
		return quesId;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

}
