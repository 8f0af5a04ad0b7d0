/*
 * Holds what AskAnswerParser builds from the reply to an ask request: the outcome, the new
 * question's id, any similar questions, the values that were posted and the raw reply.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Result of posting a question or an answer. When the server finds similar questions instead of
 * posting, askandAnswerInitData holds them and message is null.
 */
public class AddAsnwerData extends AppData {

    /**
     * False only when the reply carried an error object; message then holds that error's text.
     */
    private boolean status;
    private String message;
    /**
     * Zero when the reply listed similar questions or had no questionId.
     */
    private int questionId;
    private AskandAnswerInitData askandAnswerInitData;
    /**
     * The posted values by position: 0 curriculum, 1 grade, 2 textbook, 3 subject, 4 chapter,
     * 5 question text.
     */
    private String[] responseArray;
    /**
     * The whole reply text, kept even when the reply holds an error.
     */
    private String askQuestionJsonString;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public AskandAnswerInitData getAskandAnswerInitData() {
        return askandAnswerInitData;
    }

    public void setAskandAnswerInitData(AskandAnswerInitData askandAnswerInitData) {
        this.askandAnswerInitData = askandAnswerInitData;
    }

    public String[] getResponseArray() {
        return responseArray;
    }

    public void setResponseArray(String[] responseArray) {
        this.responseArray = responseArray;
    }

    public String getAskQuestionJsonString() {
        return askQuestionJsonString;
    }

    public void setAskQuestionJsonString(String askQuestionJsonString) {
        this.askQuestionJsonString = askQuestionJsonString;
    }
}
