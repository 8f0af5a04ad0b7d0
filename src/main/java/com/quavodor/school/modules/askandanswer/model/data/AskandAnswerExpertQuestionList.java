package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;

import java.io.Serializable;

/**
 * Sorting orders entries by key alone and ignores question and answer, so a TreeSet would treat
 * two entries with the same key as one.
 */
public class AskandAnswerExpertQuestionList extends AnaCardTypeData implements Serializable, Comparable<AskandAnswerExpertQuestionList>{

    private static final long serialVersionUID = 1L;
    
    private AskandAnswerExpertQuestionData question;
    private AskandAnswerExpertAnswerData answer;
    private int key;
    
    /**
     * @return the key
     */
    public int getKey() {
        return key;
    }
    /**
     * @param key the key to set
     */
    public void setKey(int key) {
        this.key = key;
    }
    /**
     * @return the question
     */
    public AskandAnswerExpertQuestionData getQuestion() {
        return question;
    }
    /**
     * @param question the question to set
     */
    public void setQuestion(AskandAnswerExpertQuestionData question) {
        this.question = question;
    }
    /**
     * @return the answer
     */
    public AskandAnswerExpertAnswerData getAnswer() {
        return answer;
    }
    /**
     * @param answer the answer to set
     */
    public void setAnswer(AskandAnswerExpertAnswerData answer) {
        this.answer = answer;
    }
    
    @Override
    public int compareTo(AskandAnswerExpertQuestionList other) {
            // Returns -1, 0 or 1 without subtracting keys, so extreme values cannot overflow. For
            // example, key 3 against 5 gives -1.
            return other.getKey() > this.getKey() ? -1 : other.getKey() == this.getKey() ? 0 : 1;
    }
    
}
