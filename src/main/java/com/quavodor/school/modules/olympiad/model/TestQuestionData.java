/*
 * Flat bean for one question row of a test. It holds the content (question text, solution, up to
 * five options, two match columns, answer), the position in the test (test, part, section, flow),
 * the scoring, the SLO mapping and the student's saved state. It has no logic: getters return the
 * stored value, setters overwrite it, and unset fields stay 0, false or null.
 */
package com.quavodor.school.modules.olympiad.model;

import com.quavodor.school.application.model.data.AppData;

/**
 * One question of an olympiad or exam-prep test as the server sends it, with the student's
 * progress on it: the last saved answer, time taken and left, bookmark and attempt status.
 */
public class TestQuestionData extends AppData {

    private int testStcMapId;
    /**
     * Set separately from testQuestionId, so neither can be derived from the other, and code that
     * looks a question up must match the right one.
     */
    private int id;
    private String question;
    private String solution;
    /**
     * Five option slots. Any slot that is never set stays null, so check each one before showing
     * it.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String option5;
    private boolean isActive;
    /**
     * type is an int and qtype a String; the two are set independently and nothing keeps them
     * consistent.
     */
    private int type;
    private boolean isTemplate;
    private int difficutyLevel;
    private String qtype;
    private String setNo;
    /**
     * Two column texts held as plain strings. Any splitting into rows is left to the reader.
     */
    private String column1;
    private String column2;
    /**
     * Stored as text, so an answer of any form fits. Nothing here compares it with the options.
     */
    private String answer;
    private int testType;
    private int feature;
    private int sloId;
    private int questionSloMapId;
    /**
     * Its getter is isQuestionSloMapIsActive(), following the bean rule for boolean fields.
     */
    private boolean questionSloMapIsActive;
    private int rcId;
    private int testQuestionId;
    private int testId;
    private int testPartId;
    private String testPartName;
    private int testSectionId;
    private boolean testQuestionIsActive;
    /**
     * A position number kept as an int; nothing here checks that it is unique or in sequence.
     */
    private int testQuestionFlow;
    private int testPartSubjectId;
    /**
     * marks and negativeMark are strings, so scoring must parse them first. For example,
     * Double.parseDouble("4") gives 4.0, while a null value makes parseDouble throw, so null and
     * empty values need handling before any arithmetic.
     */
    private String marks;
    private String negativeMark;
    private String examName;
    private String examType;
    private String examYear;
    /**
     * Held as one string; any structure inside it is read by callers.
     */
    private String sloMap;
    /**
     * The only nested object. It is held by reference, so changing it through one holder changes
     * it for every holder that shares it.
     */
    private QuestionHistoryData lastresumedQuestionHistory;
    /**
     * timeTaken and timeLeft are set separately with no unit fixed here. Nothing keeps their sum
     * equal to any total.
     */
    private int timeTaken;
    private int timeLeft;
    private boolean bookmark;
    /**
     * Defaults to false, so an unset or unattempted question reads as not correct. Tell those
     * cases apart using the attempt state, not this flag.
     */
    private boolean isCorrect;
    /**
     * An int code; this class gives its values no meaning.
     */
    private int quesStatus;

    public int getTestStcMapId() {
        return testStcMapId;
    }

    public void setTestStcMapId(int testStcMapId) {
        this.testStcMapId = testStcMapId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isActive() {
        return isActive;
    }

    /**
     * The getter is isActive() but the setter is setIsActive(). Tools that pair accessors by
     * JavaBeans naming see two different properties, and the same holds for isTemplate and
     * isCorrect.
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    public int getDifficutyLevel() {
        return difficutyLevel;
    }

    public void setDifficutyLevel(int difficutyLevel) {
        this.difficutyLevel = difficutyLevel;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getSetNo() {
        return setNo;
    }

    public void setSetNo(String setNo) {
        this.setNo = setNo;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public int getSloId() {
        return sloId;
    }

    public void setSloId(int sloId) {
        this.sloId = sloId;
    }

    public int getQuestionSloMapId() {
        return questionSloMapId;
    }

    public void setQuestionSloMapId(int questionSloMapId) {
        this.questionSloMapId = questionSloMapId;
    }

    public boolean isQuestionSloMapIsActive() {
        return questionSloMapIsActive;
    }

    public void setQuestionSloMapIsActive(boolean questionSloMapIsActive) {
        this.questionSloMapIsActive = questionSloMapIsActive;
    }

    public int getRcId() {
        return rcId;
    }

    public void setRcId(int rcId) {
        this.rcId = rcId;
    }

    public int getTestQuestionId() {
        return testQuestionId;
    }

    public void setTestQuestionId(int testQuestionId) {
        this.testQuestionId = testQuestionId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTestPartId() {
        return testPartId;
    }

    public void setTestPartId(int testPartId) {
        this.testPartId = testPartId;
    }

    public String getTestPartName() {
        return testPartName;
    }

    public void setTestPartName(String testPartName) {
        this.testPartName = testPartName;
    }

    public int getTestSectionId() {
        return testSectionId;
    }

    public void setTestSectionId(int testSectionId) {
        this.testSectionId = testSectionId;
    }

    public boolean isTestQuestionIsActive() {
        return testQuestionIsActive;
    }

    public void setTestQuestionIsActive(boolean testQuestionIsActive) {
        this.testQuestionIsActive = testQuestionIsActive;
    }

    public int getTestQuestionFlow() {
        return testQuestionFlow;
    }

    public void setTestQuestionFlow(int testQuestionFlow) {
        this.testQuestionFlow = testQuestionFlow;
    }

    public int getTestPartSubjectId() {
        return testPartSubjectId;
    }

    public void setTestPartSubjectId(int testPartSubjectId) {
        this.testPartSubjectId = testPartSubjectId;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getNegativeMark() {
        return negativeMark;
    }

    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamYear() {
        return examYear;
    }

    public void setExamYear(String examYear) {
        this.examYear = examYear;
    }

    public String getSloMap() {
        return sloMap;
    }

    public void setSloMap(String sloMap) {
        this.sloMap = sloMap;
    }

    public QuestionHistoryData getLastresumedQuestionHistory() {
        return lastresumedQuestionHistory;
    }

    public void setLastresumedQuestionHistory(QuestionHistoryData lastresumedQuestionHistory) {
        this.lastresumedQuestionHistory = lastresumedQuestionHistory;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getQuesStatus() {
        return quesStatus;
    }

    public void setQuesStatus(int quesStatus) {
        this.quesStatus = quesStatus;
    }

}
