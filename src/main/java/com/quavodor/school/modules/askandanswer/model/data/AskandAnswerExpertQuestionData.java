/*
 * Carries one question's metadata as Gson reads it from the expert api, plus the answers attached
 * afterwards. Counts and flags arrive as strings and stay strings. The curriculum, grade, subject,
 * textbook and chapter ids tie the question to where it was asked. Parsers add answers one at a
 * time through addAnswersList and point answerData at the answer to show with the question. Being
 * Serializable, the object is written out together with its answers.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.askandanswer.utils.InitListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question as the expert api sends it (Gson fills the fields by name), with its answers added
 * by ParseUtil.
 */
public class AskandAnswerExpertQuestionData extends InitListener implements Serializable {

    /**
     * Fixed so that serialized copies stay readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String lastAsked;
    /**
     * Kept as the api's strings; callers parse them when they need numbers.
     */
    private String noOfComments;
    private String noOfAnswers;
    private String isExpert;
    private String hasExpertUp;
    private String expertSeal;
    private String url;
    private String curriculumId;
    private String gradeId;
    private String subjectId;
    private String textbookId;
    private String chapterId;
    /**
     * parseAnswerInfo sets this to the first answer its key iteration yields and leaves it
     * unchanged for later answers.
     */
    private AskandAnswerExpertAnswerData answerData;
    /**
     * Starts empty, so a question built without any answers returns an empty list rather than
     * null.
     */
    private ArrayList<AskandAnswerExpertAnswerData> answersList = new ArrayList<AskandAnswerExpertAnswerData>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastAsked() {
        return lastAsked;
    }

    public void setLastAsked(String lastAsked) {
        this.lastAsked = lastAsked;
    }

    public String getNoOfComments() {
        return noOfComments;
    }

    public void setNoOfComments(String noOfComments) {
        this.noOfComments = noOfComments;
    }

    public String getNoOfAnswers() {
        return noOfAnswers;
    }

    public void setNoOfAnswers(String noOfAnswers) {
        this.noOfAnswers = noOfAnswers;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public String getHasExpertUp() {
        return hasExpertUp;
    }

    public void setHasExpertUp(String hasExpertUp) {
        this.hasExpertUp = hasExpertUp;
    }

    /**
     * Overrides the InitListener accessor, so code holding an InitListener reads this question's
     * seal.
     */
    @Override
    public String getExpertSeal() {
        return expertSeal;
    }

    @Override
    public void setExpertSeal(String expertSeal) {
        this.expertSeal = expertSeal;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(String textbookId) {
        this.textbookId = textbookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * The one answer shown with the question in a list (see ParseUtil.getAnswerObject).
     */
    public AskandAnswerExpertAnswerData getAnswerData() {
        return answerData;
    }

    public void setAnswerData(AskandAnswerExpertAnswerData answerData) {
        this.answerData = answerData;
    }

    public ArrayList<AskandAnswerExpertAnswerData> getAnswersList() {
        return answersList;
    }

    public void addAnswersList(AskandAnswerExpertAnswerData answer) {
        // Recreated when null, for example after Gson read an explicit null for answersList, so
        // the first added answer is never lost.
        if (answersList == null) {
            answersList = new ArrayList<AskandAnswerExpertAnswerData>();
        }
        answersList.add(answer);
    }
}
