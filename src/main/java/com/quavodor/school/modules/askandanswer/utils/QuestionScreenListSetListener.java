/*
 * Callback that receives parsed ask-and-answer data together with a question id string.
 */
package com.quavodor.school.modules.askandanswer.utils;

import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;

public interface QuestionScreenListSetListener {
    void setList(AskandAnswerInitData askandAnswerInitData, String questionId);

}
