/*
 * Wraps an ArrayList of TestQuestionsDetailsData in an AppData subclass that is also Serializable.
 */
package com.quavodor.school.modules.content.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.TestQuestionsDetailsData;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListDataWrapper extends AppData implements Serializable {

    /**
     * Null until set; the getter hands back the stored list itself, not a copy.
     */
    private ArrayList<TestQuestionsDetailsData> testQuestionList;

    public void setTestQuestionList(ArrayList<TestQuestionsDetailsData> testQuestionList) {
        this.testQuestionList = testQuestionList;
    }

    public ArrayList<TestQuestionsDetailsData> getTestQuestionList() {
        return testQuestionList;
    }

}
