/*
 * Holds parsed question and answer details in two maps keyed by id, plus a map for extra
 * properties; FeedModel.parseMessageData fills it.
 */
package com.quavodor.school.dashboard.feed.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class will store the question/answers data against there id. 
 *
 */
public class MessageDetail implements Serializable {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	private HashMap<String, QuestionDetail> questionHashMap = new HashMap<String, QuestionDetail>();
	private HashMap<String, AnswerDetail> answerHashMap = new HashMap<String, AnswerDetail>();
	
	/**
	 * The getters return the live maps, so a caller's changes affect this object; setting an
	 * existing key replaces its value.
	 */
	public Map<String, QuestionDetail> getQuestionMap() {
		return questionHashMap;
	}

	public void setQuestionMap(String key, QuestionDetail questionDetail) {
		questionHashMap.put(key, questionDetail);
	}

	public Map<String, AnswerDetail> getAnswerMap() {
		return answerHashMap;
	}

	public void setAnswerMap(String key, AnswerDetail answerMap) {
		answerHashMap.put(key, answerMap);
	}

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
	
}
