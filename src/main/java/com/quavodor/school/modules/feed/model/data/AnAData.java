/*
 * Holds two integer-keyed maps, one of QuestionData and one of AnswerData. Both maps start empty.
 * Getters hand back the held map itself, so a caller that edits it changes this object, and each
 * setter swaps in a new map.
 */
package com.quavodor.school.modules.feed.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.user.model.data.AnswerData;
import com.quavodor.school.modules.user.model.data.QuestionData;

import java.util.HashMap;

public class AnAData extends AppData {

    /**
     * Both maps are created empty, so the getters return null only after a setter has been passed
     * null.
     */
    private HashMap<Integer, QuestionData> questions = new HashMap<>();
    private HashMap<Integer, AnswerData> answers = new HashMap<>();

    public HashMap<Integer, QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(HashMap<Integer, QuestionData> questions) {
        this.questions = questions;
    }

    public HashMap<Integer, AnswerData> getAnswers() {
        return answers;
    }

    public void setAnswers(HashMap<Integer, AnswerData> answers) {
        this.answers = answers;
    }
}
